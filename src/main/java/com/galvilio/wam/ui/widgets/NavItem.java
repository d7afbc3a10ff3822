package com.galvilio.wam.ui.widgets;

/**
 * One navigation drawer entry: a title and the icons for its normal and selected states.
 */
public class NavItem {
	private final String title;
	private final int icon;
	private final int selectedIcon;

	public NavItem(String title, int icon, int selectedIcon) {
		this.title = title;
		this.icon = icon;
		this.selectedIcon = selectedIcon;
	}

	public String getTitle() {
		return this.title;
	}

	public int getIconResource(boolean selected) {
		return selected ? this.selectedIcon : this.icon;
	}
}
