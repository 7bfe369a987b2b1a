/*
 * A toolbar action that collapses every tree item in both compare-editor composites and then
 * refreshes them. Its icon comes from the plugin image registry and its tooltip from
 * ActionsResources. updateComposites lets the same action instance act on replacement composites.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * 
 * Collapses all tree items in the compare editor 
 *
 */
public class CollapseAllAction extends Action {

	//the SplitView composite associated with the action
	private CodeCoverageCompareResultsComposite_SplitView splitView;
	
	//the CompositeView composite associated with the action
	private CodeCoverageCompareResultsComposite_CompositeView compositeView;
	
	/**
	 * Either composite may be null; run checks each one and acts only on those that are present.
	 */
	public CollapseAllAction(CodeCoverageCompareResultsComposite_SplitView splitView, CodeCoverageCompareResultsComposite_CompositeView compositeView) {
		this.splitView = splitView;
		this.compositeView = compositeView;
	}

	public void updateComposites(CodeCoverageCompareResultsComposite_SplitView splitView, 
								CodeCoverageCompareResultsComposite_CompositeView compositeView) {
		this.splitView = splitView;
		this.compositeView = compositeView;
	}
	/**
	 * A fixed id that identifies this action.
	 */
	public String getId() {		
		return "com.ibm.tpf.system.codecoverage.actions.collapseall"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {		
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_COLLAPSE_ALL_E"); //$NON-NLS-1$
	}

	/**
	 * An empty label keeps the toolbar button icon-only.
	 */
	public String getText() {
		return ""; //$NON-NLS-1$
	}

	public String getToolTipText() {
		return ActionsResources.CollapseAllAction_2;
	}

	public boolean isEnabled() {
		return true;
	}

	/**
	 * Each view is collapsed before it is refreshed, so the refresh shows the collapsed state.
	 */
	public void run() {

		if (splitView != null) {
			splitView.collapseTrees();
			splitView.refresh(false);
		}

		if (compositeView != null) {
			compositeView.collapseTree();
			compositeView.refresh(false);
		}
	}
}
