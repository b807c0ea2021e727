/*
 * Handles touches on the clip and grow buttons. A press on clip shows the _on image for the
 * current length. Releasing clip raises the length by one and drops a clipping into bitsLayout.
 * Releasing grow sets the length to 0 and clears the clippings. On either release the mask and the
 * clip button's _off image are chosen by length, and at 5 only the grow button shows.
 */
package com.zalvania.gnhm.actionhandlers;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.NailActivity;
import com.zalvania.gnhm.models.Nails;

/**
 * Clips the nails one step per release of the clip button, down to length 5, and grows them back
 * to 0 with the grow button.
 */
public class ClipHandler {

	public static void clipNails(View view, MotionEvent event, Activity a, ImageButton clipButton,
			ImageButton growButton, ImageView backgroundImageView, RelativeLayout bitsLayout) {
		Nails nails = Nails.getInstance();
		int action = event.getAction();
		// Any other event, such as a press on grow, falls to the final else and changes nothing.
		if (view.equals(clipButton) && action == MotionEvent.ACTION_DOWN) {
			clipButton.setBackgroundResource(
					NailActivity.getResourceId(a, "clipbtn0" + nails.getNailLength() + "_on", "drawable"));
		} else if (view.equals(clipButton) && action == MotionEvent.ACTION_UP) {
			// Math.min keeps the length at 5 or below, so the resource names built below, such as
			// mask05, keep a single digit.
			nails.setNailLength(Math.min(nails.getNailLength() + 1, 5));

			// The clipping drops below the nail it came from.
			ImageView bit = new ImageView(a);
			bit.setImageResource(NailActivity.getResourceId(a, "clipping", "drawable"));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Clippings step across by length: in a 600 px wide layout, length 1 lands at 100 and
			// length 5 at 500, all at half height.
			params.setMargins(bitsLayout.getWidth() * nails.getNailLength() / 6, bitsLayout.getHeight() / 2, 0, 0);
			bitsLayout.addView(bit, params);
		} else if (view.equals(growButton) && action == MotionEvent.ACTION_UP) {
			nails.setNailLength(0);
			bitsLayout.removeAllViews();
		} else {
			return;
		}
		// A clip press has already set its _on image and skips this block.
		if (action == MotionEvent.ACTION_UP) {
			backgroundImageView.setBackgroundResource(
					NailActivity.getResourceId(a, "mask0" + nails.getNailLength(), "drawable"));
			clipButton.setBackgroundResource(
					NailActivity.getResourceId(a, "clipbtn0" + nails.getNailLength() + "_off", "drawable"));
			boolean clipped = nails.getNailLength() == 5;
			clipButton.setVisibility(clipped ? View.INVISIBLE : View.VISIBLE);
			growButton.setVisibility(clipped ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
