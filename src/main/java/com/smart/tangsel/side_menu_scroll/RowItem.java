/*
 * Holds one side menu row's icon resource id, title and description, fixed when the row is built.
 */
package com.smart.tangsel.side_menu_scroll;

/**
 * One side menu row: icon, title and description (a class name or "Head").
 */
public class RowItem {

	private int imageId;
	private String title, desc;

	public RowItem(int imageId, String title, String desc) {
		this.imageId = imageId;
		this.title = title;
		this.desc = desc;
	}

	public int getImageId() {
		return imageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}
}
