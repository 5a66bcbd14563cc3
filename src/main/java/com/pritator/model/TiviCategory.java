/*
 * Data holder for a category: a title, an ID, a checked flag and the list of channels it contains,
 * filled through the four-argument constructor or the setters.
 */
package com.pritator.model;

import java.util.ArrayList;

public class TiviCategory {

	private String strTitle;
	private	ArrayList<TiviChannel> arrChannel;
	private String strID;
	/**
	 * Declared as Boolean rather than boolean, so it stays null when the no-argument constructor
	 * is used and no setter is called.
	 */
	private Boolean isChecked;
	
	public String getStrTitle() {
		return strTitle;
	}
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	public ArrayList<TiviChannel> getArrChannel() {
		return arrChannel;
	}
	/**
	 * Stores the caller's list reference, so renderArrayByCate later walks whatever that list then
	 * holds.
	 */
	public void setArrChannel(ArrayList<TiviChannel> arrChannel) {
		this.arrChannel = arrChannel;
	}
	public String getStrID() {
		return strID;
	}
	public void setStrID(String strID) {
		this.strID = strID;
	}
	public Boolean getIsChecked() {
		return isChecked;
	}
	public void setIsChecked(Boolean isChecked) {
		this.isChecked = isChecked;
	}
	
	public TiviCategory(String strTitle, ArrayList<TiviChannel> arrChannel,
			String strID, Boolean isChecked) {
		super();
		this.strTitle = strTitle;
		this.arrChannel = arrChannel;
		this.strID = strID;
		this.isChecked = isChecked;
	}
	
	public TiviCategory() {
		
	}

}
