/*
 * A holder for one image address, set through setImage.
 */
package com.example.viewflipper.cache;

/**
 * One picture of the flipper list: the address of its image. The field is read directly by the
 * flipper view.
 */
public class Contact {
	public String image;

	public void setImage(String image) {
		this.image = image;
	}
}
