/*
 * Sorts entries newest first by parsing each last-active string with DateUtil and comparing the
 * two dates.
 */
package com.Telrinex.Ventoura.Ghost.sync;

import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Util.DateUtil;

import java.util.Comparator;

// Orders the most recently active entries first.
class LastActiveComparator implements Comparator<JSONVentoura> {

	final SqliteVentouraRepository owner;
	LastActiveComparator (SqliteVentouraRepository owner) {
		this.owner = owner;
	}
	
    @Override
    public int compare(JSONVentoura left, JSONVentoura right) {
        // The arguments are swapped, right before left, so later times sort ahead of earlier ones.
        return DateUtil.fromStringToDate(right.getLastTimeActive(), null)
		    .compareTo(
			    DateUtil.fromStringToDate(left.getLastTimeActive(), null)
			    );
    }
}
