/*
 * Tests the dry and clean steps end to end. The first test taps the dryer through the window,
 * leaves partway through the timer's animation and checks that the run stops and the dryer tools
 * are cleared. It then dries again to see the interstitial used and the nails marked dry once the
 * timer ends. The second test paints a stroke, places two gems, moves one aside and drags the
 * cotton across the other and part of the stroke, then checks which gem goes and which pixels lose
 * their polish.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.google.android.gms.ads.InterstitialAd;
import com.zalvania.gnhm.actionhandlers.DryHandler;
import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

import org.junit.Test;

import java.util.List;

public class DryCleanTest extends AppTest {

	@Test
	public void dryingShowsNextOnceDoneAndLeavingMidRunStopsIt() throws Exception {
		NailActivity activity = startEditor(1);
		// Three Next clicks reach the dry step, where Next stays hidden until the nails are dry.
		for (int step = 0; step < 3; step++)
			click(activity, R.id.next_btn);
		assertEquals(View.GONE, activity.findViewById(R.id.next_btn).getVisibility());

		// A finger's tap through the window at the timer's centre.
		View timer = activity.findViewById(R.id.dryerTimer);
		int[] place = new int[2];
		timer.getLocationInWindow(place);
		float x = place[0] + timer.getWidth() / 2f, y = place[1] + timer.getHeight() / 2f;
		touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_DOWN, x, y);
		touch(activity.getWindow().getDecorView(), MotionEvent.ACTION_UP, x, y);
		// The click raised by a tap through the window is posted, so one task runs it and drying
		// starts.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertTrue(DryHandler.nailsAreDrying());
		assertEquals(View.GONE, activity.findViewById(R.id.next_btn).getVisibility());

		// Leaving in the timer's second turn stops the run, and the next run goes on alone.
		Animation firstTurn = timer.getAnimation();
		// Runs tasks until the timer's animation is replaced, so back is pressed during its second
		// turn.
		while (timer.getAnimation() == firstTurn)
			shadowOf(Looper.getMainLooper()).runOneTask();
		activity.backClick(null);
		assertFalse(DryHandler.nailsAreDrying());
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.dryToolBackground)).getChildCount());
		// Back from dry returns to paint; the Next below goes to dry again.
		assertEquals(NailActivity.NailMode.NailModePaint, activity.nailMode);
		activity.findViewById(R.id.next_btn).performClick();

		// The second dry shows the interstitial as well.
		InterstitialAd interstitial = (InterstitialAd) field(NailActivity.class, "interstitial").get(activity);
		assertTrue(interstitial.isLoaded());
		activity.findViewById(R.id.dryerTimer).performClick();
		assertTrue(DryHandler.nailsAreDrying());
		assertFalse(interstitial.isLoaded());
		assertFalse(Nails.getInstance().getDryed());
		// The host runs the timer's turns to their end.
		idle();
		// Once the looper is idle, the dryer shows off, Next is back and the model is dried.
		assertFalse(DryHandler.nailsAreDrying());
		assertEquals(R.drawable.nail_dryer_off, background(activity, R.id.nailDryerImageView));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.next_btn).getVisibility());
		assertTrue(Nails.getInstance().getDryed());
	}

	@Test
	public void cottonWipesThePolishAndTakesOffTheGemItPasses() {
		NailActivity activity = startEditor(1);
		click(activity, R.id.next_btn);
		click(activity, R.id.next_btn);
		PaintingView paintingView = Nails.getInstance().getPaintingView();
		// Paints a horizontal stroke at y 100 from x 20 to x 300 before drying.
		drag(paintingView, 20, 100, 160, 100, 300, 100);
		toDecorate(activity);

		ViewGroup paletteBar = (ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout);
		ViewGroup gems = (ViewGroup) activity.findViewById(R.id.decoratesMainLayout);
		paletteBar.getChildAt(0).performClick();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.decoratePaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
		idle();
		// The first gem is moved away from where the next one is placed.
		View movedGem = gems.getChildAt(0);
		// Moves the first gem by (90, 124), out of the cotton's path.
		drag(movedGem, 0, 0, 90, 124);
		paletteBar.getChildAt(0).performClick();
		((ViewGroup) rows.getChildAt(0)).getChildAt(1).performClick();
		click(activity, R.id.next_btn);

		int[] origin = new int[2];
		paintingView.getLocationOnScreen(origin);
		View cotton = activity.findViewById(R.id.cottonImgView);
		// Relative to the painting view, the cotton goes from (160, 290) to (130, 190), then to
		// (130, 60), so the second wipe runs up x 130 through the stroke at y 100.
		touch(cotton, MotionEvent.ACTION_DOWN, origin[0] + 160, origin[1] + 290);
		touch(cotton, MotionEvent.ACTION_MOVE, origin[0] + 130, origin[1] + 190);
		idle();
		touch(cotton, MotionEvent.ACTION_MOVE, origin[0] + 130, origin[1] + 60);
		touch(cotton, MotionEvent.ACTION_UP, origin[0] + 130, origin[1] + 60);
		idle();

		// Only the second gem, which lies in the cotton's path, is removed and flagged; the moved
		// one stays.
		assertEquals(1, gems.getChildCount());
		assertEquals(movedGem, gems.getChildAt(0));
		List<Decoration> decorations = Nails.getInstance().getDecorations();
		assertFalse(decorations.get(0).isDisappered());
		assertTrue(decorations.get(1).isDisappered());
		Bitmap nails = NailActivity.loadBitmapFromView(paintingView);
		// The wipe crossed the stroke at x 130, while x 250 on the stroke keeps full alpha.
		assertEquals(0, Color.alpha(nails.getPixel(130, 100)));
		assertEquals(255, Color.alpha(nails.getPixel(250, 100)));
	}
}
