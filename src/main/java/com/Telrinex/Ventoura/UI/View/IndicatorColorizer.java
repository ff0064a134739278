/*
 * SlidingTabLayout calls this with the selected page's index each time it draws.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * Gives SlidingTabLayout the colour of the line under each tab.
 */
public interface IndicatorColorizer {
	int getIndicatorColor(int position);
}
