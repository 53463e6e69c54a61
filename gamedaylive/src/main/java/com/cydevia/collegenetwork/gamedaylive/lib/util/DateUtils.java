/*
 * Shifts a Date by a signed number of milliseconds.
 */
package com.cydevia.collegenetwork.gamedaylive.lib.util;

import java.util.Date;

public class DateUtils {

	public static Date addMilliseconds(Date date, int amount) {
		return new Date(date.getTime() + amount);
	}
}
