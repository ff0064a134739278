/*
 * Shows a bitmap through two matrices. The base matrix fits the whole bitmap centred in the view
 * and is rebuilt whenever the bitmap or the layout changes. The supplementary matrix holds zoom
 * and pan on top and survives relayouts. Every change sets the image matrix to base followed by
 * supplementary.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.Telrinex.Ventoura.Entity.RotatableBitmap;

/**
 * An ImageView that shows its bitmap fitted to the view (the base matrix) and lets the code zoom and
 * pan on top of that (the supplementary matrix).
 */
public class CropImageViewTouchBase extends ImageView {
	protected RotatableBitmap bitmapDisplayed = new RotatableBitmap(null);
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	/**
	 * getImageViewMatrix returns this same object each time, so a caller that keeps it must copy
	 * it.
	 */
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];

	public CropImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	/**
	 * The supplementary matrix is reset, so a new bitmap starts unzoomed and fitted.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap) {
		bitmapDisplayed.setBitmap(bitmap);
		super.setImageBitmap(bitmap);
		suppMatrix.reset();
		fitBase();
		setImageMatrix(getImageViewMatrix());
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The view's size may have changed, so the fit is rebuilt while zoom and pan stay.
		super.onLayout(changed, left, top, right, bottom);
		if (bitmapDisplayed.getBitmap() != null) {
			fitBase();
			setImageMatrix(getImageViewMatrix());
		}
	}

	// the whole bitmap inside the view, centred
	private void fitBase() {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		baseMatrix.reset();
		// Before layout the width is 0 and the base stays identity; onLayout builds it later.
		if (bitmap == null || getWidth() == 0) {
			return;
		}
		// A 400 by 400 view showing an 800 by 400 bitmap gets scale 0.5, then a shift of (0, 100)
		// to centre it vertically.
		float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
	}

	protected Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * This is only the supplementary scale, so 1 means the plain fitted image.
	 */
	public float getScale() {
		suppMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	protected void zoomTo(float scale, float centerX, float centerY) {
		// The supplementary scale is multiplied up to the asked value: from 2 to 3 the delta is
		// 1.5.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		center(true, true);
	}

	// the zoom is made at once; the duration is how long an animation would take
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		zoomTo(scale, centerX, centerY);
	}

	public void panBy(float dx, float dy) {
		postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	protected void postTranslate(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
	}

	/**
	 * Centres the image on each asked axis where it is smaller than the view, and otherwise closes
	 * any gap at its edges.
	 */
	public void center(boolean horizontal, boolean vertical) {
		Bitmap bitmap = bitmapDisplayed.getBitmap();
		if (bitmap == null) {
			return;
		}
		RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
		getImageViewMatrix().mapRect(rect);
		postTranslate(horizontal ? shift(rect.left, rect.right, getWidth()) : 0, vertical ? shift(rect.top, rect.bottom, getHeight()) : 0);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Returns how far to move one axis. With a 400-wide view, an image from 200 to 500 is narrower
	 * and moves by (400 - 300) / 2 - 200 = -150, to start at 50. A wider image from 50 to 650
	 * moves by -50 to close the left gap; one from -100 to 700 covers the view and stays.
	 */
	private static float shift(float start, float end, int size) {
		if (end - start < size) {
			return (size - (end - start)) / 2 - start;
		} else if (start > 0) {
			return -start;
		} else if (end < size) {
			return size - end;
		}
		return 0;
	}
}
