package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.diagnostics.LogEvent;
import com.galvilio.diagnostics.EventLog;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;

public class DiagnosticSection extends LinearLayout {

  private TextView titleText;
  private LinearLayout messageList;

  /**
   * Creates a new diagnostic section view
   *
   * @param context Parent context to embed inside
   */
  public DiagnosticSection(Context context) {
    this(context, null);
  }

  /**
   * Creates a new diagnostic section view
   *
   * @param context Parent context to embed inside
   */
  public DiagnosticSection(Context context, AttributeSet attrs) {
    super(context, attrs);

    LayoutInflater inflater = (LayoutInflater) context
      .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(LayoutResources.diagnostic_section, this);

    // Find all our controls
    titleText = (TextView) findViewById(IdResources.diagnostic_section_title);
    messageList = (LinearLayout) findViewById(IdResources.diagnostic_section_list);

    setOrientation(LinearLayout.VERTICAL);
  }

  /**
   * Looks for diagnostic messages which there is no corresponding diagnostic and removes those messages
   */
  public void removeStaleMessages() {
    // Walks backwards so removeViewAt never shifts a child not yet visited.
    for (int i = messageList.getChildCount() - 1; i >= 0; --i) {
      // Every child of messageList must be a DiagnosticMessage; getList exposes the list, and
      // anything else added there breaks this cast.
      DiagnosticMessage diagnosticMessage = (DiagnosticMessage) messageList.getChildAt(i);

      final String messageKey = diagnosticMessage.getKey();

      // A message stays only while its title is among the EventLog keys, which are fetched again
      // for every child.
      if (!EventLog.getInstance().getKeys().contains(messageKey)) {
        messageList.removeViewAt(i);
      }
    }

    // Nothing in this class makes the section visible again.
    if (messageList.getChildCount() == 0) {
      setVisibility(GONE);
    }
  }

  /**
   * Updates an existing message in the list, or adds it to the list if it is a new one
   *
   * @param diagnostic Message to update or add
   */
  public void updateMessage(LogEvent diagnostic) {
    for (int i = 0; i < messageList.getChildCount(); i++) {
      DiagnosticMessage message = (DiagnosticMessage) messageList.getChildAt(i);

      final String key = message.getKey();
      // Matched by title; the first match is updated and the search stops.
      if (key != null && key.equals(diagnostic.getTitle())) {
        ((DiagnosticMessage) messageList.getChildAt(i)).setDiagnostic(diagnostic);
        return;
      }
    }

    // Not found, add a new message
    DiagnosticMessage message = new DiagnosticMessage(getContext());
    message.setDiagnostic(diagnostic);
    messageList.addView(message);
  }

  /**
   * Gets the list layout inside the section
   *
   * @return List layout contained inside the section
   */
  public LinearLayout getList() { return messageList; }

  /**
   * Get the section's title string
   *
   * @return Title string
   */
  public String getTitle() {
    return (String) titleText.getText();
  }

  /**
   * Sets the title string to display
   *
   * @param title Title string
   */
  public void setTitle(String title) {
    titleText.setText(title);
  }
}
