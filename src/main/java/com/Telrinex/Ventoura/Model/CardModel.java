/*
 * Wraps one JSONVentoura for a swipeable card and carries optional swipe and click callbacks.
 * Lombok generates getters, equals, hashCode and toString over every field, so two cards compare
 * equal only when their data, drawables and listeners are all equal.
 */
package com.Telrinex.Ventoura.Model;

import android.graphics.drawable.Drawable;

import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

@Getter
@EqualsAndHashCode
@ToString
public class CardModel {
    private JSONVentoura ventoura;
    private Drawable cardLikeImageDrawable;
    private Drawable cardDislikeImageDrawable;
    /**
     * Stays null until setOnCardDimissedListener is called, so callers of the getter must check
     * for null before invoking onLike or onDislike.
     */
    private CardSwipeListener mOnCardDimissedListener = null;
    private CardClickListener mOnClickListener = null;

    public CardModel(JSONVentoura ventoura) {
        this.ventoura = ventoura;
    }

    public CardSwipeListener getOnCardDimissedListener() {
        return this.mOnCardDimissedListener;
    }

    public CardClickListener getOnClickListener() {
        return this.mOnClickListener;
    }

    public void setOnCardDimissedListener(CardSwipeListener listener) {
        this.mOnCardDimissedListener = listener;
    }

    public void setOnClickListener(CardClickListener listener) {
        this.mOnClickListener = listener;
    }

}
