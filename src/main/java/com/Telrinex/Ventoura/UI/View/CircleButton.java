/*
 * Draws an image with an optional ring over it. The caller turns the ring on and off with
 * showPressedRing; nothing here watches touches.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A round button: a ring around its image that shows while it is pressed.
 */
public class CircleButton extends ImageView {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean ringShown;

	public CircleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		ringPaint.setStyle(Paint.Style.STROKE);
		// The ring is 4 dp thick, in half-transparent white.
		ringPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
		ringPaint.setColor(Color.argb(120, 255, 255, 255));
	}

	public void showPressedRing(boolean show) {
		ringShown = show;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (ringShown) {
			// Taking the stroke width off the radius keeps the ring inside the view: a 100 by 80
			// view at density 1 gets radius 40 - 4 = 36.
			float radius = Math.min(getWidth(), getHeight()) / 2f - ringPaint.getStrokeWidth();
			canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, ringPaint);
		}
	}
}
