/*
 * Check-box action that switches the compare editor page to its composite view. It starts
 * unchecked, and its run method forwards the negated check state to the page, so checking it sends
 * false, the value the split-view action sends when it is unchecked.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareEditorPage;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action sets the view to composite view
 */
public class ShowCompositeViewAction extends Action {

	private CodeCoverageCompareEditorPage editorPage = null;
	
	public ShowCompositeViewAction(CodeCoverageCompareEditorPage editorPage){
		// A null text with AS_CHECK_BOX makes this a label-less toggle whose checked state JFace
		// flips before calling run.
		super(null, Action.AS_CHECK_BOX);
		
		//we start in split view
		setChecked(false);
		
		this.editorPage = editorPage;
	}
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showcomposite"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_COMPOSITE_COMPARE_VIEW"); //$NON-NLS-1$
	}

	public String getText() {
		return null;
	}

	public String getToolTipText(){
		return ActionsResources.ShowCompositeViewAction_1;
	}
	
	public boolean isEnabled() {
		return true;
	}

	/**
	 * Checked here passes false and unchecked passes true; a null page turns the click into a
	 * no-op.
	 */
	public void run() {
		if (editorPage != null) {
			editorPage.changeBetweenSplitAndComposite(!isChecked());
		}
	}
}
