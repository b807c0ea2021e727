package com.zalvania.gnhm.actionhandlers;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.models.Nails;

/**
 * Moves the buffer with the finger; each move adds shine to the nails.
 */
public class BuffHandler {

	private static final float SHINE_STEP = 5;

	/**
	 * Offset between the touch point and the tool's margins, recorded on ACTION_DOWN.
	 */
	private static int _xDelta;
	private static int _yDelta;

	public static RelativeLayout.LayoutParams buffNails(View view, MotionEvent event, Activity a,
			ImageView shineImageView, int containerWidth, int containerHeight) {
		RelativeLayout.LayoutParams params = moveTool(view, event, containerWidth, containerHeight);
		if (params != null) {
			Nails nails = Nails.getInstance();
			nails.setNailShine(Math.min(nails.getNailShine() + SHINE_STEP, 255));
			shineImageView.getBackground().setAlpha((int) nails.getNailShine());
		}
		return params;
	}

	/**
	 * Keeps the grabbed spot of a tool under the finger, inside the container. Returns the new
	 * params on ACTION_MOVE and null otherwise.
	 */
	static RelativeLayout.LayoutParams moveTool(View view, MotionEvent event, int containerWidth,
			int containerHeight) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			_xDelta = X - params.leftMargin;
			_yDelta = Y - params.topMargin;
			return null;
		case MotionEvent.ACTION_MOVE:
			params.leftMargin = Math.max(0, Math.min(X - _xDelta, containerWidth - view.getWidth()));
			params.topMargin = Math.max(0, Math.min(Y - _yDelta, containerHeight - view.getHeight()));
			view.setLayoutParams(params);
			return params;
		}
		return null;
	}
}
