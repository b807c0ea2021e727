package com.zalvania.gnhm;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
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
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.time.Duration;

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
		field(DatabaseHelper.class, "instance").set(null, null);
		field(Sounds.class, "instance").set(null, null);
		// The host's part: media info for the dryer's placeholder sound.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/**
	 * The pool that the app's sounds play in.
	 */
	static ShadowSoundPool sounds() throws Exception {
		return shadowOf((SoundPool) field(Sounds.class, "soundPool").get(Sounds.getInstance()));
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

	/**
	 * Walks on to Decorate, drying the nails on the way.
	 */
	static void toDecorate(NailActivity activity) {
		while (activity.nailMode != NailActivity.NailMode.NailModeDry)
			click(activity, R.id.next_btn);
		click(activity, R.id.dryerTimer);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		click(activity, R.id.next_btn);
	}

	/**
	 * The drawable resource that a view's background was made from.
	 */
	static int background(NailActivity activity, int id) {
		return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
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
