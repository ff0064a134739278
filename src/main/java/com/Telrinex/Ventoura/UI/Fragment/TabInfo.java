/*
 * Holds one tab's title, position and extra int together with the fragment shown in it; only the
 * fragment field is not final.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;

class TabInfo {
    private final CharSequence title;
    private final int position;
    private final int extra;
    private Fragment fragment;

    TabInfo( CharSequence _title, int _position, int _extra, Fragment _fragment )
    {
        title = _title;
        position = _position;
        extra = _extra;
        fragment = _fragment;
    }

    Fragment getFragment()
    {
        return fragment;
    }

    CharSequence getTitle()
    {
        return title;
    }
    int getPosition() { return position; }
}
