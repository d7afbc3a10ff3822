/*
 * Handler-posted step that creates a fresh IconLoadTask for the owner and executes it over the
 * prepared icon entries.
 */
package com.galvilio.wam.service;

import com.galvilio.policy.LocalizedEntry;

class IconLoadStarter implements Runnable {
    final AppIconCache owner;
    final LocalizedEntry[] drawables;

    IconLoadStarter(AppIconCache o, LocalizedEntry[] d) {
        owner = o;
        drawables = d;
    }

    @Override
    public void run() {
        new IconLoadTask(owner).execute(drawables);
    }
}
