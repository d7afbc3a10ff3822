package com.galvilio.wam.ui;

/**
 * Notifies listeners that the screen transition has completed
 */
public interface NavigationListener
{
    /**
     * index is the position in PageNavigator's list of indexed URLs.
     */
    void onPageSelected (int index);

    void onPageCleared ();

    void onPageChanged ();
}
