/*
 * Static helpers that turn nullable strings into booleans, numbers and dates with fallback
 * defaults, close streams while reporting failures on standard error, and format dates.
 * Conversions never throw on bad input: parse errors are swallowed and the default is kept, and
 * the one-argument forms delegate with 0 or null as the default.
 */
package com.sylelia.face.core;

import java.io.Closeable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class sys {

	public static boolean IsNull(Object Obj) {
		if (Obj == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * A string counts as null when it is null or empty, so "" is handled the same as a missing
	 * value by every helper that calls this.
	 */
	public static boolean IsNull(String Src) {
		if (Src == null) {
			return true;
		} else if (Src.length() == 0) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean Assigned(Object Obj) {
		if (IsNull(Obj)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only null, empty, "0" and any casing of "false" give false; every other string, such as "no"
	 * or "1", gives true.
	 */
	public static boolean ToBool(String Src) {
		if (IsNull(Src)) {
			return false;
		} else if ("0".equals(Src) || 0 == Src.compareToIgnoreCase("false")) {
			return false;
		} else {
			return true;
		}
	}

	public static int ToInt(String Src) {
		return ToInt(Src, 0);
	}

	/**
	 * A parse failure, such as "12a" or a value past int range, leaves iDefault in place, so
	 * ToInt("12a", 5) returns 5.
	 */
	public static int ToInt(String Src, int iDefault) {
		int Result = iDefault;
		if (!IsNull(Src)) {
			try {
				Result = Integer.parseInt(Src);
			} catch (Exception e) {
			}
		}
		return Result;
	}

	public static long ToLong(String Src) {
		return ToLong(Src, 0);
	}

	public static long ToLong(String Src, long iDefault) {
		long Result = iDefault;
		if (!IsNull(Src)) {
			try {
				Result = Long.valueOf(Src).longValue();
			} catch (Exception e) {
			}
		}
		return Result;
	}

	public static void ShowError(Object sender, String NewMsg) {
		System.err.println(NewMsg);
	}

	/**
	 * Returns true only when close completes; a null argument returns false without any report,
	 * and a failing close is printed through ShowError instead of being thrown.
	 */
	public static boolean Close(Closeable src) {
		boolean Result = false;
		if (Assigned(src)) {
			try {
				src.close();
				Result = true;
			} catch (Exception e) {
				ShowError(src, e.getMessage());
			}
		}
		return Result;
	}

	public static String ToStr(boolean Src) {
		return String.valueOf(Src);
	}

	/**
	 * The string is taken before closing, and Close is still called when Src is null, where it
	 * simply returns false.
	 */
	public static String ToStr(Closeable Src, boolean AutoClose) {
		String Result = null;
		if (Assigned(Src)) {
			Result = Src.toString();
		}
		if (AutoClose) {
			Close(Src);
		}
		return Result;
	}

	public static String ToStr(Date Src, String NewFormat) {
		String Result = null;
		if (Assigned(Src)) {
			Result = new SimpleDateFormat(NewFormat).format(Src);
		}
		return Result;
	}

	public static Date Now() {
		return new Date();
	}

	public static Date ToTime(String Src) {
		return ToTime(Src, null);
	}

	/**
	 * A string that does not start with the pattern yyyy-MM-dd HH:mm:ss yields defaultValue, which
	 * is null through the one-argument form.
	 */
	public static Date ToTime(String Src, Date defaultValue) {
		Date Result = defaultValue;
		if (!IsNull(Src)) {
			try {
				Result = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Src);
			} catch (Exception e) {
			}
		}
		return Result;
	}

}
