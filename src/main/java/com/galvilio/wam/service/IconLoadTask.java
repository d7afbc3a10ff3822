/*
 * Loads icons in the background. doInBackground hands the entries to loadIcons, which tries a
 * cached local file first and then the URL, publishing one IconResult per entry. onProgressUpdate
 * passes each result to showIcons. showIcons posts an IconPublishRunnable only when the result
 * holds a drawable.
 */
package com.galvilio.wam.service;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.galvilio.policy.LocalizedEntry;
import com.galvilio.service.ServiceHub;
import com.galvilio.wam.AppUtils;

public class IconLoadTask extends AsyncTask<LocalizedEntry, IconResult, Void> {
    final AppIconCache owner;

    public IconLoadTask(AppIconCache o) {
        owner = o;
    }

    protected Void loadIcons(LocalizedEntry... drawableNames) {
        int count = drawableNames.length;
        for (int i = 0; i < count; i++) {
            String fileName = drawableNames[i].value.replace('/', '_').replace(':', '_');

            Drawable drawable = null;

            try {
                drawable = AppUtils.loadDrawableFromFile(AceService.getInstance(), fileName);
            } catch (Exception e) {
            }

            if (drawable == null) {
                // The entry key is looked up as a density qualifier, and an unknown key passes dpi
                // 0.
                Integer dpi = owner.densityDpis.get(drawableNames[i].key);
                try {
                    drawable = AppUtils.loadDrawableFromUrl(AceService.getInstance(), drawableNames[i].value,
                            dpi == null ? 0 : dpi, fileName);
                } catch (Exception e) {
                }
            }
            // A result is published even when both loads failed and drawable is null; showIcons
            // drops it.
            publishProgress(new IconResult(drawable, drawableNames[i].value));
        }

        return null;
    }

    protected void showIcons(IconResult... results) {
        int count = results.length;
        if (count > 0 && results[0] != null && results[0].drawable != null) {
            ServiceHub.handler.post(new IconPublishRunnable(this, results));
        }
    }

    @Override
    protected Void doInBackground(LocalizedEntry... params) {
        return loadIcons(params);
    }

    @Override
    protected void onProgressUpdate(IconResult... results) {
        showIcons(results);
    }
}
