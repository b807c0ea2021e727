/*
 * A single shared model of the nail design being edited: the colour bitmap, length, shine, skin
 * colour, decorations, active brush and colour, and the PaintingView holding the strokes. The
 * other classes read and write its fields through plain getters and setters. The shared copy is
 * created lazily by getInstance and can be swapped whole with setNailsInstance. Getters hand back
 * the stored references themselves, so changing a returned list or bitmap changes the model.
 */
package com.zalvania.gnhm.models;

import android.graphics.Bitmap;

import com.zalvania.gnhm.PaintingView;

import java.util.List;

public class Nails {
	
	/**
	 * Null until the first getInstance call or a setNailsInstance call.
	 */
	private static Nails nailsInstance;
	
	/**
	 * Synchronized, so two threads calling at once still get the same single instance.
	 */
	public static synchronized Nails getInstance(){
		if (nailsInstance == null)
			nailsInstance = new Nails();
		return nailsInstance;
	}
	
	/**
	 * Replaces the shared instance outright. It does not take the lock, and passing null makes the
	 * next getInstance build a fresh, empty model.
	 */
	public static void setNailsInstance(Nails anInstance){
		nailsInstance = anInstance;
	}
	
	private int nailsId;
	
	/**
	 * A boxed Boolean, so it stays null until set, and unboxing it before then throws.
	 */
	private Boolean dryed;
	private Bitmap nailColorBitmap;
	private int nailLength;
	private float nailShine;
	private String nailName;
	private long nailOrder;
	private int skinColor;
	private String timeStamp;
	
	private Bitmap titleImage;
	
	private PaintingView paintingView;
	private List<Decoration> decorations;
	
	private int activeColorId;
	private int activeBrushSize;

	
	public int getNailsId() {
		return nailsId;
	}

	public void setNailsId(int id) {
		this.nailsId = id;
	}
	
	public Boolean getDryed() {
		return dryed;
	}

	public void setDryed(Boolean dryed) {
		this.dryed = dryed;
	}

	public Bitmap getNailColor() {
		return nailColorBitmap;
	}

	public void setNailColor(Bitmap nailColor) {
		this.nailColorBitmap = nailColor;
	}

	public int getNailLength() {
		return nailLength;
	}

	public void setNailLength(int nailLength) {
		this.nailLength = nailLength;
	}

	public float getNailShine() {
		return nailShine;
	}

	public void setNailShine(float nailShine) {
		this.nailShine = nailShine;
	}

	public String getNailName() {
		return nailName;
	}

	public void setNailName(String nailName) {
		this.nailName = nailName;
	}

	public long getNailOrder() {
		return nailOrder;
	}

	public void setNailOrder(long nailOrder) {
		this.nailOrder = nailOrder;
	}
	
	public int getSkinColor() {
		return skinColor;
	}

	public void setSkinColor(int skinColor) {
		this.skinColor = skinColor;
	}

	public String getTimeStamp() {
		return timeStamp;
	}
	
	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public Bitmap getTitleImage() {
		return titleImage;
	}

	public void setTitleImage(Bitmap titleImage) {
		this.titleImage = titleImage;
	}

	public PaintingView getPaintingView() {
		return paintingView;
	}

	public void setPaintingView(PaintingView paintingView) {
		this.paintingView = paintingView;
	}

	public List<Decoration> getDecorations() {
		return decorations;
	}

	public void setDecorations(List<Decoration> decorations) {
		this.decorations = decorations;
	}

	public int getActiveColorId() {
		return activeColorId;
	}

	public void setActiveColorId(int activeColorId) {
		this.activeColorId=activeColorId;
	}

	public int getActiveBrushSize(){
		return activeBrushSize;
	}
	
	public void setActiveBrushSize(int aNewSize){
		this.activeBrushSize = aNewSize;
	}
	
}
