/*
 * Checked control that uses the platform Switch when that class can be loaded, and the layout's
 * CheckBox otherwise; callers reach it through getButton. The static block probes for Switch once.
 * Each constructor then builds a Switch by reflection, applies the switch text style and adds it.
 * If reflection fails, the flag is cleared and the CheckBox is kept. setState sets enabled,
 * focusable and checked from a tagged boolean, and the change listener is attached only while the
 * wrapper itself is enabled.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;

import com.galvilio.util.JsonBoolean;
import com.galvilio.util.Tagged;
import com.galvilio.wam.resources.IdResources;
import com.galvilio.wam.resources.LayoutResources;
import com.galvilio.wam.resources.StyleResources;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class SwitchWrapper extends LinearLayout {

	private CompoundButton button;

	/**
	 * Static, so one failed construction turns off the Switch for every later SwitchWrapper in the
	 * process.
	 */
	private static boolean switchAvailable;

	static {
		try {
			Class.forName("android.widget.Switch");
			switchAvailable = true;
		} catch (Exception e) {
			switchAvailable = false;
		}
	}

	private OnCheckedChangeListener	checkedChangeListener;

	public SwitchWrapper(Context context) {
		this(context, null);
	}

	public SwitchWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);

		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(LayoutResources.switch_wrapper, this);

		// Starts as the layout's CheckBox and is replaced below when a Switch is built.
		this.button = (CheckBox) this.findViewById(IdResources.switch_wrapper_check_box);
		final LinearLayout container = (LinearLayout) this.findViewById(IdResources.switch_wrapper_container);

		// Replace the check box with a platform Switch when the class exists; fall back to the check box on failure.
		if (switchAvailable) {
			try {
				Class<?> switchClass = Class.forName("android.widget.Switch");

				// Reflection avoids any direct reference to Switch in this class.
				Constructor<?> switchConstructor = switchClass.getConstructor(Context.class);
				this.button = (CompoundButton) switchConstructor.newInstance(context);

				Method setSwitchTextAppearanceMethod = switchClass.getMethod("setSwitchTextAppearance", Context.class, int.class);
				setSwitchTextAppearanceMethod.invoke(this.button, context, StyleResources.switch_text);

				// The container's children, the CheckBox among them, are dropped, and the Switch
				// is added to the wrapper itself.
				container.removeAllViews();
				this.addView(this.button);
			} catch (Exception e) {
				switchAvailable = false;
				// On fallback the CheckBox leaves the container and is added directly to the
				// wrapper.
				this.button = (CheckBox) this.findViewById(IdResources.switch_wrapper_check_box);
				container.removeAllViews();
				this.addView(this.button);
			}
		}
	}

	public CompoundButton getButton() {
		return this.button;
	}

	@Override
	public boolean performClick() {
		// A click on the wrapper goes to the inner button, which toggles it and fires any listener
		// attached to it.
		return this.button.performClick();
	}

	/**
	 * The listener is stored even while disabled, so setState can attach it later. The check uses
	 * the wrapper's own enabled state, not the button's.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.checkedChangeListener = listener;
		if (this.isEnabled()) {
			this.button.setOnCheckedChangeListener(listener);
		} else {
			this.button.setOnCheckedChangeListener(null);
		}
	}

	/**
	 * Checked is set before the listener is reattached, so an enabled wrapper that already holds a
	 * listener fires it on a change. For example, flagged false with value true disables the
	 * button and shows it checked. The state and its value must be non-null.
	 */
	public void setState(Tagged<JsonBoolean> state) {
		this.button.setEnabled(state.isFlagged());
		this.button.setFocusable(state.isFlagged());
		this.button.setChecked(state.getValue().getValue());
		this.setOnCheckedChangeListener(this.checkedChangeListener);
	}
}
