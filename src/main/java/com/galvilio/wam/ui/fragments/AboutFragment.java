/*
 * Fills the about screen in two steps: onCreateView inflates the layout and keeps its two text
 * views, and onReady formats the build and subscriber labels into them. onReady relies on those
 * fields being set, so it must run after onCreateView.
 */
package com.galvilio.wam.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvilio.api.ApiClient;
import com.galvilio.wam.R;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;
import com.galvilio.wam.resources2.StringIds;
import com.galvilio.wam.ui.OrientationFragment;

/**
 * About screen: the build version and the subscriber name.
 */
public class AboutFragment extends OrientationFragment
{
    private TextView buildText;
    private TextView subscriberText;

    @Override
    protected String getAnalyticsName()
    {
        return "prav://about";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(LayoutResources.about_view, container, false);

        this.buildText = (TextView) view.findViewById(IdResources.about_build);
        this.subscriberText = (TextView) view.findViewById(IdResources.about_subscriber);

        return view;
    }

    @Override
    protected void onReady()
    {
        // Each label is a format string filled with one argument: the build_data_version string
        // here, and below the username from ApiClient, which is read on each onReady call.
        this.buildText.setText(getResources().getString(StringIds.about_label_build,
                                                         getResources().getString(R.string.build_data_version)));
        this.subscriberText.setText(getResources().getString(StringIds.about_label_subscriber,
                                                              ApiClient.getInstance().getUsername()));
    }
}
