/*
 * Receives the popup, the picked position and that item's action id.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * Told which item of a QuickActionPopup was picked.
 */
public interface OnActionItemClickListener {
	void onItemClick(QuickActionPopup source, int pos, int actionId);
}
