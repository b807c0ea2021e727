/*
 * Drives the editor to the paint step, picks a polish from the palette sheet and a pen size, then
 * drags a stroke across the painting view and checks its pixels. The painting view is taken from
 * the Nails singleton, so after a step back and forward the same stroke must still be there.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.gnhm.models.Nails;

import org.junit.Test;

public class PaintTest extends AppTest {

	/**
	 * Compares only red, green and blue, each within 2, so alpha and slight rounding in a drawn
	 * pixel do not fail the check.
	 */
	private static void assertColor(int expected, int actual) {
		assertEquals(Color.red(expected), Color.red(actual), 2);
		assertEquals(Color.green(expected), Color.green(actual), 2);
		assertEquals(Color.blue(expected), Color.blue(actual), 2);
	}

	@Test
	public void choosesPolishAndSizeAndPaintsAStrokeThatStays() throws Exception {
		NailActivity activity = startEditor(1);
		// Two steps forward reach the paint step, where the painting view is live.
		click(activity, R.id.next_btn);
		click(activity, R.id.next_btn);
		PaintingView paintingView = Nails.getInstance().getPaintingView();
		// With no colour chosen the brush falls back to the first polish.
		assertEquals(activity.getColor(R.color.palette1_1), paintingView.getPaint().getColor());

		ViewGroup paletteBar = (ViewGroup) activity.findViewById(R.id.polishTopScrollViewLayout);
		paletteBar.getChildAt(1).performClick();
		View sheet = activity.findViewById(R.id.polishPaletteScrollView);
		assertEquals(View.VISIBLE, sheet.getVisibility());
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.polishPaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt(1)).getChildAt(2).performClick();
		assertEquals(activity.getColor(R.color.palette2_7), paintingView.getPaint().getColor());
		assertEquals(View.GONE, sheet.getVisibility());
		// Choosing a colour hides the sheet and also detaches it from its parent.
		assertNull(sheet.getParent());
		assertTrue(sounds().wasResourcePlayed(R.raw.choose_polish));

		click(activity, R.id.chosenSizeButton);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.penFrameOpenView).getVisibility());
		click(activity, R.id.size3);
		assertEquals(View.GONE, activity.findViewById(R.id.penFrameOpenView).getVisibility());
		// For size 3 the width is displayWidth times (0.2 - 0.096) / 2, so a 1000 px wide display
		// gives 52.
		assertEquals(Constants.kDisplayWidth * (0.2f - 3 * 0.032f) / 2, paintingView.getPaint().getStrokeWidth(), 0.01);
		assertEquals(R.drawable.pen_size04,
				shadowOf(activity.findViewById(R.id.chosenSizeButton).getBackground()).getCreatedFromResId());

		drag(paintingView, 60, 100, 120, 100, 200, 100);
		Bitmap painted = NailActivity.loadBitmapFromView(paintingView);
		assertColor(activity.getColor(R.color.palette2_7), painted.getPixel(150, 100));
		// A point 100 px below the horizontal stroke at y 100 stays fully transparent.
		assertEquals(0, Color.alpha(painted.getPixel(150, 200)));

		activity.backClick(null);
		click(activity, R.id.next_btn);
		assertColor(activity.getColor(R.color.palette2_7), NailActivity.loadBitmapFromView(paintingView).getPixel(150, 100));
	}
}
