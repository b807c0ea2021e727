/*
 * Saves designs through the save dialog and checks what DatabaseHelper returns afterwards. It also
 * opens the designs from the list screen and loads one back into a new editor. The checks by index
 * rely on getAllNails returning rows in save order. Saving under a name that is already stored
 * brings up a confirmation dialog, and confirming overwrites that row instead of adding one.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvania.gnhm.dao.DatabaseHelper;
import com.zalvania.gnhm.models.Nails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class SaveListTest extends AppTest {

	/**
	 * Palette and gem are both 1-based, and gems sit four to a row, so gem 5 is row 1, column 0
	 * and gem 2 is row 0, column 1.
	 */
	private static void addGem(NailActivity activity, int palette, int gem) {
		((ViewGroup) activity.findViewById(R.id.decorateTopScrollViewLayout)).getChildAt(palette - 1).performClick();
		ViewGroup rows = (ViewGroup) activity.findViewById(R.id.decoratePaletteScrollViewLayout);
		((ViewGroup) rows.getChildAt((gem - 1) / 4)).getChildAt((gem - 1) % 4).performClick();
		idle();
	}

	/**
	 * Opens the save dialog, types the name and presses save; returns the dialog.
	 */
	private static Dialog save(NailActivity activity, String name) {
		click(activity, R.id.btnSave);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etSaveName)).setText(name);
		dialog.findViewById(R.id.btnNailsSave).performClick();
		idle();
		// The dialog is returned even when saving fails, so callers can check whether it is still
		// showing.
		return dialog;
	}

	@Test
	public void savesNamedDesignsRefusesAnEmptyNameShortensLongOnesAndReplaces() {
		NailActivity activity = startEditor(2);
		toDecorate(activity);
		addGem(activity, 1, 1);

		// An empty name only raises the saveNoName toast: the dialog stays open and no row is
		// written.
		Dialog dialog = save(activity, "");
		assertEquals(activity.getString(R.string.saveNoName), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(DatabaseHelper.getInstance(activity).getAllNails().isEmpty());

		assertFalse(save(activity, "First").isShowing());
		// This name is sixty characters long; the stored name keeps the first 47 and adds "...",
		// 50 characters in all.
		String longName = "abcdefghij".repeat(6);
		save(activity, longName);
		List<Nails> saved = DatabaseHelper.getInstance(activity).getAllNails();
		assertEquals(2, saved.size());
		assertEquals("First", saved.get(0).getNailName());
		assertEquals(110, saved.get(0).getTitleImage().getHeight());
		assertNotNull(saved.get(0).getTimeStamp());
		assertEquals(1, saved.get(0).getDecorations().size());
		assertEquals(longName.substring(0, 47) + "...", saved.get(1).getNailName());

		// A second gem, palette 2 gem 5, so the row replaced below must hold two decorations.
		addGem(activity, 2, 5);
		save(activity, "First");
		Dialog replace = ShadowDialog.getLatestDialog();
		assertEquals(String.format(activity.getString(R.string.saveExistingName), "First"),
				((TextView) replace.findViewById(R.id.tvMessage)).getText().toString());
		// Confirming keeps the count at 2, and the first row now carries both gems.
		replace.findViewById(R.id.btnMessageOk).performClick();
		saved = DatabaseHelper.getInstance(activity).getAllNails();
		assertEquals(2, saved.size());
		assertEquals(2, saved.get(0).getDecorations().size());
	}

	@Test
	public void listsDeletesInEditModeAndOpensADesignBack() {
		// Skin 3, the two clip drags and the later steps build the state that the reopened design
		// is checked against at the end: skin03, nail length 2 with mask02, shine 10 and one gem.
		NailActivity first = startEditor(3);
		View clip = first.findViewById(R.id.clipImageButton);
		for (int i = 0; i < 2; i++)
			drag(clip, 10, 10);
		click(first, R.id.next_btn);
		drag(first.findViewById(R.id.buffImgView), 150, 320, 160, 330, 170, 340);
		click(first, R.id.next_btn);
		drag(Nails.getInstance().getPaintingView(), 60, 100, 120, 100, 200, 100);
		toDecorate(first);
		addGem(first, 4, 2);
		save(first, "Alpha");
		save(first, "Beta");

		// Clearing the singleton before starting a skin-1 editor means the values checked later
		// can only come from the stored row.
		Nails.setNailsInstance(null);
		NailActivity editor = startEditor(1);
		click(editor, R.id.next_btn);
		click(editor, R.id.next_btn);
		// The list screen is built from the intent the editor recorded, so it runs as if the
		// editor had started it.
		editor.startListActivity(null);
		Intent open = shadowOf(editor).getNextStartedActivity();
		NailsListActivity list = Robolectric.buildActivity(NailsListActivity.class, open).setup().get();
		idle();
		ListView rows = (ListView) list.findViewById(R.id.nailsListView);
		assertEquals(2, rows.getChildCount());
		assertEquals("Beta", ((TextView) rows.getChildAt(1).findViewById(R.id.tvNailsName)).getText().toString());
		// Delete buttons stay invisible until edit mode is switched on.
		assertEquals(View.INVISIBLE, rows.getChildAt(1).findViewById(R.id.deleteButtonLayout).getVisibility());

		list.findViewById(R.id.editButton).performClick();
		idle();
		assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.deleteButtonLayout).getVisibility());
		rows.getChildAt(1).findViewById(R.id.btnDelete).performClick();
		idle();
		assertEquals(1, rows.getChildCount());
		assertEquals(1, DatabaseHelper.getInstance(list).getAllNails().size());

		// Opening a row finishes the list, and receiveResult then hands RESULT_OK for the same
		// intent to the editor.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		assertTrue(list.isFinishing());
		shadowOf(editor).receiveResult(open, Activity.RESULT_OK, null);
		idle();
		Nails nails = Nails.getInstance();
		assertEquals("Alpha", nails.getNailName());
		assertEquals(3, nails.getSkinColor());
		assertEquals(2, nails.getNailLength());
		assertEquals(10f, nails.getNailShine(), 0);
		assertEquals(R.drawable.skin03, shadowOf(editor.findViewById(R.id.skinImageView).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.mask02, shadowOf(editor.findViewById(R.id.backgroundImageView).getBackground()).getCreatedFromResId());
		assertEquals(10, editor.findViewById(R.id.shineImageView).getBackground().getAlpha());
		ViewGroup gems = (ViewGroup) editor.findViewById(R.id.decoratesMainLayout);
		assertEquals(1, gems.getChildCount());
		// Palette 4, gem 2 from addGem comes back as the gems04_02 drawable.
		assertEquals(R.drawable.gems04_02, shadowOf(((ImageView) gems.getChildAt(0)).getDrawable()).getCreatedFromResId());
		// Still in Paint, a stroke shows over the opened polish.
		drag(nails.getPaintingView(), 60, 200, 120, 200, 200, 200);
		Bitmap painted = NailActivity.loadBitmapFromView(nails.getPaintingView());
		// The loaded polish makes the pixel at y 100 opaque, and the new stroke makes y 200 opaque
		// as well.
		assertEquals(255, Color.alpha(painted.getPixel(150, 100)));
		assertEquals(255, Color.alpha(painted.getPixel(150, 200)));
	}

	@Test
	public void aDesignStoredWithoutImagesLoadsBackWithNone() {
		NailActivity activity = startEditor(1);
		Nails nails = Nails.getInstance();
		nails.setNailName("Plain");
		// The design is stored straight from the model, without the paint or save steps, so it has
		// no colour bitmap or title image and both load back as null.
		DatabaseHelper.getInstance(activity).addNails(nails);
		Nails saved = DatabaseHelper.getInstance(activity).getAllNails().get(0);
		assertEquals("Plain", saved.getNailName());
		assertNull(saved.getNailColor());
		assertNull(saved.getTitleImage());
	}
}
