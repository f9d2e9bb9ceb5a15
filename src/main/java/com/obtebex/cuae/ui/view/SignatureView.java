package com.obtebex.cuae.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A pad to sign on with a finger. The signature is read back as a bitmap.
 */
public class SignatureView extends View {

	/** Stroke width in dip. */
	private static final float STROKE_WIDTH = 3f;

	private final Path path = new Path();
	private final Paint paint = new Paint();
	private float lastX;
	private float lastY;
	private boolean modified;

	public SignatureView(Context context) {
		super(context);
		init();
	}

	private void init() {
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, STROKE_WIDTH,
				getResources().getDisplayMetrics()));
		setBackgroundColor(Color.WHITE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawPath(path, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Keeps a scrolling parent from taking the stroke
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				path.moveTo(x, y);
				// A dot for a plain tap
				path.lineTo(x + 0.1f, y);
				break;
			case MotionEvent.ACTION_MOVE:
				// Curves through the midpoints for a smooth line
				path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
				break;
			case MotionEvent.ACTION_UP:
				path.lineTo(x, y);
				break;
			default:
				return false;
		}

		lastX = x;
		lastY = y;
		modified = true;
		invalidate();
		return true;
	}

	/**
	 * The signature in black on white, at the size of the pad, or null while nothing is drawn (an
	 * unsigned optional pad then sends nothing). The bitmap is a copy, so it can be read on any
	 * thread.
	 */
	public Bitmap getGeneratedBitmap() {
		if (!modified) {
			return null;
		}
		int width = Math.max(1, getWidth());
		int height = Math.max(1, getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawPath(path, paint);
		return bitmap;
	}

	/** Whether anything has been drawn since the pad was made or cleared. */
	public boolean isModified() {
		return modified;
	}

	/** Wipes the signature. */
	public void clearSig() {
		path.reset();
		modified = false;
		invalidate();
	}
}
