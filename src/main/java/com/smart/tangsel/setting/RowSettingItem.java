/*
 * Holds one settings-list row: icon resource id, title, description, whether a checkbox is shown,
 * and the main category and setting category. MenuSettingAdapter reads these to decide how the row
 * is drawn and which setting key holds its checkbox state.
 */
package com.smart.tangsel.setting;

public class RowSettingItem {

	private int imageId;
	private String title, desc, MainKategori, KatSetting;
	/**
	 * A boxed Boolean that the adapter unboxes in an if statement, so it must not be null for rows
	 * shown with MenuSettingAdapter.
	 */
	private Boolean checkbox;

	public RowSettingItem(int imageId, String title, String desc,
			Boolean checkbox, String MainKategori, String KatSetting) {

		this.imageId = imageId;
		this.title = title;
		this.desc = desc;
		this.checkbox = checkbox;
		this.MainKategori = MainKategori;
		this.KatSetting = KatSetting;
	}
	public int getImageId() {
		return imageId;
	}

	public void setImageId(int imageId) {
		this.imageId = imageId;
	}

	public String getDesc() {
		return desc;
	}
	
	public Boolean getCB() {
		return checkbox;
	}

	public String getMainKategori() {
		return MainKategori;
	}

	public String getKatSetting() {
		return KatSetting;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCB(Boolean checkbox) {
		this.checkbox = checkbox;
	}

	@Override
	public String toString() {
		return title + "\n" + desc;
	}
}
