/*
 * Tracks app facts in the "abid" shared preferences of the application context from AppContainer.
 * These are the install date, the first-seen version code, a launch count, the time of the last
 * launch and an onboarding flag. registerLaunch updates the count and the timestamp. The install
 * date and version code are written once, lazily, by their getters or by the first counted launch,
 * and reset clears only the count and the timestamp. sendSupportEmail combines the app name,
 * version, device and OS strings read here into a support mail subject.
 */
package app.support;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.core.AppContainer;

public final class AppInfo {
   private static final String TAG = AppInfo.class.getSimpleName();
    public static final AppInfo INSTANCE = new AppInfo();

   private AppInfo() {
   }

    private final SharedPreferences getPreferences() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences preferences = AppContainer.INSTANCE.getAppContext().getSharedPreferences("abid", 0);
        return preferences;
    }

    /**
     * Stores today's date once, as the digits of yyyyMMdd read as a long, so later dates compare
     * as larger numbers. Stores 0 if formatting or parsing fails, and later calls keep the first
     * value.
     */
    private final void initInstallDate() {
        SharedPreferences prefs = this.getPreferences();
        if (!prefs.contains("ei38bnfjnb")) {
            SharedPreferences.Editor prefsEdit = prefs.edit();
            long installDate;

            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
                Date currentDate = new Date();
                installDate = Long.valueOf(dateFormat.format(currentDate));
            } catch (Exception e) {
                e.printStackTrace();
                installDate = 0L;
            }

            prefsEdit.putLong("ei38bnfjnb", installDate);
            prefsEdit.apply();
        }
    }

    /**
     * Keeps the version code seen on the first call, so later upgrades do not overwrite it.
     */
    private final void initVersionCode() {
        SharedPreferences prefs = this.getPreferences();
        if (!prefs.contains("vuibxndkc")) {
            SharedPreferences.Editor prefsEdit = prefs.edit();
            prefsEdit.putInt("vuibxndkc", this.getVersionCode());
            prefsEdit.apply();
        }
    }

   /**
    * With the last-launch time at 0, the next registerLaunch counts and reports a first launch
    * again.
    */
   public final void reset() {
      SharedPreferences.Editor prefsEdit = this.getPreferences().edit();
      prefsEdit.putInt("18ubhvjd", 0);
      prefsEdit.putLong("6bun8dvcc", 0L);
      prefsEdit.apply();
   }

   public final String getAppName() {
      ApplicationInfo applicationInfo = AppContainer.INSTANCE.getAppContext().getApplicationInfo();
      int labelRes = applicationInfo.labelRes;
      // A label resource id of 0 means the label is a plain string in nonLocalizedLabel.
      if(labelRes == 0) {
         return applicationInfo.nonLocalizedLabel.toString();
      }

      String appName = AppContainer.INSTANCE.getAppContext().getString(labelRes);
      return appName;
    }

   public final int getVersionCode() {
      try {
         // Returns the int versionCode field, or 0 when the package cannot be found.
         return AppContainer.INSTANCE.getAppContext().getPackageManager().getPackageInfo(AppContainer.INSTANCE.getAppContext().getPackageName(), 0).versionCode;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return 0;
      }
   }

   public final String getVersionName() {
      String versionName;
      try {
         versionName = AppContainer.INSTANCE.getAppContext().getPackageManager().getPackageInfo(AppContainer.INSTANCE.getAppContext().getPackageName(), 0).versionName;
      } catch (PackageManager.NameNotFoundException e) {
         e.printStackTrace();
         return "";
      }

      // A manifest without a version name gives null here, which is returned as "" just like a
      // failed lookup.
      if(versionName == null) {
         return "";
      }

      return versionName;
   }

   public final String getDeviceName() {
      return Build.MANUFACTURER + " " + Build.MODEL;
   }

   public final long getInstallDate() {
      this.initInstallDate();
      return this.getPreferences().getLong("ei38bnfjnb", 0L);
   }

   public final int getStoredVersionCode() {
      this.initVersionCode();
      return this.getPreferences().getInt("vuibxndkc", -1);
   }

   public final int getLaunchCount() {
      return this.getPreferences().getInt("18ubhvjd", 0);
   }

   public final String getOsVersion() {
      String codename = Build.VERSION.CODENAME;
      String release = Build.VERSION.RELEASE;
      return release;
   }

   public final void markOnboardingSeen() {
      this.getPreferences().edit().putBoolean("onboardingSeen", true).apply();
   }

   public final boolean isOnboardingSeen() {
      return this.getPreferences().getBoolean("onboardingSeen", false);
   }

   /**
    * True until registerLaunch has counted a launch, and again after reset.
    */
   public final boolean isFirstLaunch() {
      boolean firstLaunch;
      if(this.getLaunchCount() <= 0) {
         firstLaunch = true;
      } else {
         firstLaunch = false;
      }

      return firstLaunch;
   }

   // Counts a launch only when more than five minutes passed since the last one.
   public final boolean registerLaunch() {
      boolean firstLaunch = false;
      SharedPreferences.Editor prefsEdit = this.getPreferences().edit();
      // The last-launch time is rewritten on every call, counted or not. Opens at 0, 4 and 8
      // minutes therefore count once, because each gap is only 4 minutes. A stored 0 makes the
      // very first call count.
      if(System.currentTimeMillis() - this.getPreferences().getLong("6bun8dvcc", 0L) > 300000L) {
         int launchCount = this.getLaunchCount();
         // A count of 0 marks the first launch, when the install date and version code are
         // captured if they are not already stored.
         if(launchCount == 0) {
            this.initVersionCode();
            this.initInstallDate();
            firstLaunch = true;
         }

         prefsEdit.putInt("18ubhvjd", launchCount + 1);
      }

      prefsEdit.putLong("6bun8dvcc", System.currentTimeMillis());
      prefsEdit.apply();
      return firstLaunch;
   }

   /**
    * Builds a mailto SENDTO intent whose subject reads "name, version X support message (maker
    * model - Android release)". Shows it through a chooser titled by the string resource title.
    */
   public final void sendSupportEmail(Context context, int title) {
      String[] recipients = new String[]{"support@mail.example"};
      Intent intent = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", recipients[0], (String)null));
      intent.putExtra("android.intent.extra.EMAIL", recipients);
      StringBuilder builder = new StringBuilder();
      StringBuilder subjectBuilder = builder.append(this.getAppName()).append(", version ");
      String part = this.getVersionName();
      subjectBuilder = subjectBuilder.append(part).append(" support message (");
      part = this.getDeviceName();
      subjectBuilder = subjectBuilder.append(part).append(" - Android ");
      part = this.getOsVersion();
      String subject = subjectBuilder.append(part).append(')').toString();
      // setData replaces the URI given to the constructor; the same subject also goes in the
      // subject extra.
      intent.setData(Uri.parse("mailto:support@mail.example?subject=" + subject));
      intent.putExtra("android.intent.extra.SUBJECT", subject);
      intent.putExtra("android.intent.extra.TEXT", "");
      Intent chooser = Intent.createChooser(intent, context.getString(title));
      context.startActivity(chooser);
   }
}
