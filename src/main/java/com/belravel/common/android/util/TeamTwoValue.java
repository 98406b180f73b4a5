package com.belravel.common.android.util;

import com.belravel.common.android.xml.Node;

import java.io.Serializable;

/**
 * A TeamValue for a two-team stat box line (attributes Name, Away, Home).
 */
public class TeamTwoValue extends TeamValue implements Serializable {
	private static final long serialVersionUID = 4412036702815962781L;

	public TeamTwoValue(Node node) {
		super(node);
	}
}
