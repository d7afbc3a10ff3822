package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

public class SettingsItemButton extends SettingsItem {
	public SettingsItemButton(Context context) {
		this(context, null);
	}

	public SettingsItemButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private Button button;

	@Override
	protected void inflateControls() {
		button = (Button) findViewById(IdResources.settings_item_button);
	}

	@Override
	protected int getControlLayout() {
		return LayoutResources.settings_item_button_layout;
	}

	/**
	 * Sets an on click listener for this item, its button and its primary text.
	 *
	 * @param onClickListener The on click listener to use
	 */
	public void setButtonOnClickListener(View.OnClickListener onClickListener) {
		// The same listener goes on the row, its button and its primary text, so a tap on any of
		// them acts alike.
		setOnClickListener(onClickListener);
		button.setOnClickListener(onClickListener);
		primaryText.setOnClickListener(onClickListener);
	}

	/**
	 * Sets text to display in button
	 */
	public void setButtonText(int res) {
		// res is a string resource id.
		button.setText(res);
	}
}
