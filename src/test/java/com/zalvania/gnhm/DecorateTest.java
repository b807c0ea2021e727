/*
 * Walks an editor to the decorate step and checks gem placing from the palette bar. It covers
 * opening a palette, placing gems from two palettes into both the model and the gems layout,
 * hiding a palette by tapping it again, and dragging a gem. It also checks the house ad's store
 * link and leaving the step. Drawables are read back by resource id through Robolectric shadows.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

import org.junit.Test;

import java.util.List;

public class DecorateTest extends AppTest {

	@Test
	public void placesAndMovesGemsFromTwoPalettesAndOpensTheHouseAd() {
		NailActivity activity = startEditor(1);
		toDecorate(activity);
		// At Decorate, the Next button shows the done image, and share and save appear.
		assertEquals(R.drawable.done_btn, shadowOf(activity.findViewById(R.id.next_btn).getBackground()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.share_btn).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.btnSave).getVisibility());

		ViewGroup paletteBar = (ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout);
		ViewGroup gems = (ViewGroup) activity.findViewById(R.id.decoratesMainLayout);
		// The third bar button opens palette 3, whose sheet shows the gems03_unlock image.
		paletteBar.getChildAt(2).performClick();
		View sheet = activity.findViewById(R.id.decoratePaletteScrollView);
		assertEquals(View.VISIBLE, sheet.getVisibility());
		assertEquals(R.drawable.gems03_unlock,
				shadowOf(((ImageView) activity.findViewById(R.id.decoratePaletteImageView)).getDrawable()).getCreatedFromResId());
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.decoratePaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt(2)).getChildAt(3).performClick();
		assertNull(sheet.getParent());
		paletteBar.getChildAt(4).performClick();
		((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
		idle();

		// Gems are recorded in the order placed, and the first view in the gems layout is the
		// first gem.
		List<Decoration> decorations = Nails.getInstance().getDecorations();
		assertEquals(2, decorations.size());
		assertEquals(R.drawable.gems03_12, decorations.get(0).getImageId());
		assertEquals(R.drawable.gems05_01, decorations.get(1).getImageId());
		assertEquals(2, gems.getChildCount());
		assertEquals(R.drawable.gems03_12, shadowOf(((ImageView) gems.getChildAt(0)).getDrawable()).getCreatedFromResId());

		// Tapping the shown palette again hides it.
		paletteBar.getChildAt(2).performClick();
		// Placing a gem closed the sheet, so this first tap shows it again.
		assertEquals(View.VISIBLE, sheet.getVisibility());
		paletteBar.getChildAt(2).performClick();
		assertEquals(View.GONE, sheet.getVisibility());
		assertNull(sheet.getParent());

		View gem = gems.getChildAt(0);
		RelativeLayout.LayoutParams start = (RelativeLayout.LayoutParams) gem.getLayoutParams();
		int left = start.leftMargin, top = start.topMargin;
		// A press at (0, 0) and a move to (40, -30) shift the gem's margins by that much, and the
		// model's centerX and centerY follow the margins.
		drag(gem, 0, 0, 40, -30);
		assertEquals(left + 40, decorations.get(0).getCenterX(), 0);
		assertEquals(top - 30, decorations.get(0).getCenterY(), 0);
		assertEquals(left + 40, ((RelativeLayout.LayoutParams) gem.getLayoutParams()).leftMargin);

		// The house ad opens the store even while a palette is shown, and the palette stays.
		paletteBar.getChildAt(2).performClick();
		// The tenth bar button is the house ad.
		paletteBar.getChildAt(9).performClick();
		assertEquals(R.drawable.gems03_unlock,
				shadowOf(((ImageView) activity.findViewById(R.id.decoratePaletteImageView)).getDrawable()).getCreatedFromResId());
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + activity.getString(R.string.storeAppId), store.getDataString());

		// Leaving Decorate hides share and save again.
		click(activity, R.id.next_btn);
		assertEquals(View.GONE, activity.findViewById(R.id.share_btn).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.btnSave).getVisibility());
	}
}
