/*
 * Holds the id and title of one popup entry. sticky has no setter here, so isSticky returns false
 * for every item built by this class.
 */
package com.Telrinex.Ventoura.UI.View;

/**
 * One item of a QuickActionPopup; a sticky item leaves the popup open when picked.
 */
public class ActionItem {
	private final int actionId;
	private final String title;
	private boolean sticky;

	public ActionItem(int actionId, String title) {
		this.actionId = actionId;
		this.title = title;
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public boolean isSticky() {
		return sticky;
	}
}
