/*
 * Callback pair that a card uses to report a like or a dislike swipe.
 */
package com.Telrinex.Ventoura.Model;

public interface CardSwipeListener {
    public void onLike();

    public void onDislike();
}
