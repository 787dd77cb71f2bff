/*
 * Holds process-wide state as static fields, mainly the saved country selection, typefaces,
 * activity flags and a notification. onCreate reloads the country name and code from default
 * SharedPreferences, which AvailableActivity.updateList writes back. It also reads the device
 * UUID, resets the ready and active flags, stores the application context, builds a notification
 * that opens MainActivity and starts push registration when Google Play services reports success.
 * The typeface getters and cancelNotifications rely on the context and notification manager that
 * onCreate assigns. Crash reports go through an HttpReportSender aimed at a URL from string
 * resources.
 */
package com.weldano.smartgolf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.weldano.smartgolf.c.AppUtils;
import com.weldano.smartgolf.c.Logger;

import java.util.ArrayList;

import app.crash.CrashApplication;
import app.crash.HttpReportSender;

public class BaseApplication extends CrashApplication {

   private static Notification notification;
   public static Typeface nanumGothic;
   public static Typeface nanumGothicBold;
   public static Context context;
   /**
    * 1 selects the dev label and 2 the test label; any other value gives no label.
    */
   public static int buildType = 0;
   public static boolean checkedFlag = false;
   public static boolean active = false;
   /**
    * setActive(false) resets this to 0. Setting it true leaves the count unchanged.
    */
   public static int activeCount = 0;
   public static boolean gcmReady = false;
   public static boolean mapReady = false;
   public static String defaultText = "";
   public static String secondaryText = "";
   public static String tertiaryText = "";
   public static String quaternaryText = "";
   public static String quinaryText = "";
   public static int selectedIndex = 0;
   public static String senaryText = "";
   public static String septenaryText = "";
   public static String octonaryText = "";
   public static String nonaryText = "";
   public static String denaryText = "";
   public static String undenaryText = "";
   public static String devFlag = "N";
   public static String testFlag = "N";
   /**
    * Starts as "" and is replaced in onCreate by the trimmed saved preference. AvailableActivity
    * reads it in initData and writes it in updateList.
    */
   public static String countryName = "";
   public static String countryCode = "";
   public static String extraText = "";
   private static NotificationManager notificationManager = null;
   com.google.android.gms.gcm.GoogleCloudMessaging gcmClient;
   String registrationId = "";
   private String deviceUuid = "";
   private ArrayList pendingItems = new ArrayList();
   private ArrayList recentItems = new ArrayList();
   private ArrayList savedItems = new ArrayList();
   private ArrayList loadedItems = new ArrayList();
   private ArrayList queuedItems = new ArrayList();


   public static String getVersionLabel() {
      // For example, buildType 2 returns "Test Ver.", and 0 or any other unlisted value returns
      // "".
      return buildType == 1?"Dev Ver.":(buildType == 2?"Test Ver.":"");
   }

   public static void setActive(boolean value) {
      active = value;
      if(!active) {
         activeCount = 0;
      }

   }

   public static Typeface getNanumGothic() {
      // Returns null until onCreate has stored the context. After that, the font is loaded from
      // assets on the first call and the cached instance is returned afterwards.
      if(context == null) {
         return null;
      } else {
         if(nanumGothic == null) {
            nanumGothic = Typeface.createFromAsset(context.getAssets(), "fonts/NanumGothic.otf");
         }

         return nanumGothic;
      }
   }

   public static Typeface getNanumGothicBold() {
      // Follows the same rule as the regular font: null before onCreate, then loaded once from
      // assets and cached.
      if(context == null) {
         return null;
      } else {
         if(nanumGothicBold == null) {
            nanumGothicBold = Typeface.createFromAsset(context.getAssets(), "fonts/NanumGothicBold.otf");
         }

         return nanumGothicBold;
      }
   }

   public static void prepare() {}

   public static void cancelNotifications() {
      // notificationManager is assigned only in onCreate, so this must not run before the
      // application is created.
      notificationManager.cancelAll();
   }

   public static boolean isActive() {
      return active;
   }

   private void checkGcm() {
      Logger.logInfo("checkGCM() ");
      if(this.isGcmAvailable()) {
         // Registration is started only when Play services reports success, and it runs in a
         // PushRegisterTask given this application.
         new PushRegisterTask(this).execute(new Void[]{null, null, null});
      }

   }

   private boolean isGcmAvailable() {
      boolean available = false;

      try {
         // Only SUCCESS counts as available. An exception is logged and counts as unavailable.
         if(com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == com.google.android.gms.common.ConnectionResult.SUCCESS) {
            available = true;
         }
      } catch (Exception ex) {
         Logger.logException(ex);
      }

      return available;
   }

   @Override
   public org.acra.sender.ReportSender createReportSender() {
      // The crash endpoint comes from the crash_http_url string resource, and the application
      // context is passed rather than this object.
      return new HttpReportSender(this.getApplicationContext(), this.getString(R.string.crash_http_url), null);
   }

   @Override
   public void onCreate() {
      super.onCreate();
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
      // Stored values are trimmed, and missing keys become "", which AvailableActivity.initData
      // treats as no saved country.
      countryName = preferences.getString("countryName", "").trim();
      countryCode = preferences.getString("countryCode", "").trim();
      this.deviceUuid = AppUtils.getDeviceUuid(this);
      active = false;
      gcmReady = false;
      mapReady = false;
      // The static context must be set before the pending intent and notification below, because
      // both are built from it and the typeface getters return null until it is set.
      context = this.getApplicationContext();
      notificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
      PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
      // The notification cancels itself when tapped and reopens MainActivity. FLAG_UPDATE_CURRENT
      // reuses any existing matching pending intent and updates its extras.
      notification = new android.support.v4.app.NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher).setContentTitle("Smart [Golf]").setContentText("SKY72/\ubc14\ub2e4\ucf54\uc2a4").setSubText("6H/Par 3     234m").setAutoCancel(true).setContentIntent(pendingIntent).build();
      this.checkGcm();
   }
}
