/*
 * Shows chart data in a JavaScript-enabled WebView whose page reaches Java through the object
 * registered as JSInterface. Both format methods turn a RateProvider's rates into strings with
 * HistoryJson, but return an empty string whenever no AceService instance is available.
 */
package com.galvilio.wam.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.galvilio.util.HistoryJson;
import com.galvilio.wam.service.AceService;

public class ChartRawDataRate extends WebView {

  private final OnTouchListener touchListener = new ChartTouchBlocker(this);

  /**
   * A WebView that displays rate charts, with its data provided through a JavaScript interface.
   */
  @SuppressLint("SetJavaScriptEnabled")
  public ChartRawDataRate(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOnTouchListener(touchListener);

    getSettings().setJavaScriptEnabled(true);
    // Page scripts reach this interface object by the name given here, so renaming it breaks the
    // page.
    addJavascriptInterface(new UsageChartData(this), "JSInterface");
  }

  RateProvider rawSource = new DirectRateProvider(this);
  RateProvider rateSource = new SummedRateProvider(this);

  /**
   * Returns only the entry at index 0 of the rates, not the whole history that formatRateValue
   * returns.
   */
  final String formatRawValue(RateProvider rates) {
    AceService service = AceService.getInstance();
    if (service != null) {
      return HistoryJson.entryAt(0, rates.getRates());
    } else {
      return "";
    }
  }

  final String formatRateValue(RateProvider rates) {
    AceService service = AceService.getInstance();
    if (service != null) {
      return HistoryJson.historyJson(rates.getRates());
    } else {
      return "";
    }
  }

  boolean valueDisplayed = false;

  public void setValueDisplayed(boolean value) {
    valueDisplayed = value;
  }
}
