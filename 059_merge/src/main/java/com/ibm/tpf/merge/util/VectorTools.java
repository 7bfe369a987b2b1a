package com.ibm.tpf.merge.util;

import java.util.Vector;

/**
 * Set operations on the string lists of a directory merge (file names of each input directory),
 * optionally ignoring case.
 */
public class VectorTools {

	private static String key(String s, boolean ignoreCase) {
		return (s != null && ignoreCase) ? s.toUpperCase() : s;
	}

	private static boolean contains(Vector<String> v, String s, boolean ignoreCase) {
		String k = key(s, ignoreCase);
		for (String e : v) {
			String ek = key(e, ignoreCase);
			if (k == null ? ek == null : k.equals(ek)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the elements of v1 that are not in v2, in the order of v1
	 */
	public static Vector<String> difference(Vector<String> v1, Vector<String> v2, boolean ignoreCase) {
		Vector<String> result = new Vector<String>();
		for (String s : v1) {
			if (v2 == null || !contains(v2, s, ignoreCase)) {
				result.addElement(s);
			}
		}
		return result;
	}

	/**
	 * @return the elements of v1 that are also in v2, in the order of v1
	 */
	public static Vector<String> intersect(Vector<String> v1, Vector<String> v2, boolean ignoreCase) {
		Vector<String> result = new Vector<String>();
		for (String s : v1) {
			if (v2 != null && contains(v2, s, ignoreCase)) {
				result.addElement(s);
			}
		}
		return result;
	}

	/**
	 * @return one list of indexes for each name that occurs more than once, the first occurrence first
	 */
	public static Vector<Vector<Integer>> findDupes(Vector<String> v, boolean ignoreCase) {
		Vector<Vector<Integer>> dupes = new Vector<Vector<Integer>>();
		boolean[] done = new boolean[v.size()];
		for (int i = 0; i < v.size(); i++) {
			if (done[i]) {
				continue;
			}
			String k = key(v.elementAt(i), ignoreCase);
			Vector<Integer> group = new Vector<Integer>();
			group.addElement(Integer.valueOf(i));
			for (int j = i + 1; j < v.size(); j++) {
				String kj = key(v.elementAt(j), ignoreCase);
				if (!done[j] && (k == null ? kj == null : k.equals(kj))) {
					group.addElement(Integer.valueOf(j));
					done[j] = true;
				}
			}
			if (group.size() > 1) {
				dupes.addElement(group);
			}
		}
		return dupes;
	}

	/**
	 * @return a new list with each element in upper case
	 */
	public static Vector<String> toUpperCase(Vector<String> v) {
		Vector<String> result = new Vector<String>(v.size());
		for (String s : v) {
			result.addElement(s != null ? s.toUpperCase() : null);
		}
		return result;
	}
}
