/*
 * QuickScroll always passes the row under the finger as childposition and 0 as groupposition.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * What QuickScroll asks of a list's adapter: the letter shown for a row, and the row to jump to.
 */
public interface LetterIndexer {
	String getIndicatorForPosition(int childposition, int groupposition);

	int getScrollPosition(int childposition, int groupposition);
}
