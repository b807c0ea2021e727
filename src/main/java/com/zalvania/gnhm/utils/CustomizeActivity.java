/*
 * Pushes a Nails model onto the screen's views and builds ad banners. setInitialViewsParameters
 * picks the skin and mask drawables by name, sets the shine alpha and moves the model's
 * PaintingView into the paint layout. It then calls addGems, which rebuilds one ImageView per
 * visible decoration. The Context passed in must also implement View.OnTouchListener, because
 * every gem view uses it as its touch listener.
 */
package com.zalvania.gnhm.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalvania.gnhm.R;
import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

public class CustomizeActivity {

	private Context context;
	
	public CustomizeActivity(Context context) {
		this.context = context;
	}
	
	/**
	 * A null list leaves the layout untouched. Otherwise all old views are removed first, so
	 * calling this again never duplicates gems.
	 */
	public void addGems(RelativeLayout rlDecorations, List<Decoration> decorations){
		
		if (decorations != null) {
			rlDecorations.removeAllViews();		
			for (int i = 0; i < decorations.size(); i ++) {		
				if (!decorations.get(i).isDisappered()) {
				ImageView imageView = new ImageView(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// The centre coordinates become the left and top margins, cut down to ints. For
				// example, a centre of 40.7, 12.2 places the image's top-left corner at 40, 12.
				params.setMargins((int)decorations.get(i).getCenterX(), (int)decorations.get(i).getCenterY(), 0, 0);
				imageView.setLayoutParams(params);
				imageView.setImageResource(decorations.get(i).getImageId());
				imageView.setId(decorations.get(i).getId());
				imageView.setOnTouchListener((View.OnTouchListener) context);
				rlDecorations.addView(imageView);
				}
			}
		}
	}
	
	public void setInitialViewsParameters(Nails nails, ImageView ivSkin, ImageView ivBackground, ImageView ivShine,  LinearLayout llPaintNails, RelativeLayout rlDecorations) {
		// Builds the drawable name from the number. For example, skin colour 1 gives "skin01".
		// getIdentifier returns 0 for an unknown name, and a 0 resource clears the background.
		String skinImg = "skin0" + nails.getSkinColor(); 
		int skinImgId = context.getResources().getIdentifier(skinImg , "drawable", context.getPackageName()); 
		ivSkin.setBackgroundResource(skinImgId);
		
		String backgrImg = "mask0" + nails.getNailLength();  
		int backgrImgId = context.getResources().getIdentifier(backgrImg , "drawable", context.getPackageName()); 
		ivBackground.setBackgroundResource(backgrImgId);
			
		// The shine value is cut down to an int and used as the alpha of the shine image, where 0
		// means invisible.
		ivShine.getBackground().setAlpha((int)nails.getNailShine());
		
		llPaintNails.removeAllViews();
		// A view may have only one parent, so the old parent is emptied first. Without this,
		// addView throws IllegalStateException.
		if (nails.getPaintingView().getParent() != null){
			((ViewGroup)nails.getPaintingView().getParent()).removeAllViews();
		}
		llPaintNails.addView(nails.getPaintingView());
		
		addGems(rlDecorations, nails.getDecorations());	
	}
	
	//	load advertisement
	public static AdView loadAd(Context context){
		
		// The banner is returned without being attached to any layout, so the caller must add it
		// to show it.
		AdView mAdView = new AdView(context);
	    mAdView.setAdSize(AdSize.SMART_BANNER);
	    mAdView.setAdUnitId(context.getResources().getString(R.string.advBannerCode));
		AdRequest adRequest = new AdRequest.Builder().build();
	    
	    mAdView.loadAd(adRequest);
	    
	    return mAdView;
	}
}
