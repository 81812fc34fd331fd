/*
 * Stand-in for the host IDE's Utils: logging to standard error, null-safe
 * comparison and hashing.
 */
package com.geensoft.cdt.util;

import java.util.Arrays;
import java.util.Objects;

public class Utils {

	public static void log(int severity, Throwable ex) {
		System.err.println("severity " + severity + ": " + ex);
		ex.printStackTrace();
	}

	/**
	 * @param pairs	a1, b1, a2, b2, ...
	 * @return true when each ai equals bi, null equal to null.
	 */
	public static boolean eq(Object... pairs) {
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			if (!Objects.equals(pairs[i], pairs[i + 1])) {
				return false;
			}
		}
		return true;
	}

	public static int hash(Object... objects) {
		return Arrays.hashCode(objects);
	}
}
