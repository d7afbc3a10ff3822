package com.galvilio.wam.ui.widgets;

/**
 * One slice of a PieChart: its value, the size it is drawn with, and its colour.
 */
public class PieSlice {
	public int id;
	public long value;
	public long size;
	public int color;
}
