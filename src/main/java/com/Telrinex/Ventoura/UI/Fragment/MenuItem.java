package com.Telrinex.Ventoura.UI.Fragment;

/**
 * Holds one menu row: the icon resource, label and unread count read by MenuItemAdapter.
 */
class MenuItem {

    /**
     * Instantiates a new menu item.
     *
     * @param parent    the parent
     * @param iconRes   the icon res
     * @param text      the text
     * @param unreadCnt the unread cnt
     */
    public MenuItem(final MenuFragment parent, final int iconRes, final String text, final int unreadCnt) {
        super();
        this.parent = parent;
        this.iconRes = iconRes;
        this.text = text;
        unreadCount = unreadCnt;
    }

    final MenuFragment parent;

    /**
     * The icon res.
     */
    public int iconRes;
    /**
     * The text.
     */
    public String text;

    /**
     * The unread count.
     */
    public int unreadCount;

}
