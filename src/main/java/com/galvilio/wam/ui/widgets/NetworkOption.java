package com.galvilio.wam.ui.widgets;

/**
 * One row of a check list dialog: a category id, its label, and whether it is checked and can be
 * changed.
 */
public class NetworkOption {
	public final String id;
	public final String label;
	public boolean checked;
	public final boolean enabled;

	public NetworkOption(String id, String label, boolean checked, boolean enabled) {
		this.id = id;
		this.label = label;
		this.checked = checked;
		this.enabled = enabled;
	}
}
