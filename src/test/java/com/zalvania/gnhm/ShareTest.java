/*
 * Reaches the decorate step with the network set online or offline, then follows the share
 * entries. Email goes through a chooser; Instagram and Facebook are tried with their apps absent,
 * Facebook again with its package installed, and all three offline.
 * FacebookDialog.canPresentShareDialog looks up com.facebook.katana in the package manager. Its
 * present() starts ACTION_SEND for a result, and UiLifecycleHelper passes that result on only when
 * the request code matches the tracked call.
 */
package com.zalvania.gnhm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ShareTest extends AppTest {

	private static NailActivity decorating(boolean online) {
		NailActivity activity = startEditor(1);
		toDecorate(activity);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected Wi-Fi info means online; null leaves no active network for the offline case.
		shadowOf(connectivity).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		return activity;
	}

	private static void share(NailActivity activity, int entry) {
		click(activity, R.id.share_btn);
		// The entry is clicked in the latest dialog, which is the one the share button just
		// opened.
		ShadowDialog.getLatestDialog().findViewById(entry).performClick();
		idle();
	}

	private static String latestMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void emailSendsTheScreenshotThroughAChooser() {
		NailActivity activity = decorating(true);
		share(activity, R.id.share_email);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertNotNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(send.getStringExtra(Intent.EXTRA_TEXT));
		assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void instagramAndFacebookWhenTheirAppsAreMissing() {
		NailActivity activity = decorating(true);
		// With checkActivities(true), Robolectric fails startActivity for an intent no installed
		// activity handles, and the test then expects the Instagram message.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		share(activity, R.id.share_instagram);
		assertEquals("You must have the instagram application installed", latestMessage());

		// Checking is turned off again so that the market intent from the install dialog can be
		// recorded.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
		share(activity, R.id.share_facebook);
		AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
		// No Facebook package is installed, so canPresentShareDialog returns false and the install
		// dialog appears.
		assertEquals("Facebook app not installed", shadowOf(install).getTitle().toString());
		install.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("market://details?id=com.facebook.katana", shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void facebookGetsThePhotoAndItsResultComesBack() {
		NailActivity activity = decorating(true);
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing the package makes the getPackageInfo lookup in canPresentShareDialog succeed.
		shadowOf(activity.getPackageManager()).installPackage(facebook);
		share(activity, R.id.share_facebook);
		Intent post = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.facebook.katana", post.getPackage());
		assertEquals(1, post.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// Clearing the log makes the callback's message the first entry under its tag.
		ShadowLog.clear();
		// Only RESULT_OK reaches onComplete; any other code goes to onError with "Share not
		// completed".
		shadowOf(activity).receiveResult(post, Activity.RESULT_OK, new Intent());
		assertEquals("Success!", ShadowLog.getLogsForTag("HelloFacebook").get(0).msg);
	}

	@Test
	public void offlineTheMenuAlertsAndTheDialogDoesNothing() {
		NailActivity activity = decorating(false);
		activity.onContextItemSelected(new RoboMenuItem(R.id.mail));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.offline), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.check_connection), latestMessage());

		share(activity, R.id.share_email);
		share(activity, R.id.share_instagram);
		share(activity, R.id.share_facebook);
		// None of the three entries starts an activity while offline.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
