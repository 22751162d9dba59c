/*
 * On each broadcast this receiver may post a cleaning reminder and then starts the support
 * service. onReceive hands straight to showNotification. The reminder uses one of three string
 * sets, picked at random, and tapping it opens the unlock-clean screen. The feature-state check
 * gates only the reminder, not the service start.
 */
package com.apps.speed.phone.boost.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.apps.speed.phone.boost.R;
import com.apps.speed.phone.boost.common.PbCleanerSupportService;
import com.apps.speed.phone.boost.main.FeatureStateHelper;
import com.apps.speed.phone.boost.without.unlock.PbUnLockCleanActivity;

import java.util.Random;

public class PbAlarmReceiver extends BroadcastReceiver {

	public static Uri getDefaultSoundUri() {
		return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
	}

	private void showNotification(Context context, Intent intent) {
		// When notifications are turned off, this whole block is skipped, but the service below is
		// still started.
		if(FeatureStateHelper.isNotificationEnabled(context)){
			Intent resultIntent = new Intent(context, PbUnLockCleanActivity.class);
			// Starting an activity from a non-activity context such as a receiver's requires a new
			// task.
			resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// FLAG_UPDATE_CURRENT reuses a matching pending intent already made with this request
			// code and replaces its extras.
			PendingIntent resultPendingIntent = PendingIntent
					.getActivity(context, 4, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			int style = pickRandomStyle();
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The three builders differ only in their strings. Each one cancels on tap, plays the
			// default notification sound and vibrates with the pattern 500 ms wait, then 200 ms
			// on.
			if (style == 1) {
				Notification notification = new NotificationCompat.Builder(
						context).setTicker(context.getString(R.string.notify_clean_title1))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
						.setContentTitle(context.getString(R.string.notify_clean_title1))
						.setContentText(context.getString(R.string.notifyclean_summary1))
						.setAutoCancel(true)
						.setOngoing(false)
						.setSound(getDefaultSoundUri())
						.setVibrate(new long[] {500, 200})
						.setContentIntent(resultPendingIntent).build();
				// Every style posts under the same id, so a new reminder replaces one still
				// showing instead of stacking with it.
				notificationManager.notify(12250, notification);
			} else if (style == 2) {
				Notification notification = new NotificationCompat.Builder(
						context).setTicker(context.getString(R.string.notify_clean_title2))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
						.setContentTitle(context.getString(R.string.notify_clean_title2))
						.setContentText(context.getString(R.string.notifyclean_summary2))
						.setAutoCancel(true)
						.setOngoing(false)
						.setSound(getDefaultSoundUri())
						.setVibrate(new long[] {500, 200})
						.setContentIntent(resultPendingIntent).build();
				notificationManager.notify(12250, notification);
			} else {
				// This branch is reached for style 0 and for any other value that is not 1 or 2,
				// so this third text is the one shown most often.
				Notification notification = new NotificationCompat.Builder(
						context).setTicker(context.getString(R.string.notify_clean_title3))
						.setSmallIcon(context.getApplicationInfo().icon)
						.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.logo))
						.setContentTitle(context.getString(R.string.notify_clean_title3))
						.setContentText(context.getString(R.string.notifyclean_summary3))
						.setAutoCancel(true)
						.setOngoing(false)
						.setSound(getDefaultSoundUri())
						.setVibrate(new long[] {500, 200})
						.setContentIntent(resultPendingIntent).build();
				notificationManager.notify(12250, notification);
			}
		}

		// The service starts whether or not a notification was posted.
		context.startService(new Intent(context, PbCleanerSupportService.class));
	}

	/**
	 * nextInt(10) yields 0 to 9, and modulo 3 maps 0, 3, 6 and 9 to 0 and the rest to 1 or 2.
	 * Style 0 therefore comes up 4 times in 10, and styles 1 and 2 three times each. For example,
	 * a draw of 7 gives style 1.
	 */
	public static int pickRandomStyle() {
		return (new Random()).nextInt(10)%3;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		showNotification(context, intent);
	}
}
