/*
 * Supplies the automerge summary's message templates: when the class loads, NLS fills each public
 * static String field below from the same-named key of the autoResources bundle.
 */
package com.ibm.tpf.merge.automerge;

import org.eclipse.osgi.util.NLS;

public class Resources extends NLS{
	private static final String BUNDLE_NAME = "com.ibm.tpf.merge.automerge.autoResources";

	private Resources(){		
	}

	static{
		NLS.initializeMessages(BUNDLE_NAME, Resources.class);
	}
	/**
	 * Summary binds one value into each template, except AUTOMERGE and LINE_NUMBERS, which it
	 * appends unbound.
	 */
	public static String AUTOMERGE;
	public static String MASTER;
	public static String MAINT;
	public static String TARGET;
	public static String OUTPUT;
	public static String COMPLETED;
	public static String DIFFERENCES;
	public static String CONFLICTS;
	public static String RESOLVED;
	public static String UNRESOLVED;
	public static String LINE_NUMBERS;
}
