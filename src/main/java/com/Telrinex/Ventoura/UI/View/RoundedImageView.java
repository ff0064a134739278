/*
 * Draws its image clipped to an oval that fills the view, so it is a circle when the view is
 * square.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to a circle (an ellipse when the view is not square).
 */
public class RoundedImageView extends ImageView {
	private final Path clip = new Path();

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The path is rebuilt on every draw so it follows size changes, and the clip is set before
		// the image is drawn; save and restore keep it from outlasting this draw.
		clip.addOval(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
