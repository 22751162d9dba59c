/*
 * Robolectric run that finds the app's launcher activity in its own package and builds it with the
 * launch intent, plus a "to" extra when that system property is set. It then builds whatever
 * activity the launcher started next and prints the visible, non-empty texts of that screen's view
 * tree.
 */
package com.apps.speed.phone.boost;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the launcher does and prints what the first screen shows:
 * {@code mvn test -Dtest=LaunchApp [-Dto=PbAppManagerActivity]}.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // If the package declares no launcher activity, the list is empty and get(0) throws, which
        // ends the run.
        List<ResolveInfo> entries = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // Setting the class name makes the intent explicit, so getComponent below returns a
        // component rather than null.
        launcher.setClassName(entries.get(0).activityInfo.packageName, entries.get(0).activityInfo.name);
        if (System.getProperty("to") != null) {
            launcher.putExtra("to", System.getProperty("to"));
        }
        // setup drives the activity through create, start, resume and visible, so any redirect
        // done in those steps is recorded.
        Activity start = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        // This pops the first activity start the launcher made; if it made none, next is null and
        // the following line throws.
        Intent next = shadowOf(start).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // Idling runs tasks already posted to the main looper, so texts set by posted work show up
        // in the print.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Launcher entry: " + launcher.getComponent().getShortClassName());
        System.out.println("First screen: " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A GONE or INVISIBLE view skips its whole subtree, including any visible children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Children get the same indent, so the output is a flat list in depth-first order.
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
