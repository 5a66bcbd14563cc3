/*
 * Holds one left-menu row whose fields are all fixed by the constructor, except the checked flag,
 * which setIsChecked can change later.
 */
package com.pritator.model;

/**
 * One row of the left menu: typeView 0 is a section header, 1 an item. section 0 holds the
 * channel choices (position 1 all, n from 2 up arrCategory n-2), section 1 the other features.
 */
public class MenuItem {
	private String title;
	/**
	 * A boxed Boolean, so null is accepted and getIsChecked hands it back as is.
	 */
	private Boolean isChecked;
	private int typeView;
	private int section;
	private int position;

	public MenuItem(String title, Boolean isChecked, int typeView, int section, int position) {
		this.title = title;
		this.isChecked = isChecked;
		this.typeView = typeView;
		this.section = section;
		this.position = position;
	}

	public String getTitle() {
		return title;
	}

	public Boolean getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}

	public int getTypeView() {
		return typeView;
	}

	public int getSection() {
		return section;
	}

	public int getPosition() {
		return position;
	}
}
