/*
 * Drives the editor's early steps with touches and clicks, and checks the shared model,
 * backgrounds and visibility after each. The tests cover clipping to length 5 and growing back,
 * buffing with the shine and the buffer position clamped, and walking Next through every mode back
 * to the chooser with the model reset. They also cover the back key and the back button. Each test
 * gets a fresh editor from startEditor after AppTest resets the shared state.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.models.Nails;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class ClipBuffStepsTest extends AppTest {

	@Test
	public void clipsStepByStepToFiveThenGrowsBack() {
		NailActivity activity = startEditor(1);
		View clip = activity.findViewById(R.id.clipImageButton);
		View grow = activity.findViewById(R.id.growButton);
		ViewGroup bits = (ViewGroup) activity.findViewById(R.id.bitsMainLayout);

		// Each press shows the _on image for the length before it, and each release raises the
		// length, adds one clipping and swaps the mask; at 5, clip hides and grow shows.
		for (int length = 1; length <= 5; length++) {
			touch(clip, MotionEvent.ACTION_DOWN, 10, 10);
			assertEquals(activity.getResources().getIdentifier("clipbtn0" + (length - 1) + "_on", "drawable",
					activity.getPackageName()), background(activity, R.id.clipImageButton));
			touch(clip, MotionEvent.ACTION_UP, 10, 10);
			assertEquals(length, Nails.getInstance().getNailLength());
			assertEquals(activity.getResources().getIdentifier("mask0" + length, "drawable",
					activity.getPackageName()), background(activity, R.id.backgroundImageView));
			assertEquals(length, bits.getChildCount());
			assertEquals(length < 5 ? View.VISIBLE : View.INVISIBLE, clip.getVisibility());
			assertEquals(length < 5 ? View.INVISIBLE : View.VISIBLE, grow.getVisibility());
		}

		// ClipHandler ignores a press on grow; only the release resets the length, the clippings
		// and the images.
		touch(grow, MotionEvent.ACTION_DOWN, 10, 10);
		touch(grow, MotionEvent.ACTION_UP, 10, 10);
		assertEquals(0, Nails.getInstance().getNailLength());
		assertEquals(0, bits.getChildCount());
		assertEquals(R.drawable.mask00, background(activity, R.id.backgroundImageView));
		assertEquals(R.drawable.clipbtn00_off, background(activity, R.id.clipImageButton));
		assertEquals(View.VISIBLE, clip.getVisibility());
		assertEquals(View.INVISIBLE, grow.getVisibility());
	}

	@Test
	public void buffingRaisesTheShineToAtMost255AndKeepsTheBufferInside() {
		NailActivity activity = startEditor(1);
		// One Next moves from clip to the buff step.
		click(activity, R.id.next_btn);
		View buff = activity.findViewById(R.id.buffImgView);
		View container = activity.findViewById(R.id.toolsTopLayout);

		// The grab offset is taken against the buffer's margins, so a move of (10, 10) shifts them
		// by 10; the asserted 130 and 310 mean it sat at 120 and 300.
		touch(buff, MotionEvent.ACTION_DOWN, 150, 320);
		touch(buff, MotionEvent.ACTION_MOVE, 160, 330);
		// One move adds SHINE_STEP, which is 5.
		assertEquals(5f, Nails.getInstance().getNailShine(), 0);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) buff.getLayoutParams();
		assertEquals(130, params.leftMargin);
		assertEquals(310, params.topMargin);
		// Sixty more moves would add 300, so the shine stops at the 255 cap, and the far point
		// pins the margins at the container's size less the buffer's.
		for (int i = 0; i < 60; i++)
			touch(buff, MotionEvent.ACTION_MOVE, 2000, 2000);
		assertEquals(255f, Nails.getInstance().getNailShine(), 0);
		assertEquals(255, activity.findViewById(R.id.shineImageView).getBackground().getAlpha());
		assertEquals(container.getWidth() - buff.getWidth(), params.leftMargin);
		assertEquals(container.getHeight() - buff.getHeight(), params.topMargin);
	}

	@Test
	public void nextWalksEveryModeAndLeavesCleanForTheResetChooser() {
		NailActivity activity = startEditor(2);
		// sendEvent writes under the NailsApplication tag, so clearing here makes the later count
		// cover only events sent from this point.
		ShadowLog.clear();
		click(activity, R.id.next_btn);
		click(activity, R.id.next_btn);
		// Palettes left open here must not carry into the next design.
		openPalette(activity, R.id.polishTopScrollViewLayout, 2);
		click(activity, R.id.next_btn);
		assertEquals(View.GONE, activity.findViewById(R.id.next_btn).getVisibility());
		click(activity, R.id.dryerTimer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.next_btn).getVisibility());
		click(activity, R.id.next_btn);
		openPalette(activity, R.id.decorateTopScrollViewLayout, 3);
		click(activity, R.id.next_btn);
		assertEquals(NailActivity.NailMode.NailModeClean, activity.nailMode);
		assertEquals(5, ShadowLog.getLogsForTag("NailsApplication").size());

		click(activity, R.id.next_btn);
		// Next from Clean finishes the editor and starts the chooser, with the model back at skin
		// tone 1 and not dried.
		assertTrue(activity.isFinishing());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChooseSkintoneActivity.class.getName(), chooser.getComponent().getClassName());
		assertEquals(1, Nails.getInstance().getSkinColor());
		assertEquals(false, Nails.getInstance().getDryed());

		// In a new editor, opening the same palettes must show them rather than toggle off a state
		// left from the first design.
		NailActivity next = startEditor(3);
		click(next, R.id.next_btn);
		click(next, R.id.next_btn);
		openPalette(next, R.id.polishTopScrollViewLayout, 2);
		assertEquals(View.VISIBLE, next.findViewById(R.id.polishPaletteScrollView).getVisibility());
		toDecorate(next);
		openPalette(next, R.id.decorateTopScrollViewLayout, 3);
		assertEquals(View.VISIBLE, next.findViewById(R.id.decoratePaletteScrollView).getVisibility());
	}

	/**
	 * Taps the bar's button for the given palette, counting from 1.
	 */
	private static void openPalette(NailActivity activity, int paletteBar, int palette) {
		((ViewGroup) activity.findViewById(paletteBar)).getChildAt(palette - 1).performClick();
	}

	@Test
	public void backKeyStepsBackAndBackFromClipKeepsTheDesign() {
		NailActivity activity = startEditor(4);
		click(activity, R.id.next_btn);
		// Back from the buff step returns to clip and shows the clip button again.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(NailActivity.NailMode.NailModeClip, activity.nailMode);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.clipImageButton).getVisibility());

		// The on-screen back from clip leaves for the chooser but keeps skin tone 4 in the model.
		activity.backClick(null);
		assertTrue(activity.isFinishing());
		assertEquals(ChooseSkintoneActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(4, Nails.getInstance().getSkinColor());
	}
}
