package com.galvilio.wam.ui.widgets;

import android.view.View;

/**
 * Handle the heading row being clicked, show or hide body text
 */
class ExpandClickListener implements View.OnClickListener {

    final DiagnosticMessage message;

    ExpandClickListener(DiagnosticMessage messageIn) {
        message = messageIn;
    }

    @Override
    public void onClick(View v) {
        // Only GONE counts as collapsed, so a body that is INVISIBLE is treated as open and
        // collapses. The body and the summary are never shown at the same time.
        if (message.bodyText.getVisibility() == View.GONE) {
            // Show body text
            message.bodyText.setVisibility(View.VISIBLE);
            message.summaryText.setVisibility(View.GONE);
            message.open = true;
        } else {
            // Hide body text
            message.bodyText.setVisibility(View.GONE);
            message.summaryText.setVisibility(View.VISIBLE);
            message.open = false;
        }
        // Regardless of which it is, the expand/collapse arrows needs updating
        message.updateArrow();
    }
}
