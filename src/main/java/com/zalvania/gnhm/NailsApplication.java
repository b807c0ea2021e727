package com.zalvania.gnhm;

import android.app.Application;
import android.util.DisplayMetrics;
import android.util.Log;

public class NailsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		Constants.kDisplayWidth = metrics.widthPixels;
		Constants.kDisplayHeight = metrics.heightPixels;
		Constants.kIsTabletLayout = getResources().getBoolean(R.bool.isTablet);
	}

	/**
	 * Records a usage event. There is no analytics service, so the event goes to the log.
	 */
	public void sendEvent(String event) {
		Log.i("NailsApplication", event);
	}
}
