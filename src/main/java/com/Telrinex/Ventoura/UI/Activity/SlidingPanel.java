/*
 * Builds a full-screen text panel in code and lays it over the setup activity's content view,
 * hidden until show is called. The constructor only builds the views: one of the two
 * initial...Listeners methods must be called to give Done its action, which either adds a
 * highlight or stores the bio. Showing and hiding fade with the activity's shared animations.
 */
package com.Telrinex.Ventoura.UI.Activity;

import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A text input over the guide's profile setup: mode 0 adds a highlight (page 5), mode 1 sets the
 * bio (page 6).
 */
class SlidingPanel {

	final GuideProfileInitializeActivity activity;
	private final LinearLayout layout;
	final EditText input;
	private final Button doneButton;

	SlidingPanel(GuideProfileInitializeActivity activity, int maxCharacters, int mode) {
		this.activity = activity;
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(activity.getResources().getColor(R.color.white));
		input = new EditText(activity);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxCharacters) });
		// Mode 0 keeps the field to one line; any other mode allows several lines.
		input.setSingleLine(mode == 0);
		doneButton = new Button(activity);
		doneButton.setText("Done");
		layout.addView(input);
		layout.addView(doneButton);
		((ViewGroup) activity.findViewById(android.R.id.content)).addView(layout,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The panel is added to the content view first and then hidden, so it exists but takes no
		// space until show.
		layout.setVisibility(View.GONE);
	}

	void initialAttractionsListeners() {
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String text = input.getText().toString().trim();
				if (text.length() > 0) {
					// New highlights are passed with -1 as their position. Blank text adds
					// nothing, but the panel still closes.
					activity.setAttractionItem(text, -1);
				}
				// The field is cleared each time, so the panel opens empty for the next highlight.
				input.setText("");
				hide();
			}
		});
	}

	void initialAboutMeListeners() {
		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bio is trimmed and stored even when empty, then pushed to page 6's display.
				// The field keeps its text for the next opening.
				activity.biography = input.getText().toString().trim();
				activity.PushSelectedItem(6, activity.biography);
				hide();
			}
		});
	}

	public void hide() {
		layout.startAnimation(activity.fadeOutAnimation);
		layout.setVisibility(View.GONE);
	}

	public void show() {
		layout.startAnimation(activity.fadeInAnimation);
		layout.setVisibility(View.VISIBLE);
	}

	public boolean isShown() {
		// True while the panel is VISIBLE or INVISIBLE; only GONE counts as hidden.
		return layout.getVisibility() != View.GONE;
	}
}
