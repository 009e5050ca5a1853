/*
 * Formats numbers given as strings or doubles by cutting off or rounding their fractional part.
 */
package com.pelvania.cctv5ultimate.utils;

import android.text.TextUtils;

public class NumberUtils {
	public static String removeDecimalPoint(String str) {
		if(TextUtils.isEmpty(str))return "";
		// Example: "3.7" parses to 3.7, casts to 3 and returns "3"; "-2.5" gives "-2", and an
		// unparseable string comes back unchanged.
		if(str.length() >= 2 && str.contains(".")) {
			try {
				double doubleValue = Double.parseDouble(str);
				int intValue = (int) doubleValue;
				return "" + intValue;
			} catch (Exception e) {}
		}
		return str;
	}

	public static double formatDouble(double d){
		// Example: 2.36 becomes 23.6, rounds to 24 and returns 2.4.
		return (double) Math.round(d *10) / 10;
	}
}
