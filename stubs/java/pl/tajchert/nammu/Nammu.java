// Stand-in for Nammu: checks and requests permissions; the activity's answer reaches the callback through onRequestPermissionsResult.
package pl.tajchert.nammu;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class Nammu {

    private static Context context;
    private static final SparseArray<PermissionCallback> CALLBACKS = new SparseArray<>();
    private static int nextRequestCode = 1000;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static boolean checkSpecialPermission(String permission) {
        if (Manifest.permission.WRITE_SETTINGS.equals(permission)) {
            return Settings.System.canWrite(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void askForSpecialPermission(Activity activity, String permission, PermissionCallback callback) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    public static void askForPermission(Activity activity, String permission, PermissionCallback callback) {
        int requestCode = nextRequestCode++;
        CALLBACKS.put(requestCode, callback);
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = CALLBACKS.get(requestCode);
        if (callback == null) {
            return;
        }
        CALLBACKS.remove(requestCode);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callback.permissionGranted();
        } else {
            callback.permissionRefused();
        }
    }
}
