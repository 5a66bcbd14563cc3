/*
 * A plain mutable bean with only the default constructor, so name and src stay null until their
 * setters run.
 */
package com.pritator.model;

/**
 * One stream server of a channel: the name shown in the spinner and the address it points at.
 */
public class TiviSource {
	private String name;
	private String src;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
