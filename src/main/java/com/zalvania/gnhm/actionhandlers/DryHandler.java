/*
 * Runs a one-shot nail-drying sequence: dryNails plays a forward rotation on the timer view, then
 * chains a backward rotation, switching the dryer image on when the first starts and off when the
 * second ends. At that end it shows the next button, marks the shared Nails model dried, and
 * releases the player, animations and view references. Static fields carry this state between the
 * nested listeners, and isDrying keeps runs from overlapping. stopDrying cuts a run short by
 * detaching both listeners and clearing the animation.
 */
package com.zalvania.gnhm.actionhandlers;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.zalvania.gnhm.R;
import com.zalvania.gnhm.models.Nails;

public class DryHandler {
	private static boolean isDrying = false;
	private static MediaPlayer dryNailPlayer;
	private static Animation rotation, rotationBack;
	private static View nailDryerTimerStatic;
	private static ImageView nailDryerImageViewStatic;
	private static ImageView nextButtonStatic;
	private static int nailDryerOnDrawableIDStatic, nailDryerOffDrawableIDStatic;
	
	/**
	 * True from the start of dryNails until the backward rotation ends or stopDrying runs.
	 */
	public static boolean nailsAreDrying(){
		return isDrying;
	}
	
	public static void stopDrying(){
		if(isDrying){
			isDrying = false;
			// The listeners go before the animation is cleared, so a stopped run neither marks
			// the nails dried nor shows the next button, nor clears the next run's state.
			rotation.setAnimationListener(null);
			rotationBack.setAnimationListener(null);
			nailDryerTimerStatic.clearAnimation();
			// The player is released and nulled here only if it is still playing. Otherwise the
			// next run starts it again.
			if (dryNailPlayer.isPlaying()) {
				dryNailPlayer.stop();
				dryNailPlayer.release();
				// Set object to null so it is free for the next call
				dryNailPlayer = null;
			}
		}
	}
	
	public static void dryNails(final View nailDryerTimer, final Context context, final ImageView nailDryerImageView, final ImageButton nextButton, int nailDryerOnDrawableID, int nailDryerOffDrawableID){
		// A call during a run does nothing, so its views and drawable IDs are ignored.
		if(!isDrying){
			isDrying = true;
			// The player and animations are built lazily. A completed run nulls all three, but
			// stopDrying keeps the animations for reuse.
			if (dryNailPlayer == null) {
				dryNailPlayer = MediaPlayer.create(context, R.raw.naildryer);

				dryNailPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

					@Override
					public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {

					}
				});

				dryNailPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
					}
				});
				dryNailPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {

					}
				});
			}
			if (rotation == null) {
				rotation = AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
			}
			if (rotationBack == null) {
				rotationBack = AnimationUtils.loadAnimation(context, R.anim.anim_rotate_back);
			}
			
			// The listeners read these static copies rather than the parameters, so the final
			// callback can null them.
			nailDryerTimerStatic = nailDryerTimer;
			nailDryerImageViewStatic = nailDryerImageView;
			nextButtonStatic = nextButton;
			nailDryerOnDrawableIDStatic = nailDryerOnDrawableID;
			nailDryerOffDrawableIDStatic = nailDryerOffDrawableID;
		
			nailDryerTimer.startAnimation(rotation);

			rotation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

					// Play sound
					dryNailPlayer.start();
					nailDryerImageViewStatic.setBackgroundResource(nailDryerOnDrawableIDStatic);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					// Chains the backward rotation; its listener, attached just after, finishes
					// the run.
					nailDryerTimerStatic.startAnimation(rotationBack);

					rotationBack.setAnimationListener(new Animation.AnimationListener() {
						@Override
						public void onAnimationStart(Animation animation) {

						}

						@Override
						public void onAnimationRepeat(Animation animation) {

						}

						@Override
						public void onAnimationEnd(Animation animation) {
							nailDryerImageViewStatic.setBackgroundResource(nailDryerOffDrawableIDStatic);
							nextButtonStatic.setVisibility(View.VISIBLE);
							// Marks the shared Nails singleton dried, which together with the
							// visible next button is what lasts after the run.
							Nails.getInstance().setDryed(true);
							
							// Reset status;
							isDrying = false;
							
							// Release references.
							dryNailPlayer.release();
							// With the animations nulled, the next run loads fresh ones, so these
							// listeners can't fire again later.
							dryNailPlayer = null;
							rotation = null;
							rotationBack = null;
							nailDryerTimerStatic = null;
							nailDryerImageViewStatic = null;
							nextButtonStatic = null;
						}
					});

				}
			});
		}
	}

}
