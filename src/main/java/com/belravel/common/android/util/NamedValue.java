package com.belravel.common.android.util;

import java.io.Serializable;

/**
 * A label and its value, both as display text.
 */
public class NamedValue implements Serializable {
	private static final long serialVersionUID = 2183309419512946512L;

	public String name;
	public String value;

	public NamedValue(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
