package com.ibm.tpf.util;

/**
 * Generate a unique long value
 *
 */
public class UniqueID
{
	/**
	 * The value is seeded once from the clock when the class loads.
	 */
	static long current = System.currentTimeMillis();
	/**
	 * Synchronized, so concurrent callers always get distinct values, each one higher than the
	 * last.
	 */
	public static synchronized long get()
	{
		return current++;
	}
}
