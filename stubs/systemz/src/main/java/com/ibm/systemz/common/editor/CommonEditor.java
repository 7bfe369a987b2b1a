/*
 * Stand-in for the host IDE's common z/OS editor (com.ibm.systemz.common.editor): the host
 * languages of its editors.
 */
package com.ibm.systemz.common.editor;

public class CommonEditor {

	public enum HostLanguage {
		COBOL, PLI
	}

	private CommonEditor() {
	}
}
