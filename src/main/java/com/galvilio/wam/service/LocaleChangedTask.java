/*
 * Work item for a received locale broadcast: it sets ServiceHub.qualityManager's name to the
 * current language tag.
 */
package com.galvilio.wam.service;

import android.content.Intent;

import com.galvilio.service.ServiceHub;
import com.galvilio.i.logging.Logger;
import com.galvilio.wam.AppUtils;

class LocaleChangedTask implements Runnable
{
    final LocaleChangeReceiver owner;

    final Intent intent;

    LocaleChangedTask(final LocaleChangeReceiver receiver, final Intent startIntent)
    {
        this.owner = receiver;
        this.intent = startIntent;
    }

    @Override
    public void run()
    {
        Logger.debug(LocaleMonitor.TAG, "Received ", this.intent.getAction(), " intent");

        // Check that the intent matches the expected action
        final String action = this.intent.getAction();
        // Only ACTION_LOCALE_CHANGED is handled; any other action throws, so the owning receiver
        // must be registered for this action alone.
        if (Intent.ACTION_LOCALE_CHANGED.equals(action)) {
            ServiceHub.qualityManager.setName(AppUtils.getLanguageTag());
        }
        else {
            // Any other action is unexpected
            throw new IllegalStateException("Received unknown intent, " + action);
        }
    }
}
