/*
 * Stand-in for the IBM debugger (PDT): the file of a view of a program's source.
 */
package com.ibm.debug.pdt.internal.core.model;

public class ViewFile {

	private final View fView;

	public ViewFile(View view) {
		fView = view;
	}

	public View getView() {
		return fView;
	}
}
