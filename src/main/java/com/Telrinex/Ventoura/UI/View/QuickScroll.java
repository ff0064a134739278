/*
 * Maps a drag along this strip to a row of the attached list, scrolls there, and draws the row's
 * letter in a rounded bubble at the finger's height. init must attach the list and its
 * LetterIndexer first; until then, and whenever the list is empty, touches are not taken.
 * setPopupColor turns its dp sizes into pixels.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A fast-scroll strip beside a list: dragging along it jumps the list to the matching row and shows
 * that row's letter in a bubble.
 */
public class QuickScroll extends View {
	public static final int DEFAULT_BACKGROUND_COLOR = Color.parseColor("#F0F0F0");
	public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#6E6E6E");
	private ListView listView;
	private LetterIndexer indexer;
	private final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float cornerRadius;
	/**
	 * The bubble's side is the text size times this: 24 dp text at density 2 is 48 pixels, and
	 * with 2 ems the bubble is 96 pixels square.
	 */
	private int ems = 2;
	private String letter;
	/**
	 * The finger's y, clamped into the view, where the bubble is centred.
	 */
	private float letterY;

	public QuickScroll(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24 * context.getResources().getDisplayMetrics().density);
		borderPaint.setStyle(Paint.Style.STROKE);
	}

	// type and style are the library's popup kind, the one the app uses
	public void init(int type, ListView listView, LetterIndexer indexer, int style) {
		this.listView = listView;
		this.indexer = indexer;
	}

	public void setFixedSize(int ems) {
		this.ems = ems;
	}

	public void setPopupColor(int backgroundColor, int borderColor, int borderWidthDp, int textColor, float cornerRadiusDp) {
		float density = getResources().getDisplayMetrics().density;
		bubblePaint.setColor(backgroundColor);
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidthDp * density);
		textPaint.setColor(textColor);
		cornerRadius = cornerRadiusDp * density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (listView == null || listView.getAdapter() == null || listView.getAdapter().getCount() == 0) {
			return false;
		}
		// Lifting or cancelling clears the letter, which hides the bubble on the next draw.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			letter = null;
		} else {
			int count = listView.getAdapter().getCount();
			// The row is the finger's share of the height times the row count, clamped. On a
			// 500-pixel strip with 40 rows, y 250 gives row 20, and y 600 gives 48, clamped to 39.
			int row = Math.max(0, Math.min(count - 1, (int) (event.getY() / getHeight() * count)));
			listView.setSelection(indexer.getScrollPosition(row, 0));
			letter = indexer.getIndicatorForPosition(row, 0);
			letterY = Math.max(0, Math.min(getHeight(), event.getY()));
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (letter != null) {
			float size = textPaint.getTextSize() * ems;
			RectF bubble = new RectF(getWidth() / 2f - size / 2, letterY - size / 2, getWidth() / 2f + size / 2, letterY + size / 2);
			canvas.drawRoundRect(bubble, cornerRadius, cornerRadius, bubblePaint);
			canvas.drawRoundRect(bubble, cornerRadius, cornerRadius, borderPaint);
			// Ascent is negative and descent positive, so moving by half their sum centres the
			// glyphs vertically on the bubble.
			canvas.drawText(letter, bubble.centerX(), bubble.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
	}
}
