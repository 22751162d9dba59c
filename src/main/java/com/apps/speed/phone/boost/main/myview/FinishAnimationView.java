/*
 * Full-size view that flips a tick image into place and can then take itself off screen. The
 * constructor inflates the layout and keeps the tick view. startAnimation turns the tick about its
 * vertical axis from 180 to 0 degrees over two seconds and reports to any FinishAnimatorListener
 * set beforehand. close detaches the view from its parent.
 */
package com.apps.speed.phone.boost.main.myview;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.apps.speed.phone.boost.R;

public class FinishAnimationView extends FrameLayout {

    public FinishAnimationView(Context context) {
        super(context);
        initView();
    }

    private View tickView;
    private void initView(){
        // Inflated without a parent, so the layout root's own params are dropped and the
        // match-parent params given to addView decide its size.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_finish_animation,null);
        tickView = view.findViewById(R.id.tv_tick);
        addView(view,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void startAnimation(){
       ValueAnimator valueAnimator =  ValueAnimator.ofFloat(180,0);
       valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
           @Override
           public void onAnimationUpdate(ValueAnimator animation) {
               float value = (float) animation.getAnimatedValue();
               tickView.setRotationY(value);
           }
       });
        // The listener is read only here, so it must be set before this call to hear about this
        // run.
        if(finishListener!=null){
            valueAnimator.addListener(finishListener);
        }
       valueAnimator.setDuration(2000);
       valueAnimator.start();
    }

    public void close(){
        ViewParent parent = getParent();
        // If the view is not attached, or its parent is not a ViewGroup, close does nothing.
        if(parent!=null){
            if(parent instanceof ViewGroup){
                ((ViewGroup) parent).removeView(this);
            }
        }
    }

    private FinishAnimatorListener finishListener;

    public void setFinishAnimatorListener(FinishAnimatorListener listener){
        this.finishListener=listener;
    }
    /**
     * Empty bodies for all four callbacks, so a caller overrides only the ones it needs, such as
     * onAnimationEnd.
     */
    public static  class FinishAnimatorListener implements Animator.AnimatorListener{

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {

        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
