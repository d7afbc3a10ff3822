package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.diagnostics.LogEvent;
import com.galvilio.wam.AppUtils;
import com.galvilio.wam.resources.ColorResources;
import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;

/**
 * An expandable row for one Diagnostic, identified by its title.
 */
public class DiagnosticMessage extends LinearLayout {

  /**
   * Starts closed; updateArrow reads this flag, so change it through setOpen to keep the arrow in
   * step.
   */
  boolean open = false;

  private ImageView collapseIcon;
  private TextView titleText;
  TextView summaryText;
  TextView bodyText;
  private TextView timestampText;

  // When we want to collapse or expand the message
  private final OnClickListener toggleListener = new ExpandClickListener(this);

  public DiagnosticMessage(Context context) {
    this(context, null);
  }

  /**
   * Creates a new DiagnosticMessage
   *
   * @param context Parent Context to construct inside
   * @param attrs   Inflate attributes
   */
  public DiagnosticMessage(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutResources.diagnostic_message_layout, this);

    // Find all our controls
    collapseIcon = (ImageView) findViewById(IdResources.diagnostic_message_collapse);
    bodyText = (TextView) findViewById(IdResources.diagnostic_message_body_text);
    summaryText = (TextView) findViewById(IdResources.diagnostic_message_summary);
    titleText = (TextView) findViewById(IdResources.diagnostic_message_title);
    timestampText = (TextView) findViewById(IdResources.diagnostic_message_timestamp);

    // Icon and container share one toggle listener, so tapping either has the same effect.
    collapseIcon.setOnClickListener(toggleListener);

    LinearLayout container = (LinearLayout) findViewById(IdResources.diagnostic_message_container);
    container.setOnClickListener(toggleListener);

    setOrientation(LinearLayout.VERTICAL);

    updateArrow();
  }

  /**
   * Sets the appropriate arrow icon based on the open value
   */
  final void updateArrow() {
    if (open) {
      collapseIcon.setImageResource(DrawableResources.blue_up_arrow);
    } else {
      collapseIcon.setImageResource(DrawableResources.blue_down_arrow);
    }
  }

  /**
   * Set up and update the diagnostic's body
   *
   * @param text Diagnostic's text
   */
  private void setBody(String text) {
    // Summary and body always carry the same text.
    summaryText.setText(text);
    bodyText.setText(text);
    updateArrow();
  }

  /**
   * Returns the message key
   * This key is used to identify the {@link DiagnosticMessage} object
   *
   * @return message key
   */
  public String getKey() { return (String) titleText.getText(); }

  /**
   * Update the diagnostic message with the given diagnostic
   * This method is used in {@link DiagnosticSection#updateMessage(LogEvent)} after the message
   * carrying the same key has been found
   *
   * @param diagnostic New diagnostic message
   */
  public void setDiagnostic(LogEvent diagnostic) {
    // The title is also the key DiagnosticSection matches on, so diagnostics with the same title
    // share one message.
    titleText.setText(diagnostic.getTitle());
    setBody(diagnostic.getBody());

    // Set colored timestamp text when diagnostic is executed
    if (diagnostic.getTimestamp() == null) {
      timestampText.setText("not executed");
      timestampText.setTextColor(AppUtils.resolveThemeAttribute(getContext(), android.R.attr.textColorSecondary));
    } else {
      timestampText.setText(diagnostic.getTimestamp());
      timestampText.setTextColor(ContextCompat.getColor(
        getContext(), ColorResources.primaryTextHighlightColor));
    }
  }

  /**
   * Sets the open state for the diagnostic
   * When the open state is set, the arrow becomes an up arrow
   *
   * @param open New open state for the diagnostic
   */
  public void setOpen(boolean open) {
    // Only the flag and the arrow change here; the summary and body views are not touched.
    this.open = open;
    updateArrow();
  }
}
