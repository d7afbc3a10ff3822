/*
 * Runnable that reruns refreshSettings() on the fragment; the fragment holds one instance so
 * onPause() can cancel it.
 */
package com.galvilio.wam.ui.fragments;

class SettingsRefresher implements Runnable
{
    SettingsRefresher(final SettingsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.refreshSettings();
    }

    final SettingsFragment fragment;
}
