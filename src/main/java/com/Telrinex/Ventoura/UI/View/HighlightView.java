package com.Telrinex.Ventoura.UI.View;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

/**
 * A crop box over an image: cropRect in image coordinates, drawRect on the screen through matrix.
 * A drag on its inside moves it, a drag on an edge resizes it.
 */
public class HighlightView {
	/**
	 * Bit flags for getHit. GROW_NONE is the starting value and edge bits are OR-ed onto it, so a
	 * top-left hit is 1 | 2 | 8 = 11, while MOVE replaces the value outright.
	 */
	public static final int GROW_NONE = 1, GROW_LEFT_EDGE = 2, GROW_RIGHT_EDGE = 4, GROW_TOP_EDGE = 8, GROW_BOTTOM_EDGE = 16, MOVE = 32;
	/**
	 * Screen-pixel distance within which a touch still counts as on an edge.
	 */
	private static final float HYSTERESIS = 20f;
	/**
	 * The view that is redrawn after each change.
	 */
	private final View context;
	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint shadePaint = new Paint();
	private RectF imageRect;
	private ModifyMode mode = ModifyMode.None;
	boolean focused;
	Rect drawRect;
	RectF cropRect;
	Matrix matrix;

	public HighlightView(View context) {
		this.context = context;
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(3f);
		outlinePaint.setColor(Color.WHITE);
		shadePaint.setColor(Color.argb(120, 0, 0, 0));
	}

	/**
	 * Copies the matrix and image bounds but keeps the caller's cropRect object, so handleMotion
	 * changes the caller's rectangle too.
	 */
	public void setup(Matrix matrix, Rect imageRect, RectF cropRect) {
		this.matrix = new Matrix(matrix);
		this.imageRect = new RectF(imageRect);
		this.cropRect = cropRect;
		this.focused = true;
		drawRect = computeLayout();
	}

	// the part of the image to keep, in image coordinates
	public Rect getCropRect() {
		return new Rect((int) cropRect.left, (int) cropRect.top, (int) cropRect.right, (int) cropRect.bottom);
	}

	public void setMode(ModifyMode mode) {
		if (mode != this.mode) {
			this.mode = mode;
			context.invalidate();
		}
	}

	/**
	 * Maps the crop box through matrix and rounds it to whole screen pixels.
	 */
	private Rect computeLayout() {
		RectF r = new RectF(cropRect);
		matrix.mapRect(r);
		return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
	}

	public void invalidate() {
		drawRect = computeLayout();
	}

	/**
	 * Which part of the box is at the point: MOVE inside, edge bits near its edges, GROW_NONE outside.
	 */
	public int getHit(float x, float y) {
		Rect r = computeLayout();
		// Edge hits count only inside a band of HYSTERESIS around the box, so a point level with
		// an edge but far beyond the box is not on it.
		boolean verticalCheck = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
		boolean horizontalCheck = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
		int hit = GROW_NONE;
		// With the box's left at 100, x 110 is 10 away, under 20, so the left-edge bit is set.
		if (Math.abs(r.left - x) < HYSTERESIS && verticalCheck) hit |= GROW_LEFT_EDGE;
		if (Math.abs(r.right - x) < HYSTERESIS && verticalCheck) hit |= GROW_RIGHT_EDGE;
		if (Math.abs(r.top - y) < HYSTERESIS && horizontalCheck) hit |= GROW_TOP_EDGE;
		if (Math.abs(r.bottom - y) < HYSTERESIS && horizontalCheck) hit |= GROW_BOTTOM_EDGE;
		if (hit == GROW_NONE && r.contains((int) x, (int) y)) hit = MOVE;
		return hit;
	}

	// dx, dy in screen pixels; the box stays inside the image and at least 25 pixels wide
	public void handleMotion(int edge, float dx, float dy) {
		Rect r = computeLayout();
		if (edge == GROW_NONE) {
			return;
		}
		// Converts screen movement to image units: a 200-pixel crop drawn 100 pixels wide gives
		// xScale 2, so dx 10 moves it 20.
		float xScale = cropRect.width() / r.width();
		float yScale = cropRect.height() / r.height();
		if (edge == MOVE) {
			cropRect.offset(dx * xScale, dy * yScale);
			// After the move the box is pushed back inside the image: a left edge at -5 moves
			// right by 5, and the next line pulls in a right or bottom overrun the same way.
			cropRect.offset(Math.max(0, imageRect.left - cropRect.left), Math.max(0, imageRect.top - cropRect.top));
			cropRect.offset(Math.min(0, imageRect.right - cropRect.right), Math.min(0, imageRect.bottom - cropRect.bottom));
		} else {
			// Each edge stops at the image bounds and at 25 image units from the opposite edge.
			if ((edge & GROW_LEFT_EDGE) != 0) cropRect.left = Math.max(imageRect.left, Math.min(cropRect.right - 25, cropRect.left + dx * xScale));
			if ((edge & GROW_RIGHT_EDGE) != 0) cropRect.right = Math.min(imageRect.right, Math.max(cropRect.left + 25, cropRect.right + dx * xScale));
			if ((edge & GROW_TOP_EDGE) != 0) cropRect.top = Math.max(imageRect.top, Math.min(cropRect.bottom - 25, cropRect.top + dy * yScale));
			if ((edge & GROW_BOTTOM_EDGE) != 0) cropRect.bottom = Math.min(imageRect.bottom, Math.max(cropRect.top + 25, cropRect.bottom + dy * yScale));
		}
		drawRect = computeLayout();
		context.invalidate();
	}

	// the image outside the box shaded, the box outlined
	public void draw(Canvas canvas) {
		canvas.save();
		// Everything but the box is shaded across the whole view; restore removes the clip before
		// the outline is drawn.
		canvas.clipOutRect(drawRect);
		canvas.drawRect(0, 0, context.getWidth(), context.getHeight(), shadePaint);
		canvas.restore();
		canvas.drawRect(drawRect, outlinePaint);
	}
}
