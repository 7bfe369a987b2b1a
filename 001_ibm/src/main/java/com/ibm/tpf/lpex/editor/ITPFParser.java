/*
 * Lets a parser be given its editor and supply an outline page for it.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.alef.LpexTextEditor;

import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public interface ITPFParser {

	public void setEditor(LpexTextEditor editor);
	
	public IContentOutlinePage getOutlinePage(LpexTextEditor editor);
		
}
