// Stand-in for the social SDK's FacebookDialog, which needs a support library that is not served
// here: the photo share goes to the installed app for a result.
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;

public class FacebookDialog {

	private static final String APP_PACKAGE = "com.facebook.katana";
	private static final int REQUEST_CODE = 0x4642;

	public enum ShareDialogFeature {
		PHOTOS
	}

	public interface Callback {
		void onComplete(PendingCall pendingCall, Bundle data);

		void onError(PendingCall pendingCall, Exception error, Bundle data);
	}

	public static class PendingCall {
		private final int requestCode;

		PendingCall(int requestCode) {
			this.requestCode = requestCode;
		}

		public int getRequestCode() {
			return requestCode;
		}
	}

	/**
	 * True only when the app that takes the share is installed.
	 */
	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			context.getPackageManager().getPackageInfo(APP_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static class PhotoShareDialogBuilder {
		private final Activity activity;
		private final ArrayList<Bitmap> photos = new ArrayList<Bitmap>();

		public PhotoShareDialogBuilder(Activity activity) {
			this.activity = activity;
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
			this.photos.addAll(photos);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(activity, photos);
		}
	}

	private final Activity activity;
	private final ArrayList<Bitmap> photos;

	private FacebookDialog(Activity activity, ArrayList<Bitmap> photos) {
		this.activity = activity;
		this.photos = photos;
	}

	/**
	 * Hands the photos to the app; its result comes back through the activity's onActivityResult.
	 */
	public PendingCall present() {
		Intent intent = new Intent(Intent.ACTION_SEND).setPackage(APP_PACKAGE).setType("image/png");
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, photos);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return new PendingCall(REQUEST_CODE);
	}
}
