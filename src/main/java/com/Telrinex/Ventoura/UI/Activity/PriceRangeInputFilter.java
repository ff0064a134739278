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
			// The text as the edit would leave it: "12" with "3" typed at the start is tested as 312,
			// and "500" selected and replaced by "8" as 8.
			int input = Integer.parseInt(dest.subSequence(0, dstart) + source.subSequence(start, end).toString()
					+ dest.subSequence(dend, dest.length()));
			if (isInRange(minValue, maxValue, input))
				return null;
		} catch (final NumberFormatException nfe) { }
		// Non-numeric or int-overflowing text also ends here, which drops the inserted characters.
		return "";
	}
}
