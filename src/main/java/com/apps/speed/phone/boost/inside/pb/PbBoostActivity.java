/*
 * Runs a memory-boost screen. It gets the cleaner service ready, collects one list row per scanned
 * process, and lets the user boost the selected rows behind an animation before it opens a result
 * screen. onStart starts a background thread that keeps starting PbCleanerLocalService and posting
 * ServiceCheckEvent until a ServiceReadyEvent arrives, and then posts StartScanEvent. BeanHolder
 * events turn into rows, merged by package into scannedProcesses and copied in batches into
 * runningProcesses, which the list adapter shows. An IntValue event with mode 2 finishes the list:
 * it sorts it, adds a clipboard row and enables the boost button. Boosting collects the selected
 * rows, clears the clipboard, flies icons and a take-off image, and showBoostResult stores the
 * selection in PbApplication and starts PbBoostFinishActivity.
 */
package com.apps.speed.phone.boost.inside.pb;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.appmanager.SizeFormatter;
import com.apps.speed.phone.boost.common.PbCleanerLocalService;
import com.apps.speed.phone.boost.common.StatisticsActivity;
import com.apps.speed.phone.boost.common.model.BeanHolder;
import com.apps.speed.phone.boost.common.model.EditableText;
import com.apps.speed.phone.boost.common.model.IntPair;
import com.apps.speed.phone.boost.common.model.IntValue;
import com.apps.speed.phone.boost.common.model.NamedCounter;
import com.apps.speed.phone.boost.common.model.ProcessGroup;
import com.apps.speed.phone.boost.common.model.ReservedHolder;
import com.apps.speed.phone.boost.common.model.ValueHolder;
import com.apps.speed.phone.boost.common.bean.RunningProcessBean;
import com.apps.speed.phone.boost.common.util.AppInfoLoader;
import com.apps.speed.phone.boost.common.util.AppUtils;
import com.apps.speed.phone.boost.common.util.BoostPrefUtil;
import com.apps.speed.phone.boost.common.util.MemoryFormatUtil;
import com.apps.speed.phone.boost.common.util.MemoryUtil;
import com.apps.speed.phone.boost.common.util.ProcessComparator;
import com.apps.speed.phone.boost.common.view.MenuAdapter;
import com.apps.speed.phone.boost.inside.junk.model.ServiceCheckEvent;
import com.apps.speed.phone.boost.inside.junk.model.ServiceReadyEvent;
import com.apps.speed.phone.boost.inside.junk.model.StartScanEvent;
import com.apps.speed.phone.boost.inside.pb.bean.PbMessage;
import com.apps.speed.phone.boost.inside.pb.bean.ProcessStatus;
import com.apps.speed.phone.boost.main.MainActivity;
import com.apps.speed.phone.boost.main.PbApplication;
import com.umeng.analytics.MobclickAgent;
import com.zifs.erdss.internal.bean.LocationInfoBean;
import com.zifs.erdss.internal.service.AdCacheService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registers on the default EventBus in onCreate, and again in onStart if it was unregistered. It
 * unregisters in onReturn and in onDestroy, so events posted after either call no longer reach
 * these subscribers.
 */
public class PbBoostActivity extends StatisticsActivity implements View.OnClickListener{
    private static final String TAG = PbBoostActivity.class.getSimpleName();
	/**
	 * Built in onCreate over runningProcesses. The code changes that list directly and then calls
	 * notifyDataSetChanged so the rows follow.
	 */
	private ProcessListAdapter processAdapter;
    private ListView processList;
    private TextView runningCountText;
    private TextView loadingProcessText;
    private TextView memorySizeText,memorySizeText2;
    /**
     * Created on the main thread when the activity is constructed, so every Runnable posted here
     * runs on the UI thread. onDestroy drops all of its pending callbacks.
     */
    private Handler handler = new Handler();
    /**
     * Posted once for each new scanned row. It totals runningProcesses, not scannedProcesses, so
     * the shown size only catches up when a batch is copied across.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            loadingProcessText.setVisibility(View.GONE);
            recomputeTotal();
            refreshCountText();
        }
    };
    private TextView unitText,unitText2;
    private RelativeLayout boostCleanLayout;
    private LinearLayout sanFinishLayout , contentLayout;
    private Intent cleanerServiceIntent;
    private LinearLayout titleLayout,titleLayout2 ;
    private View ramToBeCleanView,ramToBeCleanView2;
    private LayoutInflater inflater;
	private AppInfoLoader whiteListUtil;
	/**
	 * Filled in runBoost with each selected row that is not a service row. showBoostResult copies
	 * it into PbApplication.runningProcesses.
	 */
	ArrayList<RunningProcessBean> selectedProcesses = new ArrayList<RunningProcessBean>();
	private TextView memoryBoostButton;
	private RelativeLayout headerWaverView,headerWaverLayout;
    private Drawable defaultIcon;
    private LocationInfoBean locationInfo;
    private PbApplication pbApplication;
    private int memoryPercent =0;
    protected ArrayList<String> killedPackages = new ArrayList<String>();
    protected int listLimit = 21;
    /**
     * The list the adapter shows. During a scan it is a batched snapshot of scannedProcesses.
     * After mode 2 it also holds a clipboard row at index 0.
     */
    private ArrayList<RunningProcessBean> runningProcesses = null;
    /**
     * Collects every scan result, with one entry per package because of mergeIntoScanned.
     */
    private ArrayList<RunningProcessBean> scannedProcesses = null;
    /**
     * batchCount counts new rows since the last copy into runningProcesses. batchSize sets how
     * many rows pass between copies.
     */
    private int batchCount = 0;
    private int batchSize = 7;
    /**
     * These volatile flags are read by the ping thread from onStart and written on the main thread
     * or an EventBus async thread. Without volatile the loop might never see the change.
     */
    private volatile boolean destroyed = false;
    private volatile boolean scanDone = false;
    /**
     * Set only by the IntValue mode 2 handler. Until then startBoostAnimation returns at once.
     */
    private boolean resultsReady = false;
    private volatile boolean serviceReady = false;
    private String fromSource;
    private int selectedSize = 0;
    private long selectedSizeBytes = 0L;
    private PbMessage currentProcessInfo = null;
    private Boolean receivedInfo = false;
    private ScaleAnimation shrinkAnimation;
    private AlphaAnimation fadeAnimation;
    private RelativeLayout boostViewLayout;
    private RelativeLayout takeOffLayout;
    private ImageView takeOffImage;
    private int screenWidth;
    private int screenHeight;
    private SharedPreferences prefs;
    private ProgressBar scanProgressBar;
    private PackageManager packageManager;
    private ValueAnimator scanAnimator;
    private ViewGroup bannerContainer , secondBannerContainer;
    private int retryCount = 0;
    private Animation rotateAnimation;
    public int displayWidth;
    private View boostButton;

    /**
     * scanMode holds the last IntValue mode. fromDeviceInfo and fromWarning come from the starting
     * intent and are passed on to the finish screen.
     */
    private int scanMode,fromDeviceInfo,fromWarning;
    private View footerView;
    private MenuAdapter menuAdapter;
    /**
     * Read from the intent in onCreate. When true, the boost starts by itself 500 ms after the
     * scan ends, and onBoost ignores button clicks.
     */
    private boolean quickBatteryBoost;
    /**
     * removeKilledProcesses only removes rows when pendingRemoval or pendingAutoKill is true.
     * onCreate sets both to false.
     */
    private boolean pendingRemoval;
    private   PbApplication application;
    private boolean  pendingAutoKill;

    /**
     * Moves one icon while it shrinks to nothing, fades to 0.1 alpha and travels over 2000 ms,
     * speeding up as it goes. The shrink and fade objects are shared fields made in
     * prepareAnimations, which must run first.
     */
    private void flyIconAway(final ImageView view, float fromX, float toX, float fromY, float toY) {

    	TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY ,  toY );
    	// With fill-after, the icon stays at its final place and size until the end callback
    	// removes it, instead of jumping back for a frame.
    	translateAnimation.setFillAfter(true);
    	AnimationSet animationSet = new AnimationSet(true);
    	animationSet.addAnimation(shrinkAnimation);
    	animationSet.addAnimation(fadeAnimation);
    	animationSet.addAnimation(translateAnimation);
    	animationSet.setFillAfter(true);
    	animationSet.setDuration(2000);
    	animationSet.setInterpolator(new AccelerateInterpolator());

    	// A hardware layer is used only when the view is already hardware accelerated. Otherwise a
    	// software layer is used. The end callback resets it to none.
    	if (view.isHardwareAccelerated()) {
    		view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    	} else {
    		view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    	}
    	animationSet.setAnimationListener(new Animation.AnimationListener() {
    		@Override
    		public void onAnimationStart(Animation animation) {
    		}

    		@Override
    		public void onAnimationEnd(Animation animation) {
    			// The removal is posted so that boostViewLayout does not drop the view while its
    			// own animation callback is still running.
    			new Handler().post(new Runnable() {
    				@Override
    				public void run() {
    					view.setVisibility(View.GONE);
    					view.setLayerType(View.LAYER_TYPE_NONE,null);
    					boostViewLayout.removeView(view);
    				}
    			});
    		}

    		@Override
    		public void onAnimationRepeat(Animation animation) {
    		}
    	});
    	view.startAnimation(animationSet);
    }
    
    /**
     * Adds the size held in getSize into the entry that already has the same package. It
     * returns false when there is no such entry, and the caller then appends a new row.
     */
    private boolean mergeIntoScanned(RunningProcessBean process) {
        boolean processExists = false;
        for (RunningProcessBean runningProc : scannedProcesses) {
            if (runningProc.appPackage.equals(process.appPackage)) {
                processExists = true;
                long newSize = runningProc.getSize()+process.getSize();
                runningProc.setSize(newSize);

                // Reformats the merged total. For 2,097,152 bytes: above 1,048,500,
                // 2097152/1048576 = 2.0, rounded to hundredths, gives "2.0MB". For 524,288 bytes:
                // 524288/1024 = 512.0, giving "512.0KB". Values from 1,048,501 to 1,048,576 bytes
                // already show as about 1.0MB.
                float memSize = runningProc.getSize();
                if(memSize>1048500){
                    memSize= (float) ((float) Math.round(memSize / 1048576.0 / 0.01) * 0.01);// memory size in MB
                    runningProc.setPackageName(memSize+"MB");
                }else {
                    memSize= (float) ((float) Math.round(memSize / 1024.0 / 0.01) * 0.01);//memory size in KB
                    runningProc.setPackageName(memSize+"KB");
                }
                break;
            }
        }
        return processExists;
    }
    private int iconOffsetX(int position) {
        // Sets the starting x for an icon by list position. With a 1080 px screen, even positions
        // start at 540 and odd ones at 340, so neighbouring icons do not overlap.
        return (position % 2 == 0) ? (screenWidth / 2) : (screenWidth / 2 - 200);
    }
    /**
     * Returns at once until the IntValue mode 2 handler has finished the list. The real work is
     * posted to the ListView so it runs after the scroll from scrollToFirstSelected has been
     * applied.
     */
    private void startBoostAnimation() {
        if (!resultsReady) return;
        scrollToFirstSelected();
        Runnable action = new Runnable() {
            public void runBoost() {

                int listViewFirstVisible = processList.getFirstVisiblePosition();
                int listViewLastVisible = processList.getLastVisiblePosition();
                ArrayList<View> visibleProcesses = new ArrayList<View>();

                // Walks runningProcesses by data index. Selected app rows go into
                // selectedProcesses. A selected service row (the clipboard row) clears the
                // clipboard instead.
                for (int index = 0; index < runningProcesses.size();index++){
                    if(runningProcesses.get(index).selected){
                        if(!runningProcesses.get(index).isService){
                            RunningProcessBean runningAppProcessInfo = runningProcesses.get(index);
                            selectedProcesses.add(runningAppProcessInfo);
                            // Sends one ProcessGroup with the row's memory and code 0 for each
                            // collected row, before the animation starts.
                            EventBus.getDefault().post(new ProcessGroup(runningAppProcessInfo.getMemory(), 0));
                            String label = AppUtils.getAppLabel(getApplicationContext(), runningAppProcessInfo.appPackage);
                            // Records a package in killedPackages only when it has a non-empty
                            // label and AppUtils does not ignore it.
                            if (!TextUtils.isEmpty(label) && !AppUtils.isIgnoredPackage(runningAppProcessInfo.appPackage)) {
                                killedPackages.add(runningAppProcessInfo.appPackage);
                            }
                            if(index >= listViewFirstVisible && index<= listViewLastVisible ){
                                View target = processAdapter.getItemView(index);
                                if (!visibleProcesses.contains(target))  visibleProcesses.add(target);
                            }
                        }else{
                            clearClipboard();
                        }
                    }
                }
                // boostButton must be set here, before prepareAnimations, because
                // prepareAnimations posts to it and measures its position on screen.
                boostButton = findViewById(R.id.boost);
                takeOffLayout = (RelativeLayout)findViewById(R.id.rl_takeoff);
                takeOffImage = (ImageView)findViewById(R.id.boost_take_off);
                boostButton.startAnimation(rotateAnimation);
                // Swaps the result list for the boost layout and shows ad slot 31, preloaded in
                // onCreate, in the second banner container.
                sanFinishLayout.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                boostCleanLayout.setVisibility(View.VISIBLE);
                AdCacheService.show(31,secondBannerContainer);
                prepareAnimations();
                // Timeline: the first step runs 2000 ms after the icons start flying, clears every
                // pending handler callback, and schedules the take-off 2000 ms later, about 4 s in
                // all. Clearing also drops icon flights not yet started. At 300 ms per position,
                // positions from 7 (2100 ms) on have not started by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                animateTakeOff();
                            }
                        },2000);

                    }
                },2000);
            }

            @Override
            public void run() {
                // The list is disabled before the rows are read, so taps cannot change the
                // selection during the boost.
                processList.setEnabled(false);
                runBoost();
            }
        };
        processList.post(action);
    }

    /**
     * Called from the boost timeline once the icons have flown. It stops the rotating button and
     * shows the take-off image.
     */
    private void animateTakeOff(){
        boostButton.clearAnimation();
        boostButton.setVisibility(View.GONE);
        takeOffLayout.setVisibility(View.VISIBLE);
        // Posted so the image has been laid out before its screen position and height are read.
        takeOffImage.post(new Runnable() {
            @Override
            public void run() {
                int loc[] = new int[2];
                takeOffImage.getLocationOnScreen(loc);//get location of the image view.
                // Moves the image up by its top y plus its height, so it ends just above the
                // screen. If its top is at y 900 and it is 200 px tall, it moves -1100 px in 1000
                // ms.
                ObjectAnimator takeOffAnimation = ObjectAnimator.ofFloat(takeOffImage,"translationY",0,-(loc[1]+takeOffImage.getHeight()));
                takeOffAnimation.setDuration(1000);
                takeOffAnimation.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // showBoostResult already finishes this activity. The extra finish only
                        // ends it if that call returned early. A destroyed screen shows no result.
                        if (destroyed) {
                            return;
                        }
                        showBoostResult();
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                takeOffAnimation.start();

            }
        });

    }

    private void refreshCountText(){
        // After mode 2, this count includes the clipboard row when one was added.
        if (runningProcesses != null) runningCountText.setText(runningProcesses.size() + "");
    }
    /**
     * Synchronized on the activity. When a pending flag is set, it removes each row that is
     * neither whitelisted nor protected. For each one it posts ProcessGroup(memory, 0) and
     * refreshes the adapter.
     */
    private synchronized void removeKilledProcesses() {

        if (runningProcesses != null) {
            if ( pendingRemoval || pendingAutoKill) {
                Iterator<RunningProcessBean> i = runningProcesses.iterator();
                while (i.hasNext()) {
                    RunningProcessBean process = i.next();
                    if(! whiteListUtil.isWhitelisted(process.appPackage)
                            && ! whiteListUtil.isProtected(process.appPackage)){
                        EventBus.getDefault().post(new ProcessGroup(process.getMemory(), 0));
                        i.remove();
                        processAdapter.notifyDataSetChanged();
                        try{
                            // pendingAutoKill is cleared only when the intent carries
                            // fromRestartServiceNotify. pendingRemoval is cleared after the loop
                            // in every case.
                            if(getIntent().hasExtra("fromRestartServiceNotify")){
                                String pkgName = getIntent().getStringExtra("auto_pkg");
                                if(!TextUtils.isEmpty(pkgName) && pkgName.equals(process.appPackage)){
                                }
                                pendingAutoKill = false;
                            }
                        }catch(Exception e){
                        }
                    }
                }
                pendingRemoval = false;
            }
        }

    }
    @SuppressLint("NewApi")
    private String readClipboard() {
        String result = "";
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // "clipboard"
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if(clipboard != null && clipboard.hasText()){
                    CharSequence text = clipboard.getText();
                    result = String.valueOf(text);
                    if(result == null) result = "";
                }
            } else {
                // "clipboard"
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                if(clipboard != null && clipboard.hasText()){
                    CharSequence txt = clipboard.getText();
                    result = String.valueOf(txt);
                    if(result == null) result = "";
                }
            }
        }catch(Exception e){
        }
        return result.trim();
    }
    private void computeMemoryPercent(){
        // Gives the used share of memory as a whole percent. With 4000 total and 1000 available,
        // (4000-1000)/4000 = 0.75, which rounds to 75.
        float percent = (float) (MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this)) / MemoryUtil.getTotalMemory();
        memoryPercent = (int) Math.round( percent *1.0d * 100);
    }
    private void prepareAnimations() {

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        // Scales to zero around the icon's centre, so icons shrink in place while they move.
        shrinkAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        fadeAnimation = new AlphaAnimation(1.0f, 0.1f);
        boostViewLayout = (RelativeLayout) findViewById(R.id.rl_boostview);
        Rect outRect = new Rect();
        // The top of the visible display frame is taken as the status bar height. It turns the
        // button's screen y into a y inside the layout.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        final int statusBarHeight = outRect.top;
        boostButton.post(new Runnable() {
            @Override
            public void run() {
                int[] xy = new int[2];
                boostButton.getLocationOnScreen(xy);
                // Target y for the icons. With the button at screen y 1200, a 60 px status bar and
                // a 200 px button: 1200 - 60 + 100 - 100 = 1140.
                final int offsetY = xy[1] -  statusBarHeight + boostButton.getHeight()/2 -100;
                // Walks adapter positions, not only the selected ones. A selected row at position
                // i waits i*300 ms, so unselected rows leave gaps in the timing. Service rows
                // count as selected and get the fallback icon when their package is empty.
                for(int i=0;i< processAdapter.getCount();i++){
                    if(processAdapter.getProcess(i).selected){
                        final ImageView iconView = new ImageView(PbBoostActivity.this);
                        iconView.setImageDrawable(getAppIcon(processAdapter.getProcess(i).appPackage));
                        final int offsetX = iconOffsetX(i);
                        final int index = i;

                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                boostViewLayout.addView(iconView);
                                // The icon starts at the bottom of the screen at its even or odd
                                // x, and flies to 100 px left of centre at the button's height.
                                flyIconAway(iconView, offsetX, screenWidth/2 -100, screenHeight, offsetY);
                            }
                        },index*300);
                    }
                }
            }
        });
    }
    /**
     * Uses defaultIcon for an empty package name, a lookup that throws, or an OutOfMemoryError
     * while the icon loads.
     */
    public Drawable getAppIcon(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return defaultIcon;
        }
        Drawable icon = null;
        try {
            icon = packageManager.getApplicationIcon(packageName);
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            icon = null;
        }
        if (icon == null) return defaultIcon;
        return icon;
    }
    /**
     * Moves the list to the first selected row that is not a service row, so its row view exists
     * when runBoost reads the visible range.
     */
    public void scrollToFirstSelected() {
        for (int i = 0; i < runningProcesses.size(); i++) {
            if (runningProcesses.get(i).selected && !runningProcesses.get(i).isService) {
                processList.setSelection(i);
                break;
            }
        }
    }
    /**
     * Unit type 2 shows MB, 3 shows GB and anything else shows KB. The second size text and its
     * unit are updated here too.
     */
    protected void updateMemorySizeText(int totalMemorySize) {
        // The unit and number views are looked up inside ramToBeCleanView. The second pair of
        // fields is then copied from them.
        TextView unit = (TextView) ramToBeCleanView.findViewById(R.id.unit);
        int type = MemoryFormatUtil.getUnitType(totalMemorySize);
        switch (type) {
            case 2:
                unit.setText("MB");
                break;
            case 3:
                unit.setText("GB");
                break;
            default:
                unit.setText("KB");
                break;
        }
        TextView memorySize = (TextView) ramToBeCleanView.findViewById(R.id.memory_size_text);
        memorySize.setText(MemoryFormatUtil.formatNumber(totalMemorySize));

        memorySizeText2.setText(MemoryFormatUtil.formatNumber(totalMemorySize));
        unitText2.setText(unit.getText());

    }

    /**
     * Moves selected rows to the front while keeping the order inside each group. [A selected, B,
     * C selected] becomes [A, C, B]. It runs after the ProcessComparator sort, so that sort sets
     * the order within each group.
     */
    public void sortSelectedFirst() {
        Collection<RunningProcessBean> sortedList = new ArrayList<RunningProcessBean>();
        for (RunningProcessBean process : runningProcesses) {
            if (process.selected) sortedList.add(process);
        }
        for (RunningProcessBean process : runningProcesses) {
            if (!process.selected) sortedList.add(process);
        }
        runningProcesses.clear();
        runningProcesses.addAll(sortedList);
        processAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the value stored through setSize on every selected row. That value is the byte
     * size for scanned rows and the text length for clipboard rows. selectedSize is an int: the
     * long total widens to float, and Math.round(float) clamps at Integer.MAX_VALUE.
     * selectedSizeBytes keeps the full value and is what the finish screen receives.
     */
    public void recomputeTotal() {
        selectedSize = 0;
        selectedSizeBytes = 0L;
        long totalSize = 0L;

        for (RunningProcessBean process : runningProcesses) {
            if (process.selected) {
                totalSize += process.getSize();
            }
        }
        selectedSizeBytes = totalSize;
        selectedSize = Math.round(totalSize);
        // Passes the clamped int, so the display can differ from selectedSizeBytes for totals
        // above Integer.MAX_VALUE.
        updateMemorySizeText(selectedSize);
    }
    public void showBoostResult() {
        // The shared static list is reused and refilled with this run's selection only.
        if (PbApplication.runningProcesses == null) {
            PbApplication.runningProcesses = new ArrayList<RunningProcessBean>();
        }else{
            PbApplication.runningProcesses.clear();
        }
        PbApplication.runningProcesses.addAll(selectedProcesses);
        // Pairs with setCurrentPage(TAG) in onResume, because this activity finishes right after.
        PbApplication.instance.clearCurrentPage();
        Locale cuLocale = this.getResources().getConfiguration().locale;

        // The boost counter goes up only when BoostPrefUtil is enabled and the locale language is
        // not "in".
        if(BoostPrefUtil.isEnabled(this) && !cuLocale.getLanguage().equals("in")) {
            int boostCount = BoostPrefUtil.getBoostCount(this);
            BoostPrefUtil.setBoostCount(this,boostCount+1);
        }

        // Stores the boost time in milliseconds and adds one to show_dialog_number, with a
        // synchronous commit for each.
        SharedPreferences.Editor editor = pbApplication.getPreferences().edit();
        editor.putLong("lasttime_mem_boost", System.currentTimeMillis());
        editor.commit();
        SharedPreferences prefs = pbApplication.getPreferences();
        int dialogNumber = prefs.getInt("show_dialog_number", 0);
        prefs.edit().putInt("show_dialog_number", ++dialogNumber).commit();
        Intent intent = new Intent(this, PbBoostFinishActivity.class);
        intent.putExtra("result_mode", 1);
        // boostResult carries the full long total. size carries that same total formatted by
        // SizeFormatter.
        intent.putExtra("boostResult", selectedSizeBytes);
        intent.putExtra("fromDeviceInfo", fromDeviceInfo);
        intent.putExtra("fromWarning", fromWarning);
        intent.putExtra("size", SizeFormatter.formatSize(selectedSizeBytes));
        intent.putExtra("quick_battery_delay_boost", quickBatteryBoost);
        intent.putExtra("from", PbBoostActivity.class.getSimpleName());
        intent.putExtra("isFromStart", getIntent().getBooleanExtra("isFromStart", false));
        // CLEAR_TOP drops any activities above an existing finish screen in this task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        // The ProcessGroup with code 1 carries the whole selection and is posted after the finish
        // screen has been started.
        EventBus.getDefault().post(new ProcessGroup(selectedProcesses, 1));
        this.finish();
    }

    @SuppressLint("NewApi")
    public boolean clearClipboard() {
        boolean result = false;
        try{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText("");
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", "");
                clipboard.setPrimaryClip(clip);
            }
            result = true;
        }catch(Exception e){
        }
        return result;
    }
    public void startBoostDelayed() {
        // Uses its own Handler rather than the field, so the clearing in onDestroy does not drop
        // this 500 ms step.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startBoostAnimation();
            }
        }, 500);
    }
    @Override
    public void onBackPressed() {
        // Screens opened from toolbar, lock or deskop go back to MainActivity with CLEAR_TOP and
        // from=onback. Other sources use normal back. Both paths then call onReturn.
        if (!"toolbar".equals(fromSource) && !"lock".equals(fromSource)
        && !"deskop".equals(fromSource)) {
            super.onBackPressed();
            onReturn(null);
        }else{
            Intent it = new Intent(this,MainActivity.class);
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            it.putExtra("from", "onback");
            startActivity(it);
            onReturn(null);
            finish();
        }
    }
    public void onBoost(View v) {
        // In quick battery mode the boost starts by itself from the IntValue handler, so taps are
        // ignored here.
        if (!quickBatteryBoost) {
            startBoostAnimation();
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Title rows follow the same back rules as onBackPressed. onReturn finishes the
            // activity on both paths.
            case R.id.ll_title:
            case R.id.ll_title2:
                if (!"toolbar".equals(fromSource) && !"lock".equals(fromSource)
                        && !"deskop".equals(fromSource)) {
                    onReturn(v);
                }else{
                    Intent it = new Intent(this,MainActivity.class);
                    it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    it.putExtra("from", "onback");
                    startActivity(it);
                    onReturn(v);
                }
                break;
            case R.id.ll_boost_btn:
            case R.id.memmoryBoost:
                // Logs an analytics event with the country before the boost. The tapped view is
                // hidden even when startBoostAnimation returns early because the scan has not
                // finished.
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("country", locationInfo.getCountry());
                MobclickAgent.onEvent(this, "click_pb_btn_count",event);
                onBoost(v);
                v.setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_memory_boost);
		fromSource = getIntent().getStringExtra("from");
        AdCacheService.preload(30);
        AdCacheService.preload(31);
        bannerContainer = (ViewGroup) findViewById(R.id.adbanner_container);
        secondBannerContainer = (ViewGroup) findViewById(R.id.adbanner_container1);
        // Registered before onStart, so the scan events asked for by the ping thread find this
        // subscriber.
        EventBus.getDefault().register(this);
        locationInfo = new LocationInfoBean(this);
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("country",locationInfo.getCountry());
        MobclickAgent.onEvent(this, "entry_pb_activity_count",event);
		this.pbApplication = (PbApplication) this.getApplication();
        fromDeviceInfo = getIntent().getIntExtra("fromDeviceInfo", 0);
        fromWarning = getIntent().getIntExtra("fromWarning", 0);
        // Both lists must exist before the adapter is built and before any scan event arrives.
        runningProcesses = new ArrayList<RunningProcessBean>();
        scannedProcesses = new ArrayList<RunningProcessBean>();

        if(getIntent() != null ){
            quickBatteryBoost = getIntent().getBooleanExtra("quick_battery_delay_boost", false);
        }
        pendingRemoval = false;
        pendingAutoKill = false;
		titleLayout = (LinearLayout) findViewById(R.id.ll_title);
        titleLayout.setOnClickListener(this);
        titleLayout2 = (LinearLayout) findViewById(R.id.ll_title2);
        titleLayout2.setOnClickListener(this);
    	memorySizeText = (TextView) findViewById(R.id.memory_size_text);
        memorySizeText2 = (TextView) findViewById(R.id.memory_size_text2);
    	unitText = (TextView) findViewById(R.id.unit);
        unitText2 = (TextView) findViewById(R.id.unit2);
        boostCleanLayout = (RelativeLayout) findViewById(R.id.boost_clean);
        sanFinishLayout = (LinearLayout) findViewById(R.id.san_finish);
        contentLayout = (LinearLayout) findViewById(R.id.relativeLayout5);
        headerWaverLayout = (RelativeLayout) findViewById(R.id.ly_headerWaver);
        (findViewById(R.id.ll_boost_btn)).setOnClickListener(this);
        footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.task_footer_layout, null);
        // The footer stays invisible until the IntValue mode 2 handler shows it.
        footerView.setVisibility(View.INVISIBLE);
        List<EditableText> datas = new ArrayList<EditableText>();
        EditableText autoKill = new EditableText();
        autoKill.setText(getString(R.string.task_auto_kill_setting));
        datas.add(autoKill);
        EditableText task = new EditableText();
        task.setText(getString(R.string.task));
        datas.add(task);
        EditableText widgetItem = new EditableText();
        widgetItem.setText(getString(R.string.create_widget_title));
        datas.add(widgetItem);
          menuAdapter = new MenuAdapter(this, datas);
		memoryBoostButton = (TextView) findViewById(R.id.memmoryBoost);
		// Stays unclickable until the scan finishes in the IntValue mode 2 handler.
		memoryBoostButton.setClickable(false);
	 	memoryBoostButton.setOnClickListener(this);
        whiteListUtil = new  AppInfoLoader(this);
    	loadingProcessText = (TextView) findViewById(R.id.tv_loadingProcessView);
    	ramToBeCleanView = findViewById(R.id.iv_ramToBeClean);
        ramToBeCleanView2 = findViewById(R.id.iv_ramToBeClean2);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// On the still-empty list this shows a zero size. It needs ramToBeCleanView,
    	// memorySizeText2 and unitText2, which are found above.
    	recomputeTotal();
        LayoutInflater mInflater = LayoutInflater.from(this);
        View headerView = mInflater.inflate(R.layout.header_mem_boost, null);
    	runningCountText = (TextView)headerView.findViewById(R.id.tv_runningProcessCount);
        processList = (ListView) findViewById(R.id.swipProcessList);
        processAdapter = new ProcessListAdapter(this, this, runningProcesses);
        // Header and footer are added before setAdapter. The header takes list position 0.
        processList.addHeaderView(headerView);
        processList.addFooterView(footerView);
        processList.setAdapter(processAdapter);
        displayWidth = getResources().getDisplayMetrics().widthPixels;
        this.packageManager = getPackageManager();
        receivedInfo = false;
        cleanerServiceIntent = new Intent(this, PbCleanerLocalService.class);
        computeMemoryPercent();// set memory percent
        application = (PbApplication)this.getApplication();
        this.prefs = application.getPreferences();
        // When opened from the toolbar, the time of the last boost tip is recorded in the config
        // preferences.
        if("toolbar".equals(fromSource)){
            AppUtils.putPreference(this, "config", "notify_boost_tip_time", Long.valueOf(System.currentTimeMillis()));
        }
        headerWaverView = (RelativeLayout) findViewById(R.id.ly_headerWaver);
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_scan_f);
        String colorString = getString(R.string.main_color);
        int colorStart = Color.parseColor(colorString);
        String endColor = getString(R.string.main_red);
        int colorEnd = Color.parseColor(endColor);
        // The header background blends from the main colour to red over 2000 ms, played twice
        // because repeatCount is 1 with RESTART.
        ValueAnimator colorAnimation = ObjectAnimator.ofInt(headerWaverView, "backgroundColor",colorStart,colorEnd);
        colorAnimation.setDuration(2000);
        colorAnimation.setEvaluator(new ArgbEvaluator());
        colorAnimation.setRepeatCount(1);
        colorAnimation.setRepeatMode(ValueAnimator.RESTART);
        colorAnimation.start();
        scanProgressBar = (ProgressBar) findViewById(R.id.pb_scan);
        // Timed progress from 0 to 80 over 10 s, not tied to real scan progress. The mode 2
        // handler cancels it and jumps to 100.
        scanAnimator = ValueAnimator.ofInt(0, 80);
        scanAnimator.setDuration(10000);
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int mprogress = (int) animation.getAnimatedValue();
                scanProgressBar.setProgress(mprogress);
            }
        });
        scanAnimator.start();

	}
    @Override
    protected void onDestroy() {
        // Setting destroyed ends the ping loop in onStart and stops the take-off end handler from
        // showing a result.
        destroyed = true;
        // Drops the boost animation's pending steps, so none runs for a closed screen.
        handler.removeCallbacksAndMessages(null);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The lists are emptied after super.onDestroy, and the ad slots preloaded in onCreate are
        // released.
        if(runningProcesses != null) runningProcesses.clear();
        if(scannedProcesses != null ) scannedProcesses.clear();
        AdCacheService.release(30);
        AdCacheService.release(31);
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsync(ServiceReadyEvent event) {
        serviceReady = true;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntPair event) {
        // Ignored once the final results are ready.
        if (resultsReady) return;
        int total;
        total = event.first;

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ValueHolder event) {
        String value = event.getValue();
        RunningProcessBean clip = new RunningProcessBean();
        clip.isService = true;
        clip.description = value;
        clip.selected = true;
        clip.pid = ProcessStatus.NORMAL;
        runningProcesses.add(clip);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NamedCounter event) {
        // Only a count of zero marks the first row with that package as selected.
        if (event.count == 0) {
            String pkg = event.getName();
            for (RunningProcessBean proc : runningProcesses) {
                if (proc.appPackage.equals(pkg)) {
                    proc.selected = true;
                    break;
                }
            }
            processAdapter.notifyDataSetChanged();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BeanHolder event) {
        receivedInfo = true;
	 	currentProcessInfo = event.getBean();
        if (currentProcessInfo != null) {
            RunningProcessBean target = new RunningProcessBean();
            // Whitelisted processes come in unselected with gray importance. All others come in
            // selected with textgray.
            if (currentProcessInfo.isWhitelisted()) {
                target.selected = false;
                target.setImportance(getResources().getColor(R.color.gray));
            } else {
                target.selected = true;
                target.setImportance(getResources().getColor(R.color.textgray));
            }
            if (currentProcessInfo.isSystem()) {
                target.pid = ProcessStatus.SYSTEM;
            } else {
                target.pid = ProcessStatus.NORMAL;
            }
            target.memory = currentProcessInfo.getMemory();
            target.appPackage = currentProcessInfo.getPackageName();
            // Rounds CPU usage to hundredths, so 3.456 becomes 346 hundredths, which is 3.46.
            float round = (float) (Math.round(currentProcessInfo.getCpuUsage() / 0.01) * 0.01);
            target.setCpuUsage(round);
            // The raw byte size is stored for totals. The label uses the same MB and KB rule as
            // mergeIntoScanned.
            target.setSize(currentProcessInfo.getSize());
            float memSize = currentProcessInfo.getSize();
            if(memSize>1048500){
                memSize= (float) ((float) Math.round(memSize / 1048576.0 / 0.01) * 0.01);// memory size in MB
                target.setPackageName(memSize+"MB");
            }else {
                memSize= (float) ((float) Math.round(memSize / 1024.0 / 0.01) * 0.01);//memory size in KB
                target.setPackageName(memSize+"KB");
            }
            target.processName = currentProcessInfo.getProcessName();
            // merge entries that share a package
            if(!mergeIntoScanned(target)){
                scannedProcesses.add(target);
                // The check runs before the increment, so the copy happens on the 8th new row and
                // then on every 7th after it (15th, 22nd and so on). Rows in between are not shown
                // until the next copy or the mode 2 handler.
                if (batchCount == batchSize) {
                    batchCount = 0;
                    runningProcesses.clear();
                    runningProcesses.addAll(scannedProcesses);
                    processAdapter.notifyDataSetChanged();
                }
                batchCount++;
                // Posted even when no copy happened, so the total and count can show the previous
                // batch.
                handler.post(refreshRunnable);

            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntValue event){
        findViewById(R.id.ll_boost_btn).setVisibility(View.VISIBLE);
        memoryBoostButton.setVisibility(View.VISIBLE);
        memorySizeText2.setText(memorySizeText.getText().toString());
        unitText2.setText(unitText.getText().toString());
        if (scanAnimator != null) scanAnimator.cancel();
        scanProgressBar.setProgress(100);// set progress to max.

        new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                findViewById(R.id.rl_scanning).setVisibility(View.GONE);
                        }
                    },500);
        scanMode = event.getValue();
        // Mode 1 empties the shown list. Mode 2 rebuilds it from every scanned row.
        if (scanMode == 1) {
            runningProcesses.clear();
        }
        if (scanMode == 2) {
            runningProcesses.clear();
            runningProcesses.addAll(scannedProcesses);
            Collections.sort(runningProcesses, new ProcessComparator());
            sortSelectedFirst();
            // Setting scanDone here keeps the ping thread from posting StartScanEvent again if it
            // is still looping.
            scanDone = true;
	 		resultsReady = true;
	 		SizeFormatter.formatSize(MemoryUtil.getTotalMemory() - MemoryUtil.getAvailableMemory(this));
            // The total is computed before the clipboard row is added, so that row's size is left
            // out until the next recompute.
            recomputeTotal();
            refreshCountText();
            headerWaverLayout.setVisibility(View.GONE);
	 		memoryBoostButton.setClickable(true);
            String clipboardData = readClipboard();
            if (!TextUtils.isEmpty(clipboardData)) {
                RunningProcessBean clip = new RunningProcessBean();
                clip.isService = true;
                clip.description = clipboardData;
                clip.selected = true;
                clip.pid = ProcessStatus.NORMAL;
                clip.setImportance(getResources().getColor(R.color.textgray));
                // The clipboard row's size is its character count, and it is put at index 0 after
                // sorting so it sits at the top.
                clip.setSize(clipboardData.length());
                runningProcesses.add(0, clip);
            }
            footerView.setVisibility(View.VISIBLE);
            processAdapter.notifyDataSetChanged();
            // In quick battery mode the boost starts by itself 500 ms after the list is ready.
            if (quickBatteryBoost) {
                startBoostDelayed();
            }
        }
    }
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
    public void onResume() {		
		super.onResume();
        // Shows ad slot 30 and records this screen as the current page. clearCurrentPage in
        // showBoostResult undoes that.
        AdCacheService.show(30,bannerContainer);
        PbApplication.instance.setCurrentPage(TAG);
		try {
			PackageManager pm = getPackageManager();
			ActivityInfo info = pm.getActivityInfo(this.getComponentName(), 0);
			String activityTitle = info.loadLabel(pm).toString();
			String appName = getResources().getString(R.string.app_name);
			// When the activity label is empty or equal to the app name, the refresh and removal
			// run twice: once in this branch and once below it.
			if (activityTitle == null || "".equals(activityTitle)
					|| appName.equals(activityTitle)) {
                activityTitle = info.name;
                PbApplication.postRefreshEvent();
                removeKilledProcesses();
			}
            PbApplication.postRefreshEvent();
            removeKilledProcesses();
		} catch (Exception e) {
		}
	}
	public void onReturn(View v) {
        // Posts ReservedHolder while still registered, then unregisters so no scan events arrive
        // before finish takes effect.
        EventBus.getDefault().post(new ReservedHolder());
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
        if(fromDeviceInfo ==1){
            this.finish();
        }else {
            this.finish();
        }
	}
    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so coming back from the background pings the service again.
        // scanDone is not reset, so the scan is asked for once per activity instance.
        destroyed = false;
        serviceReady = false;
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // keep pinging the cleaner service until it answers, then request the scan once
        new Thread(new Runnable() {
            @Override
            public final void run() {
                // Waits 200 ms, then starts the service and posts a check, again and again, until
                // ServiceReadyEvent sets serviceReady or the activity is destroyed.
                while (!serviceReady && !destroyed) {
                    SystemClock.sleep(200);
                    startService(new Intent(PbBoostActivity.this, PbCleanerLocalService.class));
                    EventBus.getDefault().post(new ServiceCheckEvent());
                }
                // Skipped when the scan already finished or the activity was destroyed while it
                // waited.
                if (!scanDone && !destroyed) {
                    scanDone = true;
                    EventBus.getDefault().post(new StartScanEvent());
                }

            }
        }).start();
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
}
