package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

/** Displays a label and a value that may be selected from a dialog. */
public class SettingsItemDialog extends SettingsItem {
	public SettingsItemDialog(Context context) {
		this(context, null);
	}

	public SettingsItemDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View launcher;

	@Override
	protected void inflateControls() {
		// launcher must exist in the dialog layout; it is used without a null check.
		launcher = findViewById(IdResources.settings_item_dialogLauncher);

		// If we should display the "button" under the text, not next to it
		// we don't want to enable launcher item itself
		if (getControlAreaBelow()) {
			launcher.setClickable(false);
			launcher.setFocusable(false);
		}
	}

	/** Whether or not to place the control area below the primary/secondary text (versus beside it) **/
	@Override
	protected boolean getControlAreaBelow() {
		// True on API 12 and above, where the launcher sits below the text.
		return Build.VERSION.SDK_INT > 11;
	}

	@Override
	protected int getControlLayout() {
		return LayoutResources.settings_item_dialog_layout;
	}

	/**
	 * Sets an on click listener for the dialog launcher.
	 *
	 * @param onClickListener The on click listener to use
	 */
	public void setButtonOnClickListener(OnClickListener onClickListener) {
		// Only set this if the item is the launcher (otherwise it will just use
		// the main on click from the parent)
		if (!getControlAreaBelow()) {
			launcher.setOnClickListener(onClickListener);
		}
		setOnClickListener(onClickListener);
	}

	/** Sets the text shown for the currently selected value. */
	public void setSpinnerText(String text) {
		// Beside the text, the value is shown as secondary text; below it, the launcher must be a
		// Button.
		if (!getControlAreaBelow()) {
			setSecondaryText(text);
		}
		else {
			((Button) launcher).setText(text);
		}
	}

}
