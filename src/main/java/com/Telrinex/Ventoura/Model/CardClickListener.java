/*
 * One-method callback that a CardModel stores as its click listener.
 */
package com.Telrinex.Ventoura.Model;

public interface CardClickListener {
    public void OnClickListener();
}
