/*
 * Stand-in for the host IDE's common z/OS editor (com.ibm.systemz.common.editor): what a search
 * needs of an open COBOL or PL/I editor.
 */
package com.ibm.systemz.common.editor;

import lpg.runtime.IAst;

public interface IEditorAdapter {

	/** The editor's title (the file name). */
	String getTitle();

	/** The syntax tree of the editor's current text, or null before it was parsed. */
	IAst getCurrentAst();
}
