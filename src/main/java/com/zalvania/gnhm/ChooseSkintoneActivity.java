package com.zalvania.gnhm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.zalvania.gnhm.models.Nails;
import com.zalvania.gnhm.utils.NailsUtil;

/**
 * The start screen: one button for each skin tone. Its tag is the tone's number.
 */
public class ChooseSkintoneActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_skintone);
		// The shared model is set up once; coming back from the editor keeps the design.
		if (Nails.getInstance().getPaintingView() == null) {
			new NailsUtil(this, Nails.getInstance()).setDefaultModel();
		}
	}

	public void skintoneChosen(View v) {
		Nails.getInstance().setSkinColor(Integer.parseInt((String) v.getTag()));
		startActivity(new Intent(this, NailActivity.class));
		finish();
	}

	/**
	 * Opens the store page of the app named by the storeAppId string.
	 */
	public static void openPlayStoreLink(Context context) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getString(R.string.storeAppId))));
	}
}
