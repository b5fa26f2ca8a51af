/*
 * Groups permission, screen-size and settings helpers behind a stateless singleton. It runs
 * runtime-permission checks through ContextCompat, tests for a tablet by smallest screen width,
 * holds a fixed location-permission list, and opens this app's system settings page.
 */
package app.auth;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import kotlin.collections.CollectionsKt;

public final class DeviceUtils {
   public static final DeviceUtils INSTANCE = new DeviceUtils();
   /**
    * getLocationPermissions returns this array itself, so a write into it is seen by every later
    * caller.
    */
   private static final String[] LOCATION_PERMISSIONS = (String[])CollectionsKt.listOf(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}).toArray(new String[0]);

   private DeviceUtils() {
   }

   public final boolean hasNotificationPermission(Context context) {
      // Before API 33, posting notifications needs no runtime permission, so this returns true.
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU?ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") == PackageManager.PERMISSION_GRANTED:true;
   }

   public final boolean hasAllPermissions(Context context, String[] permissionsList) {
      int count = permissionsList.length;

      for(int index = 0; index < count; ++index) {
         // 0 is PERMISSION_GRANTED. The first missing permission returns false, and an empty array
         // returns true.
         if(ContextCompat.checkSelfPermission(context, permissionsList[index]) != 0) {
            return false;
         }
      }

      return true;
   }

   public final boolean isTablet(Context context) {
      // 600dp is compared against the smallest screen width, which does not change with rotation.
      return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
   }

   public final String[] getLocationPermissions() {
      return LOCATION_PERMISSIONS;
   }

    public final void openAppSettings(Context context) {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.addCategory("android.intent.category.DEFAULT");
        // A new task, needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.fromParts("package", context.getPackageName(), (String) null));

        try {
            // A failure to start, such as no activity handling the action, is ignored.
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }
}
