package com.galvilio.wam.ui.widgets;

import android.webkit.JavascriptInterface;

import com.galvilio.f.portalcheck.TrafficMonitor;
import com.galvilio.wam.resources.IntegerResources;

/**
 * Options for getting measurements
 */
abstract class ChartConfig {

    final ChartRawDataRate rate;

    ChartConfig(ChartRawDataRate rateIn) {
        rate = rateIn;
    }

    /**
     * @return the style of the given line
     */
    @JavascriptInterface
    public abstract int getStyle(int lineNumber);

    /**
     * @return how many usage lines are on the chart
     */
    @JavascriptInterface
    public int getNumberOfLines() {
        return 1;
    }

    /**
     * @return the maximum value to use for the chart
     */
    @JavascriptInterface
    public abstract float updateMaxValue(float max);

    /**
     * @param lineNumber index of the line
     * @return the current usage of the line
     */
    @JavascriptInterface
    public abstract String getUsage(int lineNumber);

    /**
     * @param lineNumber index of the line
     * @return the usage history of the line
     */
    @JavascriptInterface
    public abstract String getUsageHistory(int lineNumber);

    /**
     * @return the delay between refreshes of the chart
     */
    @JavascriptInterface
    public int getDelay() {
        // The refresh delay is whatever TrafficMonitor.getPriority() returns.
        return TrafficMonitor.getPriority();
    }

    /**
     * @return the number of milliseconds per pixel that the graph scrolls
     */
    @JavascriptInterface
    public int getMillisPerPixel() {
        // At 150 ms per pixel, 100 pixels of scrolling cover 15 seconds.
        return 150;
    }

    /**
     * @return the height of the graph
     */
    @JavascriptInterface
    public int getHeight() {
        // The height is read from an integer resource on every call.
        return this.rate.getResources().getInteger(IntegerResources.status_liveDataChart_height);
    }

    /**
     * @return true if the values are displayed
     */
    @JavascriptInterface
    public boolean isValueDisplayed() {
        return rate.valueDisplayed;
    }

}
