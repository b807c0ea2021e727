/*
 * Starts the editor with skin tone 3 and checks the first screen. The model and the skin image
 * follow the choice. The clip control shows while grow, share and save are hidden, and a banner ad
 * view ends the button bar.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.zalvania.gnhm.models.Nails;

import org.junit.Test;

public class StartTest extends AppTest {

	@Test
	public void choosingASkinToneOpensTheEditorInClipMode() {
		NailActivity activity = startEditor(3);

		assertFalse(activity.isFinishing());
		assertEquals(3, Nails.getInstance().getSkinColor());
		assertEquals(R.drawable.skin03, shadowOf(activity.findViewById(R.id.skinImageView).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.clipImageButton).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.growButton).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.share_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
		// The banner stand-in reports its load, and the editor adds it.
		ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.buttonsMainLayout);
		// AdView.loadAd reports onAdLoaded through a post to the main looper, so this check needs
		// that post to have run first.
		assertTrue(buttons.getChildAt(buttons.getChildCount() - 1) instanceof com.google.android.gms.ads.AdView);
	}
}
