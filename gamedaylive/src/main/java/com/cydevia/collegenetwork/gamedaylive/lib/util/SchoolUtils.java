/*
 * Derives a school's small logo URL from its code alone, by building a School with no second
 * value.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.util;

import com.cydevia.collegenetwork.gamedaylive.lib.domain.School;

public class SchoolUtils {

	public static String getSmallLogoUrl(String code) {
		return new School(code, null).getSmallLogoUrl();
	}
}
