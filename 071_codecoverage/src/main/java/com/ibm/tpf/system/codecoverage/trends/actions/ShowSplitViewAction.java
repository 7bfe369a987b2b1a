/*
 * Check-box action that switches the compare editor page to split view. It starts checked, and its
 * run method sends the raw check state to changeBetweenSplitAndComposite.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareEditorPage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action sets the view to split view
 */
public class ShowSplitViewAction extends Action {

	private CodeCoverageCompareEditorPage editorPage = null;
	
	/**
	 * A null page is accepted here; run then does nothing.
	 */
	public ShowSplitViewAction(CodeCoverageCompareEditorPage editorPage){
		super(null, Action.AS_CHECK_BOX);
		
		//we start in split view
		setChecked(true);
		
		this.editorPage = editorPage;
	}
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showsplit"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SPLIT_COMPARE_VIEW"); //$NON-NLS-1$
	}

	public String getText() {
		return null;
	}

	public String getToolTipText(){
		return ActionsResources.ShowSplitViewAction_1;
	}
	
	public boolean isEnabled() {
		return true;
	}

	/**
	 * JFace flips the check state before run, so becoming checked sends true and becoming
	 * unchecked sends false. ShowCompositeViewAction negates its own state, so true means split
	 * from either action.
	 */
	public void run() {
		if (editorPage != null) {
			editorPage.changeBetweenSplitAndComposite(isChecked());
		}
	}
}
