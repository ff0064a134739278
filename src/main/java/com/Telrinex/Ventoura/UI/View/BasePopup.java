/*
 * Wraps one PopupWindow that subclasses configure through preShow before showing it.
 * setContentView must come first.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow around one content view, closed by a touch outside it.
 */
public class BasePopup {
	protected Context context;
	protected PopupWindow popupWindow;
	private View rootView;

	public BasePopup(Context context) {
		this.context = context;
		popupWindow = new PopupWindow(context);
	}

	public void setContentView(View root) {
		rootView = root;
		popupWindow.setContentView(root);
	}

	/**
	 * Throws when no content view has been given, so call order matters. The popup sizes itself to
	 * its content, and being focusable and outside-touchable lets a touch outside close it.
	 */
	protected void preShow() {
		if (rootView == null) {
			throw new IllegalStateException("setContentView first");
		}
		// A colour of 0 gives a fully transparent background, so only the content view is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	public void dismiss() {
		popupWindow.dismiss();
	}
}
