/*
 * Inflates the spacer layout into itself so that the layout can be used as a list separator.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.galvilio.wam.resources2.LayoutResources;

/** A spacer view inflated from the spacer layout. */
public class ListSpacer extends LinearLayout {
	public ListSpacer(Context context) {
		this(context, null);
	}

	public ListSpacer(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this view as the root attaches the inflated views directly as its children.
		inflater.inflate(LayoutResources.spacer_layout, this);
	}
}
