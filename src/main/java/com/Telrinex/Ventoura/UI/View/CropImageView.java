/*
 * An image view for cropping that draws a list of HighlightView crop boxes over the image and
 * routes touches to the one box under the finger, for moving or resizing it. Whenever the image is
 * laid out, panned or zoomed, each box's matrix is reset or shifted to match the image matrix, so
 * boxes stay on the same part of the image. On finger up, the image is zoomed so that the box
 * fills about 60% of the view, the box is panned into view, and the image is centered. The context
 * must be a CropImageActivity; touches are ignored while it is busy.
 */
package com.Telrinex.Ventoura.UI.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.Telrinex.Ventoura.UI.Activity.CropImageActivity;

import java.util.ArrayList;

/**
 * 裁剪图片视图
 */
public class CropImageView extends CropImageViewTouchBase
{
	/**
	 * Drawn in list order on top of the image in onDraw.
	 */
	private ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
	/**
	 * The box being dragged between ACTION_DOWN and ACTION_UP; null otherwise.
	 */
	HighlightView selectedHighlight = null;
	/**
	 * Previous touch point; move deltas are measured from the last event, not from ACTION_DOWN.
	 */
	float lastTouchX;
	float lastTouchY;
	/**
	 * Hit code from getHit, passed back to handleMotion.
	 */
	int hitMode;

	public CropImageView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 将裁剪框平移到视图范围之内
	 * @param hv 裁剪框
	 */
	private void panIntoView(final HighlightView hv)
	{
		final Rect drawRect = hv.drawRect;
		//确定矩形的几个边框是否已经在视图范围之内，不在的话进行偏移
		int panDeltaX1 = Math.max(0, getLeft() - drawRect.left);
		int panDeltaX2 = Math.min(0, getRight() - drawRect.right);

		int panDeltaY1 = Math.max(0, getTop() - drawRect.top);
		int panDeltaY2 = Math.min(0, getBottom() - drawRect.bottom);

		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0)
		{
			panBy(panDeltaX, panDeltaY);
		}
	}

	/**
	 * 缩放图片使裁剪框大小合适，然后将裁剪框移入视图
	 */
	private void zoomToFit(final HighlightView hv)
	{
		//裁剪框的矩形
		final Rect drawRect = hv.drawRect;

		//长和宽
		final float imageRectWidth = drawRect.width();
		final float imageRectHeight = drawRect.height();

		//确定要进行缩放操作的最终比率
		final float newScaleXTemp = getWidth() / imageRectWidth * 0.6f;
		final float newScaleYTemp = getHeight() / imageRectHeight * 0.6f;
		//这里取的是newScaleXTemp和newScaleYTemp里面比较小的那个
		final float newScaleTemp = Math.min(newScaleXTemp, newScaleYTemp);

		//缩放比例至少为1
		final float newScale = Math.max(1F, newScaleTemp * getScale());
		//缩放比率的相对变化，超过10%才进行缩放
		final float deltaScale = Math.abs((newScale - getScale()) / newScale);

		// Example: current scale 1 and new scale 1.8 give 0.8 / 1.8 ≈ 0.44, so it zooms; changes
		// of 10% or less are skipped.
		if (deltaScale > 0.1)
		{
			//以裁剪框的中心为缩放中心
			final float[] coordinates = new float[] { (float) hv.cropRect.centerX(), (float) hv.cropRect.centerY() };
			//将中心点坐标映射到图片的matrix中
			getImageMatrix().mapPoints(coordinates);
			// The box centre is mapped through the image matrix to view coordinates so that
			// zooming keeps it in place.
			zoomTo(newScale, coordinates[0], coordinates[1], 300F);
		}

		// Runs after the zoom because scaling can push the box out of view.
		panIntoView(hv);
	}

	/**
	 * 添加我们要画的裁剪框
	 * @param hv 裁剪框
	 */
	public void add(final HighlightView hv)
	{
		highlightViews.add(hv);
		invalidate();
	}

	/**
	 * 清除所有的裁剪框
	 */
	public void clearAll()
	{
		highlightViews.clear();
		invalidate();
	}

	/**
	 * Returns the live list, so changes through it affect what is drawn.
	 */
	public ArrayList<HighlightView> getmHighlightViews()
	{
		return highlightViews;
	}

	/**
	 * 重写此方法 作用是显示裁剪区域
	 */
	@Override
	protected void onDraw(final Canvas canvas)
	{
		super.onDraw(canvas);
		for (int i = 0; i < highlightViews.size(); i++)
		{
			highlightViews.get(i).draw(canvas);
		}
	}

	/**
	 * 当本对象的布局以及子类的布局发生变化时执行
	 */
	@Override
	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom)
	{
		// Layout can change the image matrix, so each box copies it, and focused boxes are refit.
		super.onLayout(changed, left, top, right, bottom);
		//图片已加载时，同步裁剪框的矩阵
		if (bitmapDisplayed.getBitmap() != null)
		{
			for (final HighlightView hv : highlightViews)
			{
				hv.matrix.set(getImageMatrix());
				hv.invalidate();
				if (hv.focused)
				{
					zoomToFit(hv);
				}
			}
		}
	}

	/**
	 * 各种触摸事件
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Any other context type throws ClassCastException here.
		final CropImageActivity cropImageActivity = (CropImageActivity) getContext();
		if (cropImageActivity.busy)
		{
			return false;
		}

		switch (event.getAction())
		{
			/**
			 * 找到被按下的裁剪框，记录按下的位置和模式
			 */
			case MotionEvent.ACTION_DOWN:
				for (int i = 0; i < highlightViews.size(); i++)
				{
					final HighlightView hv = highlightViews.get(i);
					/**
					 * 1表示没有命中，32表示移动，其它值表示缩放
					 */
					final int edge = hv.getHit(event.getX(), event.getY());
					//命中了裁剪框
					if (edge != 1)
					{
						hitMode = edge;
						selectedHighlight = hv;
						lastTouchX = event.getX();
						lastTouchY = event.getY();
						// Hit code 32 moves the box; any other hit resizes it.
						selectedHighlight.setMode((edge == 32) ? ModifyMode.Move : ModifyMode.Grow);
						break;
					}
				}
				break;
			/**
			 * 用户手指离开屏幕
			 */
			case MotionEvent.ACTION_UP:
				if (selectedHighlight != null)
				{
					zoomToFit(selectedHighlight);
					selectedHighlight.setMode(ModifyMode.None);
				}
				// Cleared on every ACTION_UP, even when no box was selected.
				selectedHighlight = null;
				break;
			/**
			 * 手指移动时
			 */
			case MotionEvent.ACTION_MOVE:
				if (selectedHighlight != null)
				{
					//按移动距离调整裁剪框
					selectedHighlight.handleMotion(hitMode,
							event.getX() - lastTouchX,
							event.getY() - lastTouchY);
					// Updated after each move so the next delta is incremental.
					lastTouchX = event.getX();
					lastTouchY = event.getY();
					//裁剪框移动时不能超过显示范围
					panIntoView(selectedHighlight);
				}
				break;
		}
		// After the gesture switch, the image recenters on every up, and during a move only at
		// scale 1.
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP:
				center(true, true);
				break;
			case MotionEvent.ACTION_MOVE:
				//如果图片大小没有发生缩放
				if (getScale() == 1)
				{
					center(true, true);
				}
				break;
		}
		// Always consumes the event, including while no box is hit.
		return true;
	}

	@Override
	protected void postTranslate(final float deltaX, final float deltaY)
	{
		// Mirrors each pan onto every box matrix so boxes move with the image.
		super.postTranslate(deltaX, deltaY);
		for (int i = 0; i < highlightViews.size(); i++)
		{
			final HighlightView hv = highlightViews.get(i);
			hv.matrix.postTranslate(deltaX, deltaY);
			hv.invalidate();
		}
	}

	/**
	 * 根据x，y的位置给定裁剪图片一个缩放操作
	 */
	@Override
	protected void zoomTo(final float scale, final float centerX, final float centerY)
	{
		// After a zoom, each box copies the new image matrix instead of scaling its own.
		super.zoomTo(scale, centerX, centerY);
		for (final HighlightView hv : highlightViews)
		{
			hv.matrix.set(getImageMatrix());
			hv.invalidate();
		}
	}
}
