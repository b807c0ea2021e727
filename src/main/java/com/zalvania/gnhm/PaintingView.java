package com.zalvania.gnhm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.zalvania.gnhm.models.Nails;

/**
 * The polish layer. Strokes are drawn onto the view's own bitmap, which keeps them through mode
 * switches.
 */
public class PaintingView extends View {

	private Paint mPaint;
	private Paint mClean;
	private final MaskFilter mBlur = new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL);
	private Constants.PaintMode paintMode = Constants.PaintMode.PaintModeNone;
	private Bitmap mBitmap;
	private Canvas mCanvas;
	private final Path mPath = new Path();
	private float mX, mY;

	public PaintingView(Context context) {
		super(context);
	}

	public Paint getPaint() {
		return mPaint;
	}

	public void setPaint(Paint paint) {
		mPaint = paint;
	}

	public Paint getClean() {
		return mClean;
	}

	public void setClean(Paint clean) {
		mClean = clean;
	}

	public MaskFilter getmBlur() {
		return mBlur;
	}

	public void setPaintStrokeWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	public void setPaintMode(Constants.PaintMode mode) {
		paintMode = mode;
	}

	/**
	 * Readies the surface that the strokes go on, at the view's size, keeping what is already
	 * painted. A new view starts from a copy of the model's nail colour, if it has one.
	 */
	public void setBasicBackgrount() {
		if (getWidth() == 0 || getHeight() == 0
				|| (mBitmap != null && mBitmap.getWidth() == getWidth() && mBitmap.getHeight() == getHeight()))
			return;
		Bitmap painted = mBitmap != null ? mBitmap : Nails.getInstance().getNailColor();
		mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
		mCanvas = new Canvas(mBitmap);
		if (painted != null)
			mCanvas.drawBitmap(painted, 0, 0, null);
	}

	/**
	 * Drops what is painted and starts again from the model's nail colour.
	 */
	public void reloadPolish() {
		mBitmap = null;
		setBasicBackgrount();
		invalidate();
	}

	/**
	 * Wipes the polish along a line with the clean paint.
	 */
	public void clean(float fromX, float fromY, float toX, float toY) {
		if (mCanvas != null) {
			mCanvas.drawLine(fromX, fromY, toX, toY, mClean);
			invalidate();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		setBasicBackgrount();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mBitmap != null)
			canvas.drawBitmap(mBitmap, 0, 0, null);
		canvas.drawPath(mPath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (paintMode != Constants.PaintMode.PaintModeDraw || mCanvas == null)
			return false;
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mPath.reset();
			mPath.moveTo(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
			break;
		case MotionEvent.ACTION_UP:
			mPath.lineTo(x, y);
			mCanvas.drawPath(mPath, mPaint);
			mPath.reset();
			break;
		}
		mX = x;
		mY = y;
		invalidate();
		return true;
	}
}
