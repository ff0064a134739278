package com.Telrinex.Ventoura.UI.Activity;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects edits that would make the field's number fall outside the range.
 */
public class PriceRangeInputFilter implements InputFilter {
	final GuideSetTourPriceActivity activity;
	private int minValue;
	private int maxValue;

	public PriceRangeInputFilter(GuideSetTourPriceActivity activity,int minValue, int maxValue) {
		this.activity = activity;
		this.minValue = minValue;
		this.maxValue = maxValue;
	}

	private boolean isInRange(int a, int b, int c) {
		// Bounds are inclusive and may be given in either order.
		return b > a ? c >= a && c <= b : c >= b && c <= a;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		try {
			// New input is appended to the existing text, so "12" plus "3" is tested as 123.
			int input = Integer.parseInt(dest.toString() + source.toString());
			if (isInRange(minValue, maxValue, input))
				return null;
		} catch (final NumberFormatException nfe) { }
		// Non-numeric or int-overflowing text also ends here, which drops the inserted characters.
		return "";
	}
}
