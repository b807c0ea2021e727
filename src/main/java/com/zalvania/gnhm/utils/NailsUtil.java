/*
 * Resets a Nails model to its defaults and builds the PaintingView used for drawing.
 * setDefaultModel sets each field to a starting value and installs a fresh view made by
 * getDefaultPaintingView. That view gets two paints: a transparent drawing paint, and a clearing
 * paint that erases with a soft edge. The paintView field always holds the view most recently
 * built or set.
 */
package com.zalvania.gnhm.utils;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.MaskFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.zalvania.gnhm.PaintingView;
import com.zalvania.gnhm.models.Decoration;
import com.zalvania.gnhm.models.Nails;

import java.util.ArrayList;

public class NailsUtil {

	private Context context;

	private PaintingView paintView;

	private Nails nails;

	public int brushSize;

	public NailsUtil(Context context, Nails nail) {
		this.context = context;
		this.nails = nail;
	}

	/**
	 * Changes the shared model in place, so every holder of this Nails object sees the reset.
	 */
	public void setDefaultModel() {

		nails.setDryed(false);

		nails.setNailColor(null);

		nails.setNailLength(0);

		nails.setNailShine(0);

		nails.setSkinColor(1);

		nails.setActiveColorId(0);

		nails.setActiveBrushSize(0);

		paintView = getDefaultPaintingView();

		nails.setPaintingView(paintView);
		
		if(nails.getDecorations() == null){
			nails.setDecorations(new ArrayList<Decoration>());
		} else {
			// The existing list is cleared in place rather than replaced, so any other holder of
			// that same list also sees it empty.
			nails.getDecorations().clear();
		}

	}

	/**
	 * Also overwrites the paintView field as a side effect.
	 */
	public PaintingView getDefaultPaintingView() {

		Paint lPaint = new Paint();

		lPaint.setAntiAlias(true);
		lPaint.setDither(true);
		lPaint.setColor(Color.TRANSPARENT);
		lPaint.setStyle(Paint.Style.STROKE);
		lPaint.setStrokeJoin(Paint.Join.ROUND);
		lPaint.setStrokeCap(Paint.Cap.ROUND);
		// A stroke width of 0 draws a one-pixel hairline until a brush size is set.
		lPaint.setStrokeWidth(0);

		Paint lClean = new Paint();
		lClean.setAntiAlias(true);
		lClean.setDither(true);
		lClean.setStyle(Paint.Style.STROKE);
		lClean.setStrokeJoin(Paint.Join.ROUND);
		lClean.setStrokeCap(Paint.Cap.ROUND);
		lClean.setStrokeWidth(0);
		// The CLEAR mode erases pixels instead of painting them. The 8-pixel NORMAL blur gives the
		// erased edge a soft falloff.
		lClean.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		MaskFilter lBlur = new BlurMaskFilter(8, BlurMaskFilter.Blur.NORMAL);
		lClean.setMaskFilter(lBlur);

		paintView = new PaintingView(context);
		paintView.setPaint(lPaint);
		paintView.setClean(lClean);
		paintView.setBackgroundColor(Color.TRANSPARENT);

		return paintView;
	}
	
	public void setPaintView(PaintingView paintView) {
		this.paintView = paintView;
	}
	
	public PaintingView getPaintView(){
		return paintView;
	}

	public void setNails(Nails nails) {		
		this.nails = nails;	
	}

	public Nails getNails() {
		return nails;
	}

}
