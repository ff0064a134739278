/*
 * Holds one side-menu row: its icon resource, its title and its starting unread count.
 * LeftMenuAdapter reads these fields directly.
 */
package com.Telrinex.Ventoura.UI.Fragment;

class LeftMenuItem {

	final GuideLeftMenuFragment fragment;
	public int iconRes;
	public String title;
	public int unreadCount;

	public LeftMenuItem(GuideLeftMenuFragment fragment, int iconRes, String title, int unreadCount) {
		this.fragment = fragment;
		this.iconRes = iconRes;
		this.title = title;
		this.unreadCount = unreadCount;
	}
}
