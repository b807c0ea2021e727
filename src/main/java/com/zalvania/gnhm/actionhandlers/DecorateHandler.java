package com.zalvania.gnhm.actionhandlers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvania.gnhm.ChooseSkintoneActivity;
import com.zalvania.gnhm.Constants;
import com.zalvania.gnhm.NailActivity;
import com.zalvania.gnhm.R;
import com.zalvania.gnhm.Sounds;
import com.zalvania.gnhm.dao.DatabaseHelper;
import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

import java.util.List;

/**
 * All state is static and shared, so initDecorateTools must run before any other method, which all
 * read the stored context and layouts. The context is cast to NailActivity and to
 * View.OnTouchListener, so it must be that activity.
 */
public class DecorateHandler {

	private static ScrollView decoratePaletteScrollView;
	private static ImageView decoratePaletteImageView;
	private static LinearLayout decorateTopScrollViewLayout;
	private static LinearLayout mainLayout;
	private static RelativeLayout decoratesMainLayout;
	private static Context context;
	private static ImageButton[] gemButtons;
	/**
	 * Holds the id (1 to 9) of the palette currently shown, or -1 while the palette is hidden; the
	 * toolbar click handler branches on it.
	 */
	private static int displayingPalette = -1;
	private static Bitmap screenshot;

	private static View activeChoosePaletteButton;
	/**
	 * Offset between the touch point and the view's margins, recorded on ACTION_DOWN so that
	 * ACTION_MOVE keeps the grabbed spot under the finger.
	 */
	private static int _xDelta;
	private static int _yDelta;

	/**
	 * Method for reinitialize "Decorate mode" once more.
	 * 
	 * @param c
	 * @param scrollsMainLayout
	 * @param paletteScrollView
	 * @param paletteImageView
	 * @param topScrollViewLayout
	 * @param buttonsLayout
	 * @param decoratesMain
	 */
	public static void initDecorateTools(Context c, LinearLayout scrollsMainLayout, ScrollView paletteScrollView,
			ImageView paletteImageView, LinearLayout topScrollViewLayout, LinearLayout buttonsLayout,
			RelativeLayout decoratesMain) {
		context = c;
		decoratePaletteScrollView = paletteScrollView;
		decoratePaletteImageView = paletteImageView;
		decorateTopScrollViewLayout = topScrollViewLayout;
		mainLayout = scrollsMainLayout;
		decoratesMainLayout = decoratesMain;
		displayingPalette = -1;
		// 32 slots for the 8 rows of 4 gem buttons; a button with id N is stored at index N - 1.
		gemButtons = new ImageButton[32];

		createGemTopScrollView();
		createGemPaletteScrollView(buttonsLayout);
	}

	/**
	 * Creates toolbar of palettes.
	 */
	public static void createGemTopScrollView() {
		boolean isTablet = context.getResources().getBoolean(R.bool.isTablet);
		// The extra "house ad" button is always shown
		isTablet = true;
		// Ids 1 to 9 get "gems0N_btn" images and id 10 gets the banner. The click handler reuses
		// the id to build "gems0N_unlock", which only fits single-digit palette ids.
		for (int i = 1; i <= (isTablet ? 10 : 9); i++) {
			String imageName = "gems0" + i + "_btn";
			if (i > 9) {
				imageName = "house_ad_banner";
			}
			int btnId = getResourceId(imageName, "drawable");
			ImageButton button = new ImageButton(context);
			button.setBackgroundResource(btnId);
			button.setId(i);

			button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Case: When Palette is visible and click on same button
					// again
					if (displayingPalette == v.getId()) {
						((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(View.GONE);
						displayingPalette = -1;
						v.getBackground().setAlpha(255);
						v.invalidate();
					}
					// Case: When Palette is visible and click on "new" button
					else if (displayingPalette != -1 && v.getId() != 10) {
						// Another palette is open, so the scroll view stays attached and only the
						// image and the highlight move to the new button.
						displayingPalette = v.getId();
						// Alpha 150 marks the active palette button, and 255 restores it.
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId("gems0" + v.getId() + "_unlock", "drawable");
						decoratePaletteImageView.setImageResource(bgrId);
						activeChoosePaletteButton.getBackground().setAlpha(255);
						activeChoosePaletteButton = v;
						v.invalidate();

					}
					// Case: When Palette is hidden and click on button
					else if (displayingPalette == -1 && v.getId() != 10) {
						activeChoosePaletteButton = v;
						displayingPalette = v.getId();
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId("gems0" + v.getId() + "_unlock", "drawable");
						decoratePaletteImageView.setImageResource(bgrId);
						// Every hide path detaches the scroll view from its parent, so it has to
						// be re-added here. Adding a view that still has a parent would throw.
						mainLayout.addView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(View.VISIBLE);
						v.invalidate();
					} else if (v.getId() == 10) {
						ChooseSkintoneActivity.openPlayStoreLink(context);
					}
				}
			});

			decorateTopScrollViewLayout.addView(button);
		}
	}

	/**
	 * Creates palette bar
	 * 
	 * @param buttonsLayout
	 */
	private static void createGemPaletteScrollView(LinearLayout buttonsLayout) {
		// Taking size parameters of the palettes for displaying them in dynamic
		// way.
		BitmapDrawable palette = (BitmapDrawable) context.getResources().getDrawable(R.drawable.gems01_unlock);
		int paletteHeight = palette.getBitmap().getHeight();
		int paletteWidth = palette.getBitmap().getWidth();

		// Taking size parameters of "color buttons" for displaying them in
		// dynamic way.
		BitmapDrawable lockBtn = (BitmapDrawable) context.getResources().getDrawable(R.drawable.lock);

		int colorButtonHeight = lockBtn.getBitmap().getHeight();
		int colorButtonWidth = lockBtn.getBitmap().getWidth();

		// Making margins for gem buttons
		int leftMargin = (paletteWidth / 4 - colorButtonWidth);
		int topMargin = (paletteHeight / 8 - colorButtonHeight);

		for (int i = 0; i < 8; i++) {
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				ImageButton button = new ImageButton(context);
				// Ids run 1 to 32 row by row: row i, column j gives j + 1 + 4i, so row 2, column 3
				// is 12. addGem uses this id as the gem number.
				button.setId(j + 1 + i * 4);
				button.setBackgroundColor(Color.TRANSPARENT);
				int btnId = getResourceId("unlock", "drawable");

				gemButtons[button.getId() - 1] = button;
				button.setBackgroundResource(btnId);

				button.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Play sound
						if (!Sounds.getInstance().playSound(Sounds.SOUND_CHOOSE_GEM, context)) {
							Sounds.getInstance().initSounds(context);
						}
						((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
						decoratePaletteScrollView.setVisibility(ScrollView.GONE);
						// Gem buttons are reachable only while a palette is shown, and opening one
						// always sets activeChoosePaletteButton.
						activeChoosePaletteButton.getBackground().setAlpha(255);
						addGem(v.getId());
						// This is reset only after addGem, because addGem reads displayingPalette
						// to build the image name.
						displayingPalette = -1;// Hide palette
					}
				});

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

				layoutParams.setMargins(leftMargin, topMargin, 0, 0);
				rowLayout.addView(button, layoutParams);
			}
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			buttonsLayout.addView(rowLayout, rowParams);
		}
		// First When app start must be hidden
		((ViewGroup) decoratePaletteScrollView.getParent()).removeView(decoratePaletteScrollView);
		decoratePaletteScrollView.setVisibility(ScrollView.GONE);
	}

	/**
	 * Adds gem of the displayed palette.
	 * 
	 * @param gemId
	 */
	@SuppressWarnings({ "deprecation" })
	public static void addGem(int gemId) {
		String bgrImageName;
		// Gem 5 of palette 3 gives "gems03_05", and gem 12 gives "gems03_12".
		if (gemId < 10) {
			bgrImageName = "gems0" + displayingPalette + "_0" + gemId;
		} else {
			bgrImageName = "gems0" + displayingPalette + "_" + gemId;
		}

		int id = getResourceId(bgrImageName, "drawable");
		ImageView imageView = new ImageView(context);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// The start position is a fraction of the screen. For example, on 1080x1920 the phone
		// values are 1080 / 2.9 = 372 and 1920 / 2.66 = 721.
		int marginLeft = (int) (Constants.kDisplayWidth / 2.9);
		int marginTop = (int) (Constants.kDisplayHeight / 2.66);

		if (Constants.kIsTabletLayout) {
			marginLeft = (int) (Constants.kDisplayWidth / 3.07);
			marginTop = (int) (Constants.kDisplayHeight / 1.97);
		}

		params.setMargins(marginLeft, marginTop, 0, 0);
		imageView.setLayoutParams(params);
		imageView.setImageResource(id);
		// Touches are routed to the activity, which must implement View.OnTouchListener, or this
		// cast throws ClassCastException.
		imageView.setOnTouchListener((View.OnTouchListener) context);
		// The id is the decoration count before the add, so ids go 0, 1, 2 and match list
		// positions as long as nothing is removed from the list.
		imageView.setId(Nails.getInstance().getDecorations().size());

		decoratesMainLayout.addView(imageView);

		// Store in model
		Decoration decoration = new Decoration();
		decoration.setId(imageView.getId());
		// The center fields hold the left and top margins, and moveGem writes the same values.
		decoration.setCenterX(marginLeft);
		decoration.setCenterY(marginTop);
		// The view is not laid out yet, so the size comes from its image, which it wraps.
		decoration.setDecorationWidth(imageView.getDrawable().getIntrinsicWidth());
		decoration.setDecorationHeight(imageView.getDrawable().getIntrinsicHeight());
		decoration.setImageId(id);
		decoration.setDisappered(false);

		Nails.getInstance().getDecorations().add(decoration);
	}

	/**
	 * The method for obtaining the identifier of the image by name.
	 * 
	 * @param name
	 *            - name of the image
	 * @param resourceType
	 *            - type of the image ("drawable", etc...)
	 * @return returns image id
	 */
	public static int getResourceId(String name, String resourceType) {
		// getIdentifier returns 0 when no resource of that name and type exists.
		return context.getResources().getIdentifier(name, resourceType, context.getPackageName());
	}

	/**
	 * Moves gem.
	 */
	@SuppressWarnings("deprecation")
	public static void moveGem(View view, MotionEvent event) {
		final int X = (int) event.getRawX();
		final int Y = (int) event.getRawY();
		// ACTION_MASK strips the pointer index, so secondary-pointer down and up events match
		// their cases and are ignored.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:
			RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			_xDelta = X - lParams.leftMargin;
			_yDelta = Y - lParams.topMargin;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			break;
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:

			boolean shouldMoveX = false;
			boolean shouldMoveY = false;

			// Checking that for bounds.
			// IMPROVE: this should check for center, not for full reach of the
			// bounds
			if (X - _xDelta > (view.getWidth() * (-3) / 4) && X - _xDelta < (Constants.kDisplayWidth - view.getWidth()/4)) {
				shouldMoveX = true;
			}

			if (Y - _yDelta > (view.getHeight() * (-3) / 4 + decorateTopScrollViewLayout.getHeight())
					&& Y - _yDelta < (Constants.kDisplayHeight - view.getHeight()/4)) {
				shouldMoveY = true;
			}

			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();

			if (shouldMoveX) {
				layoutParams.leftMargin = X - _xDelta;
			}
			if (shouldMoveY) {
				layoutParams.topMargin = Y - _yDelta;
			}

			// Negative right and bottom margins stop RelativeLayout from shrinking the view as it
			// nears the right or bottom edge.
			layoutParams.rightMargin = -300;
			layoutParams.bottomMargin = -300;
			view.setLayoutParams(layoutParams);
			// bringToFront makes the dragged gem draw above the other decorations.
			view.bringToFront();

			// modifying gem position in the model
			List<Decoration> decorations = Nails.getInstance().getDecorations();
			for (int i = 0; i < decorations.size(); i++) {
				if (decorations.get(i).getId() == view.getId()) {
					decorations.get(i).setCenterX(X - _xDelta);
					decorations.get(i).setCenterY(Y - _yDelta);
				}
			}

			break;
		}
	}

	/**
	 * Saves nails modal.
	 * 
	 * @param saveDialog
	 */
	public static void saveNails(LinearLayout saveDialog) {
		// Play sound
		if (!Sounds.getInstance().playSound(Sounds.SOUND_CAMERA, context)) {
			Sounds.getInstance().initSounds(context);
		}
		// Set Title image for nails model

		Bitmap resizedBitmap = Bitmap.createScaledBitmap(makeScreenshot(), 75, 110, false);
		Nails.getInstance().setTitleImage(resizedBitmap);

		final EditText etNailsName = (EditText) saveDialog.findViewById(R.id.etSaveName);
		etNailsName.setHint(R.string.saveNailsHint);
		Button btnSave = (Button) saveDialog.findViewById(R.id.btnNailsSave);
		Button btnCancel = (Button) saveDialog.findViewById(R.id.btnNailsCancel);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Create the AlertDialog object
		final AlertDialog alertDialog = builder.create();
		// Set dialog parameters
		alertDialog.setTitle(R.string.saveNailsMessage);
		alertDialog.setView(saveDialog);
		alertDialog.show();

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty name only shows a toast, and the dialog stays open for another try.
				if (etNailsName.getText().toString() == null || etNailsName.getText().toString().equals("")) {
					Toast toast = Toast.makeText(context, R.string.saveNoName, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					String modelName = etNailsName.getText().toString();
					// Limit 50 characters for name of the model
					if (modelName.length() > 50)
						modelName = modelName.substring(0, 47) + "...";
					// Names longer than 50 characters become the first 47 plus "...", so a
					// 60-character name is stored as exactly 50 characters.
					Nails.getInstance().setNailName(modelName);

					// Saving nails model to the local database.
					saveNailsToDatabase(Nails.getInstance());
					alertDialog.dismiss();
				}
			}
		});

		// Cancel saving nails
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});
	}

	/**
	 * Saves current status of the "Nails" to the local device database.
	 * 
	 * @param nails
	 */
	private static void saveNailsToDatabase(Nails nails) {
		// When any saved name matches, this becomes true and addNails is skipped. The replacement
		// itself happens later, only if the user presses OK in the replace dialog.
		Boolean isSameName = false;

		// Get instance for database manipulation
		DatabaseHelper dbInstance = DatabaseHelper.getInstance(context);
		// Get all already saved nails models
		List<Nails> nailsList = dbInstance.getAllNails();
		// Check if this a new model with unique name
		for (Nails nailsItem : nailsList) {
			if (nails.getNailName().equals(nailsItem.getNailName())) {
				// Displays the replace dialog, which then handles the
				// existing model; always returns true.
				isSameName = isShowReplaceDialog(nailsItem.getNailName());
			}
		}

		// Add the model only if its name is unique
		if (isSameName == false) {
			dbInstance.addNails(nails);
		}
	}

	/**
	 * Shows a dialog offering to replace the saved model with the same name.
	 * 
	 * @param nailsName
	 * @return always true
	 */
	private static Boolean isShowReplaceDialog(String nailsName) {
		// Get instance for database manipulation
		final DatabaseHelper dbInstance = DatabaseHelper.getInstance(context);

		// The context must be a NailActivity for this cast and the inflater.
		LinearLayout messageDialog = (LinearLayout) ((NailActivity) context).getLayoutInflater().inflate(
				R.layout.warning_dialog, null);
		TextView message = (TextView) messageDialog.findViewById(R.id.tvMessage);

		Button okButton = (Button) messageDialog.findViewById(R.id.btnMessageOk);
		Button btnCancel = (Button) messageDialog.findViewById(R.id.btnMessageCancel);

		// The message shows the singleton's name, which is the same name just matched.
		String text = String.format(context.getString(R.string.saveExistingName), Nails.getInstance().getNailName());
		message.setText(text);

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// Create the AlertDialog object
		final AlertDialog alertDialog = builder.create();
		// Set dialog parameters
		alertDialog.setTitle(R.string.messageTitle);
		alertDialog.setView(messageDialog);
		alertDialog.show();
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Replace the existing nail model in the local device database
				dbInstance.updateNails(Nails.getInstance());
				alertDialog.dismiss();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				alertDialog.dismiss();
			}
		});

		return true;
	}

	/**
	 * Create Screen shot of the main activity screen.
	 */
	public static Bitmap makeScreenshot() {
		// This recycles the bitmap from the previous call, so any bitmap returned earlier becomes
		// unusable once this runs again.
		cleanScreenshotBitmap();
		// The palette strip and buttons are hidden so the capture leaves them out, then shown
		// again after the crop.
		mainLayout.setVisibility(View.GONE);
		LinearLayout buttons = (LinearLayout) ((NailActivity) context).findViewById(R.id.buttonsMainLayout);
		buttons.setVisibility(View.GONE);
		View decorView = ((NailActivity) context).getWindow().getDecorView();
		decorView.setDrawingCacheEnabled(true);
		decorView.buildDrawingCache();
		Bitmap drawingCache = decorView.getDrawingCache();
		Rect frame = new Rect();
		decorView.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		// The crop starts below the status bar. For example, with a status bar of 63 and a display
		// height of 1920, the result is 1857 tall, taken from y = 63. The drawing cache must be at
		// least kDisplayWidth by kDisplayHeight, or createBitmap throws IllegalArgumentException.
		Bitmap b = Bitmap.createBitmap(drawingCache, 0, statusBarHeight, Constants.kDisplayWidth, Constants.kDisplayHeight
				- statusBarHeight);
		decorView.destroyDrawingCache();
		mainLayout.setVisibility(View.VISIBLE);
		buttons.setVisibility(View.VISIBLE);
		screenshot = b;
		return b;
	}
	
	/**
	 * This method clears screenshot bitmap.
	 */ 
	private static void cleanScreenshotBitmap() {
		if (screenshot != null) {
			screenshot.recycle();
			screenshot = null;
		}
	}

	/**
	 * Shows alert dialog.
	 * 
	 * @param title
	 * @param message
	 */
	private static void showAlert(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setMessage(message).setTitle(title);

		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
			}
		});

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Method for sharing through email.
	 * 
	 * @param item
	 */
	public static void sendMail(MenuItem item) {

		// TODO: modify for choosing from resources.
		String subject = "A pic for you!";
		String body = "Here's a new picture I made with Glow Nails: Halloween Manicure Android app!";

		try {
			// The image is written to the media store before the chooser opens. A missing handler
			// shows the no-client alert, and any other exception shows the generic alert.
			Bitmap screenhot = makeScreenshot();
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), screenhot, "GlitterNails",
					null);
			Uri screenshotUri = Uri.parse(path);

			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

			emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
			emailIntent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			emailIntent.setType("image/png"); // Set the type of document
			context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			// The bitmap is recycled only after insertImage has stored it.
			cleanScreenshotBitmap();
		} catch (ActivityNotFoundException e) {

			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setMessage("There are no email clients installed").setTitle(null);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog dialog = builder.create();

			dialog.show();
			Log.e("email", "No email clients installed");
		} catch (Exception e) {
			showAlert("Error!", "Please try again later");
			e.printStackTrace();
		}
	}

	public static void shareInstagram() {
		String body = context.getResources().getString(R.string.hashtag);
		String type = "image/*";
		try {
			Bitmap screenhot = makeScreenshot();
			String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), screenhot, "GlitterNails",
					null);
			Uri screenshotUri = Uri.parse(path);

			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType(type);
			share.putExtra(Intent.EXTRA_STREAM, screenshotUri);
			share.putExtra(Intent.EXTRA_TEXT, body);
			// setPackage limits the share to that single app, so if it is not installed,
			// startActivity throws the ActivityNotFoundException caught below. Other exceptions
			// are not caught here.
			share.setPackage("com.instagram.android");
			context.startActivity(share);
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setMessage("You must have the instagram application installed").setTitle(null);

			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

				}
			});

			AlertDialog dialog = builder.create();

			dialog.show();
		}
	}

}
