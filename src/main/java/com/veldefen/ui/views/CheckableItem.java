/*
 * Serializable pair of a label and a checked flag; text starts empty until the constructor assigns
 * it.
 */
package com.veldefen.ui.views;

import java.io.Serializable;

public class CheckableItem implements Serializable{
	public static final long serialVersionUID = 1L;
	public boolean isChecked;
	public String text = "";
	public CheckableItem(String text, boolean isChecked) {
		this.text = text;
		this.isChecked = isChecked;
	}
}
