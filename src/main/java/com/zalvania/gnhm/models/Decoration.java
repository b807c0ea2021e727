/*
 * Holds the data for one gem: its view id, position, size, image resource id and name, and whether
 * the cotton has taken it off. The fields are read and written only through the accessors; width
 * and height have setters only.
 */
package com.zalvania.gnhm.models;

/**
 * One gem placed on the nails. centerX and centerY hold the view's left and top margins.
 */
public class Decoration {

	/**
	 * Matches the id of the gem's view in the decorations layout, which CleanHandler compares
	 * against.
	 */
	private int id;
	private float centerX;
	private float centerY;
	private int decorationWidth;
	private int decorationHeight;
	private int imageId;
	private String imageName;
	/**
	 * Set by CleanHandler when the cotton passes over the gem; the entry stays in the model's
	 * list.
	 */
	private boolean disappered;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getCenterX() {
		return centerX;
	}

	public void setCenterX(float centerX) {
		this.centerX = centerX;
	}

	public float getCenterY() {
		return centerY;
	}

	public void setCenterY(float centerY) {
		this.centerY = centerY;
	}

	public void setDecorationWidth(int decorationWidth) {
		this.decorationWidth = decorationWidth;
	}

	public void setDecorationHeight(int decorationHeight) {
		this.decorationHeight = decorationHeight;
	}

	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public boolean isDisappered() {
		return disappered;
	}

	public void setDisappered(boolean disappered) {
		this.disappered = disappered;
	}
}
