/*
 * Builds a vertical popup menu of action rows and shows it as a dropdown below an anchor view. The
 * constructor inflates the root layout through setRootViewId, which must run before any
 * addActionItem, because rows go into the container found there. Each added row gets a click
 * handler holding its position and action id; a click reports to the item-click listener and, for
 * a non-sticky item, sets dismissRequested and then dismisses. onDismiss reads that flag to tell a
 * close from an item click from any other close. show calls preShow, hides the last row's divider,
 * then drops the popup down below the anchor.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Telrinex.Ventoura.UI.Activity.R;

import java.util.ArrayList;
import java.util.List;

public class QuickActionPopup extends BasePopup implements PopupWindow.OnDismissListener {
	/**
	 * Kept in the same order as the rows, so the position held by a row's click handler is also
	 * that row's index here for getActionItem.
	 */
	private List<ActionItem> actionItems = new ArrayList<ActionItem>();
	private LayoutInflater inflater;
	private View rootView;
	private ViewGroup itemContainer;
	private OnDismissCallback onDismissListener;
	private ScrollView scroller;
	OnActionItemClickListener onItemClickListener;
	private int selectedIndex  = 0;
	/**
	 * insertIndex and actionCount both start at 0 and both grow once per addActionItem, so they
	 * stay equal: one is the child slot for the next row, the other the row count that show uses
	 * to find the last row.
	 */
	private int insertIndex = 0;
	private int actionCount ;
	/**
	 * Set by a non-sticky item click just before dismiss() and cleared again in onDismiss.
	 */
	boolean dismissRequested;

	public QuickActionPopup(Context context) {
		super(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Must come after the inflater assignment, since setRootViewId inflates with it.
			setRootViewId(R.layout.popup_vertical);
		actionCount = 0;
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);
		// Read before actionCount is incremented below, so the first item gets position 0; the
		// third item added reports position 2 when clicked.
		final int position = actionCount;
		String title = action.getTitle();
		View container;
		container = inflater.inflate(R.layout.popup_menu_action_item_vertical, null);
		TextView tv_title = (TextView) container.findViewById(R.id.tv_title);
		// A null title hides the text view, so the row shows no empty text line.
		if (title != null) {
			tv_title.setText(title);
		} else {
			tv_title.setVisibility(View.GONE);
		}

		final int actionId = action.getActionId();

		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (onItemClickListener != null) {
					onItemClickListener.onItemClick(QuickActionPopup.this, position, actionId);
				}
				// Non-sticky items close the popup without notifying the dismiss callback
				if (!getActionItem(position).isSticky()) {
					dismissRequested = true;
					dismiss();
				}
			}
		});
		container.setFocusable(true);
		container.setClickable(true);
		// Inserting at insertIndex keeps rows in the order they were added; after two items the
		// third goes in slot 2.
		itemContainer.addView(container, insertIndex);
			actionCount ++;
		insertIndex++;
	}

	public ActionItem getActionItem(int index) {
		return actionItems.get(index);
	}

	@Override
	public void onDismiss() {

		// The callback fires only if the popup closed without an item click having set
		// dismissRequested, which holds for this closing only.
		if (!dismissRequested && onDismissListener != null)
			onDismissListener.onDismiss();
		dismissRequested = false;
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		onItemClickListener = listener;
	}
	/**
	 * Registers the click listener only; nothing here hooks the popup's own dismiss event.
	 */
	public void setOnDismissListener(OnDismissCallback listener) {
		// With this as the argument the call goes to an inherited overload that takes a
		// PopupWindow.OnDismissListener, which hooks onDismiss; the caller's callback is stored
		// next.
		setOnDismissListener(this);
		onDismissListener = listener;
	}

	public void setRootViewId(int id) {
		// The layout is inflated with no parent, so the WRAP_CONTENT params below are set by hand.
		// A new root replaces the item container, so rows added before a later call stay in the
		// old root.
		rootView = (ViewGroup) inflater.inflate(id, null);
		itemContainer = (ViewGroup) rootView.findViewById(R.id.tracks);
		scroller = (ScrollView) rootView.findViewById(R.id.scroller);
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		rootView.setLayoutParams(lp);
		setContentView(rootView);
	}
	public void show(View anchor) {
		// preShow runs before the animation style is set and the popup is shown.
		preShow();
		// Hide the divider below the last item
		View v = itemContainer.getChildAt(actionCount-1);
		View divider = v.findViewById(R.id.popup_menu_action_item_divider);
		divider.setVisibility(View.GONE);
		popupWindow.setAnimationStyle(R.style.anim_option_menu_popup);
		popupWindow.showAsDropDown(anchor);
	}
}
