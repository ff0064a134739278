/*
 * Holds one pager tab: its title, a type number, an id and the fragment shown on that page; the
 * pager adapters read the fragment and the title.
 */
package com.Telrinex.Ventoura.UI.Fragment;

import android.support.v4.app.Fragment;

class PageEntry {
	PageEntry(CharSequence title, int type, int profileId, Fragment profileFragment){
        this.title = title;
        this.type = type;
        this.id = profileId;
        this.fragment = profileFragment;
    }
	private Fragment fragment;
	private final CharSequence title;
	private final int type;
	private final int id;
	Fragment getFragment() {
		return fragment;
	}
	CharSequence getTitle() {
		return title;
	}
	int getType() {
		return type;
	}
	
}
