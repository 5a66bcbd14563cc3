/*
 * Data holder for one row of a channel list. A row is either a category heading or a playable
 * channel, as recorded in typeView, and it carries the titles, ID, stream and image addresses and
 * favorite mark.
 */
package com.pritator.model;

public class TiviChannel {
	public static final int TYPE_CATEGORY = 0;
	public static final int TYPE_CHANNEL = 1;
	/**
	 * Holds TYPE_CATEGORY or TYPE_CHANNEL; renderArrayByCate sets it so one flat list can mix
	 * heading rows and channel rows. It starts at 0, which is TYPE_CATEGORY.
	 */
	private int typeView = 0;
	
	private String strTitle;
	/**
	 * returnArraySearch calls contains on this value for each channel it searches, so it must be
	 * non-null for those channels.
	 */
	private String strLowerTitle;
	private String urlImage;
	private String url;
	/**
	 * Sent as the idchannel header when fetching sources and reports, and written to the favorites
	 * file.
	 */
	private String strID;
	private String strNameCategory;
	/**
	 * Set to 1 when addRemoveRadioToFavorite adds the channel to favorites and to 0 when it
	 * removes it.
	 */
	private int checkFavorite;
	private String imgPresent;
	
	
	public int getTypeView() {
		return typeView;
	}
	public void setTypeView(int typeView) {
		this.typeView = typeView;
	}
	public String getStrTitle() {
		return strTitle;
	}
	public void setStrTitle(String strTitle) {
		this.strTitle = strTitle;
	}
	public String getStrLowerTitle() {
		return strLowerTitle;
	}
	public void setStrLowerTitle(String strLowerTitle) {
		this.strLowerTitle = strLowerTitle;
	}
	public String getUrlImage() {
		return urlImage;
	}
	public void setUrlImage(String urlImage) {
		this.urlImage = urlImage;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getStrID() {
		return strID;
	}
	public void setStrID(String strID) {
		this.strID = strID;
	}
	public String getStrNameCategory() {
		return strNameCategory;
	}
	public void setStrNameCategory(String strNameCategory) {
		this.strNameCategory = strNameCategory;
	}
	public int getCheckFavorite() {
		return checkFavorite;
	}
	public void setCheckFavorite(int checkFavorite) {
		this.checkFavorite = checkFavorite;
	}
	public String getImgPresent() {
		return imgPresent;
	}
	public void setImgPresent(String imgPresent) {
		this.imgPresent = imgPresent;
	}
	
	
	public TiviChannel(String strTitle, String strLowerTitle, String urlImage, String url, String strID,
			String strNameCategory, int checkFavorite, String imgPresent) {
		super();
		this.strTitle = strTitle;
		this.strLowerTitle = strLowerTitle;
		this.urlImage = urlImage;
		this.url = url;
		this.strID = strID;
		this.strNameCategory = strNameCategory;
		this.checkFavorite = checkFavorite;
		this.imgPresent = imgPresent;
	}
	
	
	public TiviChannel() {
		super();
	}
	
}
