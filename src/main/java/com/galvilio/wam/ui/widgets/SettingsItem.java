/*
 * Base layout for a settings row, with a primary text, a secondary text that can be hidden and a
 * control area placed to the right or below. The attribute constructor inflates the shared layout
 * and picks the control area from getControlAreaBelow. It then inflates the subclass's
 * getControlLayout into that area and calls inflateControls, so subclasses can find their controls
 * there. The single-argument constructor inflates nothing and leaves every view field null.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvilio.wam.resources.DrawableResources;
import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

public abstract class SettingsItem extends LinearLayout {

	protected TextView primaryText;
	protected TextView secondaryText;

	protected LinearLayout controlArea;

	protected SettingsItem(Context context) {
		super(context, null);
	}

	protected SettingsItem(Context context, AttributeSet attrs) {
		super(context, attrs);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(LayoutResources.settings_item_layout, this);

		this.primaryText = (TextView) this.findViewById(IdResources.settings_item_primary_text);
		this.secondaryText = (TextView) this.findViewById(IdResources.settings_item_secondary_text);
		// getControlAreaBelow, getControlLayout and inflateControls all run inside this super
		// constructor, before the subclass's own fields are initialised, so they must not rely on
		// those fields.
		this.controlArea = (LinearLayout) this.findViewById(this.getControlAreaBelow()
				? IdResources.settings_item_control_area_bottom
				: IdResources.settings_item_control_area_right);
		this.controlArea.setVisibility(View.VISIBLE);

		inflater.inflate(this.getControlLayout(), this.controlArea);

		// Runs once the control layout is in place and before the XML attributes are applied.
		this.inflateControls();

		this.setOrientation(LinearLayout.VERTICAL);

		this.applyAttributes(context, attrs);

		this.setBackgroundResource(DrawableResources.settings_item_background);
	}

	/**
	 * Copies android:text from the XML attributes into the primary text, then recycles the
	 * TypedArray.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] {
				android.R.attr.text
		});
		if (a.length() > 0) {
			this.setPrimaryText(a.getString(0));
		}
		a.recycle();
	}

	abstract void inflateControls();

	protected boolean getControlAreaBelow() {
		return false;
	}

	abstract int getControlLayout();

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.primaryText.setEnabled(enabled);
		this.secondaryText.setEnabled(enabled);
	}

	public void setPrimaryText(String text) {
		this.primaryText.setText(text);
	}

	/**
	 * The resource-id form always shows the secondary text. The String form hides it for null or
	 * empty text: "" sets GONE and "On" sets VISIBLE.
	 */
	public void setSecondaryText(int key) {
		this.secondaryText.setText(key);
		this.secondaryText.setVisibility(VISIBLE);
	}

	public void setSecondaryText(String text) {
		this.secondaryText.setText(text);
		this.secondaryText.setVisibility(((text == null) || (text.length() == 0)) ? GONE : VISIBLE);
	}
}
