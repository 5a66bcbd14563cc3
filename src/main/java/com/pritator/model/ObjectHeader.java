/*
 * Pairs a header name with its value, both fixed by the constructor and never checked for null.
 */
package com.pritator.model;

/**
 * One HTTP request header, sent by UtilityHelper.getUrlFromContent.
 */
public class ObjectHeader {
	private String name;
	private String value;

	public ObjectHeader(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
