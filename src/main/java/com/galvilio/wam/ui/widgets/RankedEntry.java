/*
 * Sortable entry ordered by count descending and then by name ascending. For example, counts 5 and
 * 3 put the 5 first. A null name throws when counts tie.
 */
package com.galvilio.wam.ui.widgets;

public class RankedEntry implements Comparable {

	public String name;
	public long count;
	public int priority;
	int rank;
	long time;

	public RankedEntry() {
		this.priority = 0;
	}
	
	public int compareEntries(RankedEntry that) {
		if (this.count > that.count) {
			return -1;
		} else if (that.count > this.count) {
			return 1;
		} else {
			return this.name.compareTo(that.name);
		}
	}

	@Override
	public int compareTo(Object another) {
		return this.compareEntries((RankedEntry) another);
	}
}
