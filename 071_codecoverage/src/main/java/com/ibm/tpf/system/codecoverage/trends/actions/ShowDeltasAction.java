package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action determines if the deltas are displayed or not.  Deltas represent
 * the differences in base record coverage and the target record coverage, for
 * all objects, functions and modules.
 */
public class ShowDeltasAction extends Action {

	private CodeCoverageCompareResultsComposite_SplitView splitView = null;
	private CodeCoverageCompareResultsComposite_CompositeView compositeView = null;
	
	public ShowDeltasAction(CodeCoverageCompareResultsComposite_SplitView splitView, 
			CodeCoverageCompareResultsComposite_CompositeView compositeView){
		// Both views must be non-null here, since they are told to show deltas before any null
		// check. Only run() tolerates nulls, which can arrive later through updateComposites.
		super(null, Action.AS_CHECK_BOX);
				
		this.splitView = splitView;
		splitView.updateShowDeltas(true); //by default we show the delta columns
		this.compositeView = compositeView;
		compositeView.updateShowDeltas(true); //by default we show the delta columns
		setChecked(true);
	}
	
	/**
	 * Either view may be null. The replacements are not told the current checked state until the
	 * next run.
	 */
	public void updateComposites(CodeCoverageCompareResultsComposite_SplitView splitView, 
			CodeCoverageCompareResultsComposite_CompositeView compositeView){
		this.splitView = splitView;
		this.compositeView = compositeView;
	}
	
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showdeltas"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SHOW_DELTAS"); //$NON-NLS-1$
	}

	public String getText() {
		return null;
	}

	/**
	 * The tooltip describes the click to come. While checked, deltas are shown, so the text for
	 * turning them off is used.
	 */
	public String getToolTipText(){
		String toolTipText = null;		
		if (isChecked()) {
			toolTipText = ActionsResources.ShowDeltasAction_tooltipTextOnToOff;
		}
		else {
			toolTipText = ActionsResources.ShowDeltasAction_tooltipTextOffToOn;				 					
		}		
		return toolTipText;
	}
	
	public boolean isEnabled() {
		return true;
	}

	public void run() {
		//update the tooltip when the action is executed
		setToolTipText(getToolTipText());
		
		//make sure the widgets are not null before updating them
		if (splitView != null) {
			splitView.updateShowDeltas(isChecked());
		}
		if (compositeView != null) {
			compositeView.updateShowDeltas(isChecked());
		}
	}
}
