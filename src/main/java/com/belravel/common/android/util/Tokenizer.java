package com.belravel.common.android.util;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class Tokenizer {

	/**
	 * Splits on commas. Empty fields are skipped and nothing is trimmed: "a,,b" gives [a, b]; a null
	 * or empty string gives an empty list.
	 */
	public static ArrayList<String> tokenizeString(String s) {
		ArrayList<String> list = new ArrayList<String>();
		if (s == null) {
			return list;
		}
		StringTokenizer st = new StringTokenizer(s, ",");
		while (st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return list;
	}
}
