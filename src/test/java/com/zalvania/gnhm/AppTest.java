package com.zalvania.gnhm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zalvania.gnhm.dao.DatabaseHelper;
import com.zalvania.gnhm.models.Nails;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

/**
 * Opens the app as a user does: the skin tone chooser first, then the editor it starts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	@Before
	public void resetSharedState() throws Exception {
		Nails.setNailsInstance(null);
		Constants.kShowInterstitialAd = false;
		Field db = DatabaseHelper.class.getDeclaredField("instance");
		db.setAccessible(true);
		db.set(null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Chooses the given skin tone on the start screen and returns the editor it opens.
	 */
	static NailActivity startEditor(int tone) {
		ChooseSkintoneActivity chooser = Robolectric.buildActivity(ChooseSkintoneActivity.class).setup().get();
		ViewGroup buttons = (ViewGroup) chooser.findViewById(android.R.id.content);
		buttons = (ViewGroup) buttons.getChildAt(0);
		buttons.getChildAt(tone - 1).performClick();
		Intent next = shadowOf(chooser).getNextStartedActivity();
		NailActivity activity = Robolectric.buildActivity(NailActivity.class, next).setup().get();
		idle();
		return activity;
	}

	static void click(NailActivity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/**
	 * A finger pressed at the first point, moved through the others and lifted at the last.
	 */
	static void drag(View view, float... points) {
		touch(view, MotionEvent.ACTION_DOWN, points[0], points[1]);
		for (int i = 2; i < points.length; i += 2)
			touch(view, MotionEvent.ACTION_MOVE, points[i], points[i + 1]);
		touch(view, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1]);
		idle();
	}
}
