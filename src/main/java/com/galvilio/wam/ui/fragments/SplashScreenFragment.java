/*
 * Splash screen whose message says why the app has not moved on. onReady() registers
 * ServiceStateListener on ServiceHub.store and runs updateStatus() once; after that updateStatus()
 * runs again on each usable change, and every second while the store is unavailable, both through
 * the shared retryRunnable. onPause() cancels pending retries and unregisters the listener until
 * the next onReady().
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilio.f.portalcheck.StateListener;
import com.galvilio.service.ServiceContext;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.ColorResources;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.resources.StringResources;
import com.galvilio.wam.service.AceService;
import com.galvilio.wam.ui.AceUI;
import com.galvilio.wam.ui.OrientationFragment;

public class SplashScreenFragment extends OrientationFragment {
    protected TextView warningView;
    protected final Runnable retryRunnable = new RetryRunnable(this);
    private final StateListener serviceListener = new ServiceStateListener(this);

    public SplashScreenFragment() {
        // Intentionally left blank
    }

    @Override
    protected String getAnalyticsName() {
        return "prav://splashScreen";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ans = inflater.inflate(LayoutResources.splash_screen, container, false);

        warningView = (TextView) ans.findViewById(IdResources.splash_warning);

        warningView.setText(StringResources.splashScreen_label_waitingForService);
        warningView.setTextColor(ContextCompat.getColor(getContext(), ColorResources.primary_color_selector));

        return ans;
    }

    @Override
    protected void onReady() {
        // The listener is registered before the first status check and removed again in onPause().
        ServiceHub.store.addListener(serviceListener);
        updateStatus();
    }

    protected void updateStatus() {
        // A posted run can arrive with no activity; it then returns before touching the views or
        // the context.
        if (getActivity() == null) {
            // Probably detached
            return;
        }

        // The cannot-start message wins when the service is missing or not started, or
        // isFirstStart() is false; availability is checked only after that. This branch schedules
        // no retry, so only a usable change reruns the check. getActivity() must be an AceUI for
        // the cast.
        if ((AceService.getInstance() == null) || !AceService.getInstance().isStarted()
                || !((AceUI) getActivity()).isFirstStart()) {
            warningView.setText(StringResources.splashScreen_label_cantStart);
            warningView.setTextColor(ContextCompat.getColor(getContext(), ColorResources.primary_color_selector));
        } else if (!ServiceHub.store.isAvailable()) {
            // Only this branch reposts retryRunnable, so the one-second polling lasts while the
            // store stays unavailable and the service checks pass.
            warningView.setText(StringResources.splashScreen_label_noInternet);
            warningView.setTextColor(ContextCompat.getColor(getContext(), ColorResources.primary_color_selector));

            // Retry every second
            ServiceContext.getInstance().getHandler().postDelayed(retryRunnable, 1000L);
        } else {
            // The ready message uses the theme's secondary text color, not the selector used by
            // both warnings.
            warningView.setText(StringResources.splashScreen_label_pleaseWait);
            warningView.setTextColor(AppUtils.resolveThemeAttribute(getActivity(), android.R.attr.textColorSecondary));
        }
    }

    @Override
    public void onPause() {
        // Pending retries are dropped before super.onPause() and before the listener is removed.
        ServiceContext.getInstance().getHandler().removeCallbacks(retryRunnable);
        super.onPause();
        ServiceHub.store.removeListener(serviceListener);
    }
}
