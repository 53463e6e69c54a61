package com.cydevia.collegenetwork.gamedaylive.lib.util;

public class StringUtils {

	/** True for null and "". */
	public static boolean isEmpty(CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	/** Pads str on the left with repeats of padStr up to size characters, e.g. ("42", 6, "0") gives "000042". */
	public static String leftPad(String str, int size, String padStr) {
		if (str == null) {
			return null;
		}
		StringBuilder pad = new StringBuilder();
		while (pad.length() + str.length() < size && !padStr.isEmpty()) {
			pad.append(padStr);
		}
		pad.setLength(Math.max(0, size - str.length()));
		return pad + str;
	}

	/**
	 * Compares jersey numbers as numbers ("2" before "10"). Numbers come before anything else, text
	 * is compared as text, and null or empty comes last.
	 */
	public static int compareNumber(String lhs, String rhs) {
		if (isEmpty(lhs) || isEmpty(rhs)) {
			return (isEmpty(lhs) ? 1 : 0) - (isEmpty(rhs) ? 1 : 0);
		}
		Integer l = parse(lhs), r = parse(rhs);
		if (l != null && r != null) {
			return l.compareTo(r);
		}
		if (l != null || r != null) {
			return l != null ? -1 : 1;
		}
		return lhs.compareTo(rhs);
	}

	private static Integer parse(String s) {
		try {
			return Integer.valueOf(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
