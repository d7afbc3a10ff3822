package com.galvilio.wam.ui.widgets;

import android.webkit.JavascriptInterface;

/**
 * Data for chart and historical data for rx and tx
 */
class UsageChartData extends ChartConfig {

    /**
     * Holds the same object passed to ChartConfig's rate field.
     */
    final ChartRawDataRate rate;

    UsageChartData(ChartRawDataRate rateIn) {
        super(rateIn);
        rate = rateIn;
    }

    @Override
    @JavascriptInterface
    public int getStyle(int lineNumber) {
        if (lineNumber == 0 || lineNumber == 1) {
            return 2 + lineNumber;
        }
        return -1;
    }

    @Override
    @JavascriptInterface
    public int getNumberOfLines() {
        return 2;
    }

    @Override
    @JavascriptInterface
    public float updateMaxValue(float max) {
        // The maximum is passed through unchanged.
        return max;
    }

    @Override
    @JavascriptInterface
    public String getUsage(int lineNumber) {
        if (lineNumber == 0) {
            return rate.formatRawValue(rate.rateSource);
        } else if (lineNumber == 1) {
            return rate.formatRawValue(rate.rawSource);
        }
        // Indexes other than 0 and 1 give null.
        return null;
    }

    @Override
    @JavascriptInterface
    public String getUsageHistory(int lineNumber) {
        if (lineNumber == 0) {
            return rate.formatRateValue(rate.rateSource);
        } else if (lineNumber == 1) {
            return rate.formatRateValue(rate.rawSource);
        }
        // Indexes other than 0 and 1 give null.
        return null;
    }

}
