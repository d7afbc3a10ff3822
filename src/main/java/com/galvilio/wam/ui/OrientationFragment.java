/*
 * Base fragment that controls screen orientation and reports screen visibility to quality
 * monitoring. Hiding locks portrait. Showing, or resuming while the service runs, re-applies the
 * rotation rule, which unlocks sensor rotation only when the allowRotate resource and the system
 * auto-rotate setting are both on. Resuming also records a timestamp and submits a show event.
 * Pausing submits a hide event carrying the milliseconds since that resume, when one was recorded,
 * and then resets the timestamp. Subclasses supply the analytics name and onReady.
 */
package com.galvilio.wam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.WindowManager;

import java.util.Calendar;

import com.galvilio.service.quality.QualityMonitor;
import com.galvilio.service.state.model.ActionNotification;
import com.galvilio.service.state.model.EventType;
import com.galvilio.service.state.model.StateEvent;
import com.galvilio.service.state.model.ViewAction;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.resources.BoolResources;

public abstract class OrientationFragment extends Fragment
{
    /**
     * -1 means no resume has been recorded since the last pause; onPause sends a duration only
     * when this is not negative.
     */
    private long lastResumeTime = -1;

    public void onHide () {
        lockPortrait();
    }

    public void onShow () {
        applyOrientation();
    }

    protected abstract String getAnalyticsName();
    protected abstract void onReady();

    /**
     * Does nothing when there is no activity or its service is not running. Otherwise it applies
     * orientation and then calls onReady, in that order.
     */
    protected void updateOrientation () {
        AceUI ui = (AceUI) getActivity();
        if (ui == null || !ui.isServiceRunning()) {
            return;
        }

        applyOrientation();
        onReady();
    }

    public void onLayoutReady ()
    {
    }

    /**
     * Requests an orientation that keeps the screen as it currently is. The display rotation picks
     * the branch, and the current configuration picks the portrait or landscape variant. For
     * example, rotation 2 with a portrait configuration requests reverse portrait. Without a
     * window manager, it falls back to portrait.
     */
    public void applySensorOrientation ()
    {
        Activity currentActivity = getActivity();

        if (currentActivity == null)
        {
            return;
        }

        WindowManager wm = (WindowManager) currentActivity.getSystemService(Context.WINDOW_SERVICE);

        if (wm == null)
        {
            currentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }

        switch (wm.getDefaultDisplay().getOrientation())
        {
        case 0:
            currentActivity.setRequestedOrientation(
                    getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                            ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case 1:
            currentActivity.setRequestedOrientation(
                    getResources().getConfiguration().orientation !=
                        Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            break;
        case 2:
            currentActivity.setRequestedOrientation(
                    getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_PORTRAIT
                        ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            break;
        // Any rotation value other than 0, 1 or 2 takes this branch.
        default:
            currentActivity.setRequestedOrientation(
                    getResources().getConfiguration().orientation !=
                        Configuration.ORIENTATION_LANDSCAPE
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            break;
        }
    }

    public void lockPortrait ()
    {
        // getActivity() must not be null here.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Lets the sensor choose the orientation; like lockPortrait, it needs an attached activity.
     */
    public void unlockOrientation ()
    {
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Reads the system accelerometer-rotation setting, treating a missing value as off. With no
     * activity, it logs an error and returns false.
     */
    protected boolean isAutoRotateEnabled ()
    {
        if (getActivity() != null)
        {
            return (android.provider.Settings.System.getInt(
                    getActivity().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1);
        }
        else
        {
            Logger.error("ServiceBindingFragment",
                    "Rotation may not be set-up correctly");
        }

        return false;
    }

    protected void applyOrientation ()
    {
        // Both conditions must hold to unlock rotation, and getActivity() must not be null here.
        if (getActivity().getResources().getBoolean(BoolResources.allowRotate) &&
            isAutoRotateEnabled())
        {
            unlockOrientation();
        }
        else
        {
            lockPortrait();
        }
    }

    public void onQueryChanged (String query)
    {
    }

    @Override
    public void onResume()
    {
        super.onResume();

        updateOrientation();
        Calendar calendar = Calendar.getInstance();
        lastResumeTime = calendar.getTimeInMillis();

        QualityMonitor.submit(
                new StateEvent(EventType.uiScreen,
                        new ActionNotification(getAnalyticsName(), ViewAction.show), null));
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (lastResumeTime >= 0)
        {
            Calendar calendar = Calendar.getInstance();
            // For example, a fragment resumed at 1000 ms and paused at 4500 ms sends a duration of
            // 3500.
            long params = calendar.getTimeInMillis() -
                    lastResumeTime;

            QualityMonitor.submit(
                    new StateEvent(EventType.uiScreen,
                            new ActionNotification(getAnalyticsName(), ViewAction.hide, params), null));
        }
        else
        {
            QualityMonitor.submit(
                    new StateEvent(EventType.uiScreen,
                            new ActionNotification(getAnalyticsName(), ViewAction.hide), null));
        }

        // Reset so that a second pause without a resume sends no duration.
        lastResumeTime = -1;
    }
}
