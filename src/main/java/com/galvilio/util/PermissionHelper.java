package com.galvilio.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/** A helper class that is used to request a single or multiple permissions, and handles checking the result. */
public class PermissionHelper
{
    private static Thread requestThread = null;

    private static PermissionCallback callback = null;

    private static final Object lock = new Object();

    /**
     * Requests the given permissions. If some of them were already granted, it will request only the missing ones.
     *
     * @param requestor The activity that makes the request (this will also be used to make sure that the activity will
     *                  receive callback about this request)
     * @param permissions List of permissions to request (may be an empty array).
     * @param requestCode Request code to use when requesting more permissions.
     *
     * @return Result of the operation.
     *          If all permissions were granted, it will return PermissionResult.Granted and won't perform any action.
     *          If permissions weren't granted, but the Android version doesn't support requesting them,
     *          it will return PermissionResult.DeniedNeverAskAgain.
     *          In other cases it will request the missing permissions and return PermissionResult.Requesting.
     */
    public static <Parent extends Activity & ActivityCompat.OnRequestPermissionsResultCallback>
    PermissionResult requestPermissions(final Parent requestor, String[] permissions, int requestCode)
    {
        // Only permissions not yet granted are requested; an empty array returns Granted without
        // prompting.
        final List<String> missing = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(requestor, permissions[i])) {
                missing.add(permissions[i]);
            }
        }

        if (missing.isEmpty()) {
            return PermissionResult.Granted;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Note: 'requestCode' will be passed to Activity's
            // onRequestPermissionsResult(),
            // so if it is processing them along with other requests - it should
            // be unique enough to be identified
            ActivityCompat.requestPermissions(
                    requestor, missing.toArray(new String[missing.size()]), requestCode);

            // The outcome arrives later in the activity's onRequestPermissionsResult(); pass its
            // arrays to handleResult.
            return PermissionResult.Requesting;
        } else {
            // Below API 23 permissions cannot be requested at runtime, so any missing one is
            // final.
            return PermissionResult.DeniedNeverAskAgain;
        }
    }

    /**
     * Checks the result of the permission check.
     *
     * This should be called from the callback function called when the permission request is resolved
     * (onRequestPermissionsResult() from the Activity).
     *
     * The permissions and results arrays passed to onRequestPermissionsResult() should also be
     * passed to this method.
     *
     * @param activity The activity that received the permission callback, used to check whether
     *                 we can still ask for permissions.
     * @param permissions Permissions that were requested.
     * @param grantResults Results of the granting operation. It should match the 'permissions' list.
     *
     * @return The result of the permission request handling.
     *         The returned value will be one of:
     *         - PermissionResult.Granted if all requested permissions have been granted
     *         - PermissionResult.Denied if at least one of them has been denied, but there is
     *                                    a way to ask again
     *         - PermissionResult.DeniedNeverAskAgain if at least one of them has been denied
     *                                                and asking again isn't possible. This is either
     *                                                because user(s) has decided to suppress this warning,
     *                                                or because the device doesn't support requesting
     *                                                permissions at all.
     */
    public static PermissionResult handleResult(Activity activity, String[] permissions, int[] grantResults)
    {
        // Index i of grantResults must describe permissions[i]; a mismatch is rejected before any
        // result is read.
        if (permissions.length != grantResults.length) {
            // This should never happen...
            throw new IllegalArgumentException("permissions and grantResults have different lengths");
        }

        // One non-granted entry makes the whole request not granted; an empty result array counts
        // as all granted.
        boolean allGranted = true;

        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        // shouldShowRationale returns true when asking again is not possible, which maps to
        // DeniedNeverAskAgain below, and false maps to Denied. It rechecks the current grant state
        // rather than grantResults.
        final boolean showRationale = shouldShowRationale(activity, permissions);

        return (allGranted ? PermissionResult.Granted
                : ((!allGranted && !showRationale) ? PermissionResult.Denied
                : PermissionResult.DeniedNeverAskAgain));
    }

    /**
     * Checks whether the missing permissions can no longer be requested.
     *
     * @param requestor The activity that's to request the permission.
     *
     * @param permissions List of permissions that are to be requested. (if some of them are already
     *                    granted, we can ignore them)
     *
     * @return True if some permissions are missing and none of the missing ones should show a rationale,
     *         or the device doesn't support requesting them; false otherwise.
     */
    public static boolean shouldShowRationale(Activity requestor, String[] permissions)
    {
        // Already granted permissions are ignored, so only the missing ones decide the answer.
        final List<String> missing = new ArrayList<>();

        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(requestor, permissions[i])) {
                missing.add(permissions[i]);
            }
        }

        if (missing.isEmpty()) {
            // If there are no missing permissions we will never request anything
            return false;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if user has decided that he wants to get rid of the permission
            // prompt, or are they even impossible to get
            for (int i = 0; i < missing.size(); i++) {
                // One missing permission that can still show a rationale is enough to allow asking
                // again.
                if (ActivityCompat.shouldShowRequestPermissionRationale(requestor, missing.get(i))) {
                    return false;
                }
            }

            return true;
        } else {
            // For older Androids (pre-6.0) permissions can't be requested at runtime,
            // so, in case not everything is granted - we just can't do
            // anything else
            return true;
        }
    }

    /**
     * Checks whether the given permission has been granted.
     *
     * @param context Context to check the permission against.
     * @param permission The permission to check.
     *
     * @return True, if the permission has been granted.
     *         False, otherwise.
     */
    public static boolean isGranted(final Context context, final String permission)
    {
        // ContextCompat keeps this check usable on API levels before 23.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Checks whether all given permissions have been granted.
     *
     * @param context Context to check the permissions against.
     * @param permissions Permissions to check.
     *
     * @return True, if all requested permissions have been granted.
     *         False, otherwise.
     */
    public static boolean areAllGranted(Context context, String[] permissions)
    {
        // This never prompts; an empty array returns true.
        for (int i = 0; i < permissions.length; i++) {
            if (!isGranted(context, permissions[i])) {
                return false;
            }
        }

        return true;
    }
}
