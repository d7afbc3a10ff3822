/*
 * Turns touches on a row layout into a press highlight and a toggle of its first child, which must
 * be a CheckedTextView. The new state is reported with the row position through the holder's
 * checkChangeListener. A toggle happens only on an UP that follows a DOWN seen here, and only
 * while the text view is enabled.
 */
package com.galvilio.wam.ui.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

class CheckedRowTouchListener implements View.OnTouchListener {

	final CheckListHolder holder;
	final int position;

	/**
	 * Remembers a DOWN, so a stray UP without one does not toggle.
	 */
	private boolean pressed;

	CheckedRowTouchListener(CheckListHolder holder, int position) {
		this.holder = holder;
		this.position = position;
		this.pressed = false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v instanceof LinearLayout) {
			CheckedTextView clicked = (CheckedTextView) ((LinearLayout) v).getChildAt(0);
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.pressed = true;
				clicked.setPressed(true);
			}
			if (this.pressed && (event.getAction() == MotionEvent.ACTION_UP)) {
				this.pressed = false;
				clicked.setPressed(false);
				if (clicked.isEnabled()) {
					clicked.setChecked(!clicked.isChecked());
					this.holder.checkChangeListener.onCheckedChanged(this.position, clicked.isChecked());
				}
			}
			// A cancel clears the highlight without toggling.
			if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				this.pressed = false;
				clicked.setPressed(false);
			}
		}
		// Touches are consumed even when the view is not a LinearLayout.
		return true;
	}
}
