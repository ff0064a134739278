/*
 * Shows a stack of swipe cards taken from a CardStackAdapter, with the top card following the
 * finger. Each adapter change moves the adapter's cards onto the stack. mCardModelList and
 * cardViews are parallel lists whose index 0 is the top card; every removal takes from both so
 * they stay aligned. A throw past a third of the width, or the like and dislike calls, dismiss the
 * top card and tell its listener. The name, age and city views always show the current top card.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.Telrinex.Ventoura.AndroidService.ServiceProvider;
import com.Telrinex.Ventoura.Entity.City;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Model.CardModel;
import com.Telrinex.Ventoura.Model.CardSwipeListener;
import com.Telrinex.Ventoura.UI.adapter.CardStackAdapter;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;

/**
 * A stack of swipe cards. It takes the cards its adapter holds (and those added later); the top
 * card follows the finger: thrown right it is liked, left it is noped, and a tap on its click view
 * opens it. The top card's name, age and city are shown in the three text views.
 */
public class CardContainerView extends FrameLayout {
	/**
	 * Index 0 is the top card; cardViews holds its view at the same index.
	 */
	@Getter
	private List<CardModel> mCardModelList = new ArrayList<CardModel>();
	private List<View> cardViews = new ArrayList<View>();
	private CardStackAdapter adapter;
	private TextView ventouraNameTextView;
	private TextView ventouraAgeTextView;
	private TextView ventouraLocationTextView;
	private int clickViewId;
	private float downX;
	private float downY;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			takeCards();
		}
	};

	public CardContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The old adapter is unregistered so that only the new one feeds the stack, and cards it
	 * already holds are taken at once.
	 */
	public void setAdapter(CardStackAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		takeCards();
	}

	// moves the adapter's cards under those already shown
	private void takeCards() {
		// The loop ends only when pop lowers the adapter's count. Each view goes to child index 0,
		// beneath the cards already shown, while its model is appended, so the first card taken
		// stays on top.
		while (adapter.getCount() > 0) {
			View card = adapter.getView(0, null, this);
			mCardModelList.add(adapter.pop());
			cardViews.add(card);
			addView(card, 0);
		}
		showTopCardTexts();
	}

	public int getRemainingCount() {
		return mCardModelList.size();
	}

	public void clearStack() {
		mCardModelList.clear();
		cardViews.clear();
		removeAllViews();
		showTopCardTexts();
	}

	public void setVentouraNameTextView(TextView textView) {
		ventouraNameTextView = textView;
	}

	public void setVentouraAgeTextView(TextView textView) {
		ventouraAgeTextView = textView;
	}

	public void setVentouraLocationTextView(TextView textView) {
		ventouraLocationTextView = textView;
	}

	public void setClickViewId(int clickViewId) {
		this.clickViewId = clickViewId;
	}

	public void likeFromOutPut() {
		dismissTopCard(true);
	}

	public void dislikeFromOutPut() {
		dismissTopCard(false);
	}

	/**
	 * An empty stack does nothing. The texts move to the next card before the listener runs.
	 */
	private void dismissTopCard(boolean liked) {
		if (mCardModelList.isEmpty()) {
			return;
		}
		CardModel model = mCardModelList.remove(0);
		removeView(cardViews.remove(0));
		showTopCardTexts();
		CardSwipeListener listener = model.getOnCardDimissedListener();
		if (listener != null) {
			if (liked) {
				listener.onLike();
			} else {
				listener.onDislike();
			}
		}
	}

	private void showTopCardTexts() {
		// Only the name view is checked, so all three text setters must be called before any card
		// arrives.
		if (ventouraNameTextView == null) {
			return;
		}
		if (mCardModelList.isEmpty()) {
			ventouraNameTextView.setText("");
			ventouraAgeTextView.setText("");
			ventouraLocationTextView.setText("");
			return;
		}
		JSONVentoura ventoura = mCardModelList.get(0).getVentoura();
		ventouraNameTextView.setText(ventoura.getFirstname());
		ventouraAgeTextView.setText(String.valueOf(ventoura.getAge()));
		City city = ServiceProvider.getCityService(getContext()).getCityById(ventoura.getCity());
		ventouraLocationTextView.setText(city == null ? "" : city.getCityName());
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Every touch is taken from the children while cards remain; taps on the click view are
		// found by hand in onTouchEvent.
		return !mCardModelList.isEmpty();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mCardModelList.isEmpty()) {
			return false;
		}
		View top = cardViews.get(0);
		// A movement under 10 dp is still a tap; at density 2 that is 20 pixels.
		float slop = 10 * getResources().getDisplayMetrics().density;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - downX;
				dragging |= Math.abs(dx) > slop || Math.abs(event.getY() - downY) > slop;
				top.setTranslationX(dx);
				// The tilt grows with the drag: dx 300 on a 600-pixel-wide view tilts the card 7.5
				// degrees.
				top.setRotation(dx / getWidth() * 15);
				return true;
			case MotionEvent.ACTION_UP:
				float moved = event.getX() - downX;
				top.setTranslationX(0);
				top.setRotation(0);
				// On a 900-pixel-wide view a release 300 or more pixels to the right likes the
				// card, and one 300 or more to the left noped it.
				if (moved > getWidth() / 3f) {
					dismissTopCard(true);
				} else if (moved < -getWidth() / 3f) {
					dismissTopCard(false);
				} else if (!dragging && isOnClickView(top, event)) {
					if (mCardModelList.get(0).getOnClickListener() != null) {
						mCardModelList.get(0).getOnClickListener().OnClickListener();
					}
				}
				return true;
			// Other actions, such as a cancel, put the card back without dismissing it.
			default:
				top.setTranslationX(0);
				top.setRotation(0);
				return true;
		}
	}

	/**
	 * Converts the touch from container coordinates to the click view's through their screen
	 * positions. With the container at x 0, the click view at x 100 and a touch at x 150, the
	 * local x is 50, which is inside when the view is at least 50 wide.
	 */
	private boolean isOnClickView(View card, MotionEvent event) {
		View clickView = card.findViewById(clickViewId);
		if (clickView == null) {
			return false;
		}
		int[] container = new int[2];
		int[] target = new int[2];
		getLocationOnScreen(container);
		clickView.getLocationOnScreen(target);
		float x = event.getX() + container[0] - target[0];
		float y = event.getY() + container[1] - target[1];
		return x >= 0 && y >= 0 && x <= clickView.getWidth() && y <= clickView.getHeight();
	}
}
