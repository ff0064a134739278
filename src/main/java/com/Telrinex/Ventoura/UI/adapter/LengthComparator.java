/*
 * Sorts strings longest first: compare("abc", "a") gives 1 - 3 = -2, so "abc" comes first.
 */
package com.Telrinex.Ventoura.UI.adapter;

import java.util.Comparator;

class LengthComparator implements Comparator<String> {
	final ItemSorter owner;

	public LengthComparator(ItemSorter owner) {
		this.owner = owner;
	}

	@Override
	public int compare(String s1, String s2) {
		int l1 = s1.length();
		int l2 = s2.length();
		return l2 - l1;
	}
}
