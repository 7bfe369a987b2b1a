/*
 * Editor action bar contributor whose every method is empty, so it adds no actions, menus or
 * toolbar items and holds no state.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorActionBarContributor;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;

public class TraceLogCompareResultsEditorActionBarContributor implements
		IEditorActionBarContributor {

	public TraceLogCompareResultsEditorActionBarContributor() {
		super();
	}

	public void dispose() {
		
	}

	public void init(IActionBars actionBars, IWorkbenchPage page) {
		
	}

	public void setActiveEditor(IEditorPart targetEditor) {
		
	}

}
