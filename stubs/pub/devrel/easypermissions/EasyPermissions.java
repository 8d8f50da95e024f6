/*
 * Stand-in for EasyPermissions (only its AndroidX build is served, and this app hands it a support
 * Fragment): the members this app calls, written for it on Android's own permission calls.
 */
package pub.devrel.easypermissions;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the permissions; where the user refused one before, the rationale is shown first.
     */
    public static void requestPermissions(final Fragment host, String rationale, final int requestCode, final String... perms) {
        // Unlike EasyPermissions, which runs the matching @AfterPermissionGranted method at once
        // when every permission is already held, this stub always asks Android, so that method
        // runs only later through onRequestPermissionsResult.
        for (String perm : perms) {
            if (host.shouldShowRequestPermissionRationale(perm)) {
                // Cancelling this rationale only closes the dialog here, while EasyPermissions
                // reports the permissions as denied to a host that implements PermissionCallbacks.
                new AlertDialog.Builder(host.getActivity())
                        .setMessage(rationale)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                host.requestPermissions(perms, requestCode);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
                return;
            }
        }
        host.requestPermissions(perms, requestCode);
    }

    /**
     * Tells each receiver that is a PermissionCallbacks what was granted and denied; when all
     * were granted, runs the receiver's method marked @AfterPermissionGranted(requestCode).
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation != null && annotation.value() == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
