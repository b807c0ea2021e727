/*
 * Runs the cotton tool for one touch event. BuffHandler.moveTool moves the cotton, the touch point
 * is turned into PaintingView coordinates, and each move wipes the segment from the last point
 * with the clean paint. The cotton's new rectangle is then tested against every gem in
 * decoratesMain; each gem it overlaps is flagged in the model by matching view id and removed from
 * the layout. lastX and lastY are static, so they are shared by every call.
 */
package com.zalvania.gnhm.actionhandlers;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.PaintingView;
import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

/**
 * Moves the cotton with the finger; it wipes the polish under its path and takes off the gems it
 * passes over.
 */
public class CleanHandler {

	/**
	 * The last touch point in PaintingView coordinates; any non-move event sets it, so the first
	 * wipe starts where the finger went down.
	 */
	private static float lastX, lastY;

	public static RelativeLayout.LayoutParams cleanNails(View view, MotionEvent event, Activity a,
			RelativeLayout decoratesMain, int containerWidth, int containerHeight) {
		RelativeLayout.LayoutParams params = BuffHandler.moveTool(view, event, containerWidth, containerHeight);

		PaintingView paintingView = Nails.getInstance().getPaintingView();
		int[] origin = new int[2];
		paintingView.getLocationOnScreen(origin);
		// Raw screen coordinates minus the view's screen origin: origin (0, 80) and raw (160, 290)
		// give (160, 210).
		float x = event.getRawX() - origin[0];
		float y = event.getRawY() - origin[1];
		if (params == null) {
			lastX = x;
			lastY = y;
			return null;
		}
		paintingView.clean(lastX, lastY, x, y);
		lastX = x;
		lastY = y;

		// The cotton's new place on screen, from its parent and its new margins.
		int[] parent = new int[2];
		((View) view.getParent()).getLocationOnScreen(parent);
		Rect cotton = new Rect(parent[0] + params.leftMargin, parent[1] + params.topMargin,
				parent[0] + params.leftMargin + view.getWidth(), parent[1] + params.topMargin + view.getHeight());
		// Walks from the last child down, so removeView does not shift the indexes still to be
		// visited.
		for (int i = decoratesMain.getChildCount() - 1; i >= 0; i--) {
			View gem = decoratesMain.getChildAt(i);
			int[] place = new int[2];
			gem.getLocationOnScreen(place);
			if (Rect.intersects(cotton, new Rect(place[0], place[1], place[0] + gem.getWidth(), place[1] + gem.getHeight()))) {
				for (Decoration decoration : Nails.getInstance().getDecorations()) {
					// The gem view's id is matched against Decoration.getId; the decoration stays
					// in the list and is only flagged.
					if (decoration.getId() == gem.getId())
						decoration.setDisappered(true);
				}
				decoratesMain.removeView(gem);
			}
		}
		return params;
	}
}
