package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * List adapter for a check list dialog. Each row is a LinearLayout whose first child is the
 * CheckedTextView of one option; a tap toggles it and reports the change.
 */
public class CheckListHolder extends ArrayAdapter<NetworkOption> {

	final CheckChangeListener checkChangeListener;

	public CheckListHolder(Context context, List<NetworkOption> items, CheckChangeListener listener) {
		super(context, 0, items);
		this.checkChangeListener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NetworkOption item = getItem(position);
		LinearLayout row = new LinearLayout(getContext());
		CheckedTextView check = (CheckedTextView) LayoutInflater.from(getContext())
				.inflate(android.R.layout.simple_list_item_multiple_choice, row, false);
		check.setText(item.label);
		check.setChecked(item.checked);
		check.setEnabled(item.enabled);
		row.addView(check);
		row.setOnTouchListener(new CheckedRowTouchListener(this, position));
		return row;
	}
}
