/*
 * Holds one tab's title, type id, weight and fragment. The pager reads the fragment and title by
 * position, and the constructor is the only place these fields are set.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;

class PageInfo {
    PageInfo(final CharSequence title, final int typeId, final int wei, final Fragment fragment) {
        super();
        this.title = title;
        this.typeId = typeId;
        weight = wei;
        this.fragment = fragment;
    }

    private Fragment fragment;
    private final CharSequence title;
    private final int typeId;
    private final int weight;

    Fragment getFragment() {
        return fragment;
    }

    CharSequence getTitle() {
        return title;
    }

    int getTypeId() {
        return typeId;
    }
}
