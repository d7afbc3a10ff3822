/*
 * List adapter for the navigation drawer. Each row shows a NavItem's title and an icon chosen by
 * whether that position is the selected one. Selection starts at 0. setSelected stores the index
 * and notifies the list, so the visible rows redraw with the matching icons.
 */
package com.galvilio.wam.ui.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvilio.wam.resources2.IdResources;
import com.galvilio.wam.resources2.LayoutResources;

import java.util.List;

public class NavDrawerAdapter extends BaseAdapter {

	private Context context;
	private List<NavItem> items;
	private int selected;

	public NavDrawerAdapter(Context context, List<NavItem> items) {
		this.context = context;
		this.items = items;
		this.selected = 0;
	}

	public void setSelected(int index) {
		this.selected = index;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, and only a fresh row is inflated from the drawer item layout,
        // with no parent.
        if (convertView == null) {
        	final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(LayoutResources.nav_drawer_list_item, null);
        }

		final ImageView icon = (ImageView) convertView.findViewById(IdResources.icon);
		final TextView title = (TextView) convertView.findViewById(IdResources.title);

		// The icon and title are both rebound on every call, so a recycled row never keeps the
		// icon or title of the item it showed before.
		icon.setImageResource(this.items.get(position).getIconResource(position == this.selected));
		title.setText(this.items.get(position).getTitle());
		return convertView;
	}
}
