/*
 * Runnable that rebuilds the operator links. One instance is held by the fragment, so the handler
 * can cancel it in onPause().
 */
package com.galvilio.wam.ui.fragments;

class OperatorLinksRefresher implements Runnable
{
    OperatorLinksRefresher(final OperatorLinksFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        this.fragment.populateLinks();
    }

    final OperatorLinksFragment fragment;
}
