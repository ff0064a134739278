/*
 * Takes no arguments, so the listener learns only that the popup closed.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * Told when a QuickActionPopup closes without an item picked.
 */
public interface OnDismissCallback {
	void onDismiss();
}
