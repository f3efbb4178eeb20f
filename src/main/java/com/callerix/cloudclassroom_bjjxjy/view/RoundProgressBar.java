/*
 * Draws a ring: a light grey full circle with a blue arc over it whose sweep is progress divided
 * by max.
 */
package com.callerix.cloudclassroom_bjjxjy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条，以圆弧显示进度
 */
public class RoundProgressBar extends View {

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int max = 100;
	private int progress;

	public RoundProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(6);
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate allows progress updates from a worker thread.
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The 3 px inset is half the 6 px stroke, which keeps the ring inside the view's edges.
		RectF oval = new RectF(3, 3, getWidth() - 3, getHeight() - 3);
		paint.setColor(Color.LTGRAY);
		canvas.drawArc(oval, 0, 360, false, paint);
		paint.setColor(Color.BLUE);
		// Starts at the top and runs clockwise. For example, progress 25 of max 100 sweeps 90
		// degrees.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}
}
