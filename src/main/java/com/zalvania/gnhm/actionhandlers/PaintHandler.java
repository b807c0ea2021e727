/*
 * Runs the painting tool panel: a row of four palette tabs, a 6×4 grid of colour buttons, and the
 * brush colour, width and size icon on the shared painting view. Every field is static, so
 * `initPaintTools` must run before any other method, because `getResourceId` reads `context`.
 * `displayingPalette` holds the open tab's id (1 to 4) or -1 when no palette is shown. Tab clicks
 * attach or detach `polishPaletteScrollView` under `mainLayout`. A colour click stores the colour
 * in `Nails`, calls `setBrush`, then closes the palette.
 */
package com.zalvania.gnhm.actionhandlers;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zalvania.gnhm.Constants;
import com.zalvania.gnhm.PaintingView;
import com.zalvania.gnhm.R;
import com.zalvania.gnhm.Sounds;
import com.zalvania.gnhm.models.Nails;

public class PaintHandler {
	private static Context context;
	private static ScrollView polishPaletteScrollView;
	private static LinearLayout polishTopScrollViewLayout;
	private static LinearLayout mainLayout;
	private static ImageView polishPaletteImageView;
	private static View activeChoosePaletteButton;
	/**
	 * -1 means no palette is open; otherwise it is the id (1 to 4) of the tab whose palette is
	 * shown.
	 */
	private static int displayingPalette = -1;
	/**
	 * Indexed by colour button id minus one. The grid has 6 rows of 4, so 24 slots.
	 */
	private static ImageButton[] colorButtons;
	private static ImageButton sizeButton;
	
	public static void initPaintTools(Context c, LinearLayout scrollsMainLayout, ScrollView paletteScrollView, ImageView paletteImageView, LinearLayout topScrollViewLayout, LinearLayout buttonsLayout, ImageButton chosenSizeButton){
		context = c;
		polishPaletteScrollView = paletteScrollView;
		polishPaletteImageView = paletteImageView;
		polishTopScrollViewLayout = topScrollViewLayout;
		sizeButton = chosenSizeButton;
		mainLayout = scrollsMainLayout;
		displayingPalette = -1;
		colorButtons = new ImageButton[24];
		
		createPolishTopScrollView();
		createPolishPaletteScrollView(buttonsLayout);
	
		((ViewGroup)polishPaletteScrollView.getParent()).removeView(polishPaletteScrollView);
		polishPaletteScrollView.setVisibility(View.GONE);
	}
	
	private static void createPolishTopScrollView(){
		for(int i = 1; i <= 4; i++){
			// Tab ids run from 1 to 4 and double as palette numbers. The tab drawable is
			// `palette0<i>_btn`, and the palette image is `palette0<i>`.
			int btnId = getResourceId("palette0" + i + "_btn", "drawable");
			ImageButton button = new ImageButton(context);
			button.setBackgroundResource(btnId);
			button.setId(i);
			button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Clicking the tab that is already open closes the palette and restores the
					// tab to full opacity.
					if(displayingPalette == v.getId()){
						((ViewGroup)polishPaletteScrollView.getParent()).removeView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.GONE);
						displayingPalette = -1;
						v.getBackground().setAlpha(255);
						v.invalidate();
					}
					else if(displayingPalette != -1){
						displayingPalette = v.getId();
						// Alpha 150 marks the selected tab, and 255 marks an unselected one.
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId("palette0" + v.getId(), "drawable");
						polishPaletteImageView.setImageResource(bgrId);
						activeChoosePaletteButton.getBackground().setAlpha(255);
						activeChoosePaletteButton = v;
						v.invalidate();
					}
					else if(displayingPalette == -1){
						activeChoosePaletteButton = v;
						displayingPalette = v.getId();
						v.getBackground().setAlpha(150);
						int bgrId = getResourceId("palette0" + v.getId(), "drawable");
						polishPaletteImageView.setImageResource(bgrId);

						mainLayout.addView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.VISIBLE);
						v.invalidate();
					}
				}
			});
			polishTopScrollViewLayout.addView(button);
		}
	}
	
	private static void createPolishPaletteScrollView(LinearLayout buttonsLayout){
		BitmapDrawable firstPolish = (BitmapDrawable) context.getResources().getDrawable(R.drawable.palette01);
		int paletteHeight = firstPolish.getBitmap().getHeight();
		int paletteWidth = firstPolish.getBitmap().getWidth();
		
		BitmapDrawable lockBtn = (BitmapDrawable) context.getResources().getDrawable(R.drawable.lock);
		int colorButtonHeight = lockBtn.getBitmap().getHeight();
		int colorButtonWidth = lockBtn.getBitmap().getWidth();
		// The spacing is taken from the `lock` bitmap size. For example, a 400 px wide palette
		// with 60 px buttons gives 400/4−60 = 40 px left margin per button. The top margin is
		// worked out the same way from a sixth of the palette height.
		int leftMargin = paletteWidth/4-(colorButtonWidth);
		int topMargin = (paletteHeight/6)-colorButtonHeight;
		
		for(int i = 0; i < 6; i++){
			LinearLayout rowLayout = new LinearLayout(context);
			rowLayout.setOrientation(LinearLayout.HORIZONTAL);
			for(int j = 0; j < 4; j++){
				ImageButton button = new ImageButton(context);
				// Ids run 1 to 24 row by row. For example, row i=1, column j=2 gives 2+1+4 = 7.
				button.setId(j+1+i*4);
				button.setBackgroundColor(Color.TRANSPARENT);
				colorButtons[button.getId()-1] = button;
				int btnId = getResourceId("unlock", "drawable");
				button.setBackgroundResource(btnId);
				button.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The colour resource is named from the open palette and the button id.
						// Palette 3, button 7 gives `palette3_7`. This depends on
						// `displayingPalette` still holding the open tab at click time.
						String colorName = "palette" + displayingPalette + "_"+v.getId();
						Nails.getInstance().setActiveColorId(getResourceId(colorName, "color"));
						setBrush();
						// If the sound fails to play, the sound system is initialised instead. The
						// sound is not played again for this click.
						if(!Sounds.getInstance().playSound(Sounds.SOUND_CHOOSE_POLISH, context )){
							Sounds.getInstance().initSounds(context);
						}
						((ViewGroup)polishPaletteScrollView.getParent()).removeView(polishPaletteScrollView);
						polishPaletteScrollView.setVisibility(View.GONE);
						
						// Closing resets the state the same way a second tab click does, so the
						// next tab click takes the "none open" branch.
						displayingPalette = -1;
						activeChoosePaletteButton.getBackground().setAlpha(255);
						
					}
				});

				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(leftMargin, topMargin, 0, 0);
				rowLayout.addView(button, layoutParams);
			}
			LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			buttonsLayout.addView(rowLayout, rowParams);
		}
	}
	
	
	public static void setBrush() {
		// An id of 0 means no colour is chosen yet, since `getIdentifier` returns 0 for unknown
		// names. The brush then falls back to `palette1_1`.
		if(Nails.getInstance().getActiveColorId() == 0){
			Nails.getInstance().setActiveColorId(getResourceId("palette1_1", "color"));
		}
		PaintingView pv = Nails.getInstance().getPaintingView();
		pv.getPaint().setColor(context.getResources().getColor(Nails.getInstance().getActiveColorId()));
		Nails.getInstance().setPaintingView(pv);

		// stroke width shrinks as the brush size index grows
		float width = (float) (Constants.kDisplayWidth*(0.2-Nails.getInstance().getActiveBrushSize()*0.032));
		if (Constants.kIsTabletLayout) {
			// Tablet factors run from 0.15 at size 0 down to 0.015 at size 5.
			width = (float) (Constants.kDisplayWidth*(0.15-Nails.getInstance().getActiveBrushSize()*0.027));
		}
		width = width/2;
		pv.setPaintStrokeWidth(width);
		pv.getPaint().setMaskFilter(Nails.getInstance().getPaintingView().getmBlur());
		
		// Sizes 0 to 5 map to the icons `pen_size01` to `pen_size06`.
		int imgId = getResourceId("pen_size0"+(1+Nails.getInstance().getActiveBrushSize()), "drawable");
		sizeButton.setBackgroundResource(imgId);
	}

	public static int getResourceId(String name, String resourceType){
		// Looks resources up by name in the app package. Unknown names give 0.
		Resources res = context.getResources();
		return res.getIdentifier(name, resourceType, context.getPackageName());
	}
	
	public static void penSizeChanged(View v){
		// An id that is none of the six size buttons leaves the size at 0.
		int brushSize = 0;
		switch (v.getId()) {
		case R.id.size0:
			brushSize = 0;
			break;
		case R.id.size1:
			brushSize = 1;
			break;
		case R.id.size2:
			brushSize = 2;
			break;
		case R.id.size3:
			brushSize = 3;
			break;
		case R.id.size4:
			brushSize = 4;
			break;
		case R.id.size5:
			brushSize = 5;
			break;
		}
		
		Nails.getInstance().setActiveBrushSize(brushSize);
		setBrush();
	}
}
