/*
 * Receives the position of a list row that has just been removed.
 */
package com.Telrinex.Ventoura.UI.adapter;

public interface OnRemoveItemListener {
    public void onRemoveItem(int position);
}
