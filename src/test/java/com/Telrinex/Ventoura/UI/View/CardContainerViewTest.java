/*
 * Tests the swipe card stack and its card adapter under Robolectric. The first test fills a
 * CardContainerView with two cards, lays it out at 900x1200 and drags across it with
 * dispatchTouchEvent. It checks that each swipe calls the top card's listener, which records into
 * judged, and that the name and age text views move on to the next card. The second test checks
 * that a recycled card view is reused for a guide and shows the star drawable for the guide's
 * score.
 */
package com.Telrinex.Ventoura.UI.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.Telrinex.Ventoura.Enum.Gender;
import com.Telrinex.Ventoura.Enum.UserRole;
import com.Telrinex.Ventoura.JSONEntity.JSONVentoura;
import com.Telrinex.Ventoura.Model.CardModel;
import com.Telrinex.Ventoura.Model.CardSwipeListener;
import com.Telrinex.Ventoura.R;
import com.Telrinex.Ventoura.UI.adapter.VentouraCardAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CardContainerViewTest {
	/**
	 * Each card's listener appends "like <name>" or "nope <name>" here, so entry order is swipe
	 * order; JUnit makes a new instance per test, so the list starts empty in each.
	 */
	private final List<String> judged = new ArrayList<String>();

	/**
	 * Builds a FEMALE traveller card with tour type -1 whose like and dislike callbacks record
	 * under the given name.
	 */
	private CardModel card(final String name, int age) {
		JSONVentoura ventoura = new JSONVentoura();
		ventoura.setFirstname(name);
		ventoura.setAge(age);
		ventoura.setGender(Gender.FEMALE);
		ventoura.setUserRole(UserRole.TRAVELLER);
		ventoura.setTourType(-1);
		CardModel model = new CardModel(ventoura);
		model.setOnCardDimissedListener(new CardSwipeListener() {
			@Override
			public void onLike() {
				judged.add("like " + name);
			}

			@Override
			public void onDislike() {
				judged.add("nope " + name);
			}
		});
		return model;
	}

	/**
	 * Sends down, move and up at y=400, 50 ms apart and sharing one down time; swipe(view, 300,
	 * 800) goes 300, 550, 800, a 500-pixel drag to the right.
	 */
	private static void swipe(View view, float fromX, float toX) {
		long time = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, 400, 0));
	}

	@Test
	public void swipesJudgeTheTopCardAndItsTextsFollow() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		CardContainerView container = new CardContainerView(activity, null);
		TextView name = new TextView(activity);
		TextView age = new TextView(activity);
		container.setVentouraNameTextView(name);
		container.setVentouraAgeTextView(age);
		container.setVentouraLocationTextView(new TextView(activity));
		VentouraCardAdapter adapter = new VentouraCardAdapter(activity);
		adapter.add(card("Ana", 31));
		adapter.add(card("Bo", 27));
		container.setAdapter(adapter);
		// Measuring and laying out first gives the container and its cards a size before any touch
		// arrives.
		container.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 900, 1200);

		assertEquals(2, container.getRemainingCount());
		// The test does not assume which card is on top: it reads the shown name and derives the
		// other card from it.
		String top = name.getText().toString();
		swipe(container, 300, 800);
		assertEquals("like " + top, judged.get(0));
		String next = name.getText().toString();
		assertEquals(top.equals("Ana") ? "Bo" : "Ana", next);
		// The age text must follow the new top card: 31 for Ana, 27 for Bo.
		assertEquals(next.equals("Ana") ? "31" : "27", age.getText().toString());
		// A leftward drag from 600 to 100 must dislike the last card, leaving none and clearing
		// the name text.
		swipe(container, 600, 100);
		assertEquals("nope " + next, judged.get(1));
		assertEquals(0, container.getRemainingCount());
		assertEquals("", name.getText().toString());
	}

	@Test
	public void guideCardShowsStarsOfItsScoreOutOfTen() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VentouraCardAdapter adapter = new VentouraCardAdapter(activity);
		CardModel guide = card("Gil", 40);
		guide.getVentoura().setUserRole(UserRole.GUIDE);
		guide.getVentoura().setTourType(0);
		guide.getVentoura().setAvgReviewScore(9);
		adapter.add(guide);
		adapter.add(card("Ana", 31));
		// the card view that showed a traveller (position 0, the last added), who has no stars, is
		// reused for the guide
		FrameLayout parent = new FrameLayout(activity);
		View card = adapter.getView(0, null, parent);
		// assertSame proves the convertView was reused rather than a new card being inflated.
		assertSame(card, adapter.getView(1, card, parent));
		ImageView stars = (ImageView) card.findViewById(R.id.ventoura_stars_iv);
		assertEquals(View.VISIBLE, stars.getVisibility());
		// shadowOf reports which drawable resource the star image was created from; score 9 must
		// give rating_star_9.
		assertEquals(R.drawable.rating_star_9, shadowOf(stars.getDrawable()).getCreatedFromResId());
	}
}
