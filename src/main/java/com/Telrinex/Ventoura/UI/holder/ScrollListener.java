package com.Telrinex.Ventoura.UI.holder;

import android.widget.AbsListView;

/**
 * Scroll listener to listen list view and making adjust the scroll right ly
 */
public interface ScrollListener {
    void adjustScroll(int scrollHeight);

    /**
     * Same arguments as AbsListView.OnScrollListener.onScroll, plus the current vertical scroll
     * offset scrollY.
     */
    void onScroll(AbsListView view, int firstVisibleItem,
                  int visibleItemCount, int totalItemCount, int scrollY);
}
