/*
 * Posts and cancels system notifications that open the app's own launch activity, and splits a
 * message into a short title and the remaining body. sendNotification resolves the launcher
 * activity and puts the id, title and payload on an intent to it. It signs that intent, wraps it
 * in a PendingIntent keyed by the notification id, and posts the notification under that same id.
 * dismissNotification cancels by that id. getTitle and getMessage work as a pair: getMessage drops
 * as many leading characters as the title returned by getTitle has.
 */
package com.nortafen.m2m.internal.util;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.nortafen.m2m.internal.M2MServiceUtil;
import com.nortafen.m2m.internal.data.M2MSvcConfig;
import com.nortafen.m2m.internal.log.Log;

/**
 * UI "util" functions.
 */
public class UiUtil {

	/**
	 * Raw resource id placed in the sound URI of non-silent notifications; it stays 0 until a
	 * caller assigns it.
	 */
	public static int soundResId;
	private static final int MAX_TITLE_CHARS = 30;
	
	/**
	 * Send a notification with the provided message.
	 * @param context context
	 * @param id notification id
	 * @param title notification title
	 * @param payload notification message text, also returned with the intent for this notification
	 * @param silent true to skip the custom notification sound
	 * @throws ClassNotFoundException if the class can't be found
	 */
	@SuppressLint("InlinedApi")
	public static void sendNotification(@NonNull Context context, int id, @Nullable String title, @Nullable String payload, boolean silent) throws ClassNotFoundException 
	{
		final Context frostedContext = context.getApplicationContext();
		
		final int notificationDrawableId = M2MSvcConfig.instance(frostedContext).getNotificationDrawableId();
		
		final M2MSvcConfig mConfig = M2MSvcConfig.instance(context);
		
		final String frostedPackageName = frostedContext.getPackageName();
		
		//Launch intent we'll fire in order to open the activity.
		ComponentName compName = frostedContext.getPackageManager().getLaunchIntentForPackage(frostedPackageName).getComponent();
		String activityName = compName.getClassName();
		
		// Class.forName on the launcher's class name is where the declared ClassNotFoundException
		// can come from.
		final Intent targetIntent = new Intent(frostedContext, Class.forName(activityName));
		targetIntent.setPackage(frostedPackageName);
		
		targetIntent.putExtra("id", id);
		targetIntent.putExtra("m2m_entry", true);
		targetIntent.putExtra("message", payload);
		targetIntent.putExtra("title", title);
		
		// Signed before wrapping, so the PendingIntent carries the signature.
		M2MServiceUtil.addIntentSignature(context, targetIntent);
		
		// The notification id doubles as the request code; with FLAG_UPDATE_CURRENT, re-sending
		// the same id replaces the extras of the existing PendingIntent.
		final PendingIntent pendingIntent = PendingIntent.getActivity(frostedContext, id, targetIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		
		final NotificationCompat.Builder builder;
		
		final String notificationChannel = mConfig.getNotificationChannelId();
		
		// Only logs; the notification is still built, under a placeholder channel id.
		if (notificationChannel == null && context.getApplicationInfo().targetSdkVersion >= 26) {
			Log.PUB_INFO.w("WARN", "M2MBeaconMonitor.setNotificationChannelId() must be called when targeting Android O and greater, in order to receive notifications on Android O devices");
		}
		
		// The channel-aware builder is used only when both the device and the app's target SDK are
		// O or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O 
				&& context.getApplicationInfo().targetSdkVersion >= 26) {
			builder = new NotificationCompat.Builder(frostedContext, notificationChannel == null ? "m2m_channel_id_notset" : notificationChannel);
		} else {
			builder = new NotificationCompat.Builder(frostedContext);
		}
		
		
		builder.setContentTitle(title)
		       .setContentIntent(pendingIntent)
		       .setSmallIcon(notificationDrawableId)
		       .setContentText(payload);
		
		final NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
		bigTextStyle.bigText(payload);
		builder.setStyle(bigTextStyle);
		
		// Silent keeps default lights only, with no sound or vibration.
		if(silent){
			builder.setDefaults(Notification.DEFAULT_LIGHTS);
		}else {
			builder.setSound(Uri.parse("android.resource://" + frostedPackageName + "/" + soundResId));
			builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
		}
		builder.setAutoCancel(true);
		M2MServiceUtil.sendDeviceLogEntry(context, "log", "Notification Attempt:" + title);
		Notification notification = builder.build();
		
		final NotificationManager notificationManager = (NotificationManager)frostedContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting under the same id as the request code lets dismissNotification(id) remove it.
		notificationManager.notify(id, notification);
	}

	/**
	 * Messages of at most 30 characters come back whole, and null gives "". Otherwise the text is
	 * cut at the first comma, '!' or '.', keeping that mark: "Big sale today, everything must go
	 * now" gives "Big sale today,". If that first piece exceeds 30 characters, the first 30 are
	 * cut back to the last space: "Welcome to the downtown store for savings" gives "Welcome to
	 * the downtown store".
	 */
	public static String getTitle(String message){
		if(message == null || message.length() <= MAX_TITLE_CHARS){
			return message != null ? message : "";
		}

		final String[] words = message.split("[,!.]");

		if(words[0].length() > MAX_TITLE_CHARS){
			String chomped = message.substring(0, MAX_TITLE_CHARS);
			final int lastSpace = chomped.lastIndexOf(" ");
			if(lastSpace == -1){
				return chomped;
			}else{
				chomped = chomped.substring(0, lastSpace);
			}

			return chomped;
		}

		if(message.length() > words[0].length()){
			return message.substring(0, words[0].length() + 1);
		}

		return "";
	}

	/**
	 * With the title "Big sale today," the message above yields " everything must go now", leading
	 * space kept; a title longer than the message yields "".
	 */
	public static String getMessage(String message, String title){
		if(message == null || title.length() > message.length()){
			return "";
		}else{
			return message.substring(title.length(), message.length());
		}
	}
	public static void dismissNotification(@NonNull Context context, int id) 
	{
		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(id);
	}
	
	
	/**
	 * Toast hook; does nothing.
	 * @param context context
	 * @param message message
	 */
	public static void toast(@NonNull Context context, @Nullable String message)
	{
	}
	
	
	private UiUtil()
	{
		super();
	}
}
