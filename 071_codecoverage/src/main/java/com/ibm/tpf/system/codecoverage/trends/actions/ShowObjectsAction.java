/*
 * Check-box action that shows or hides object records in the compare editor. Both views and the
 * object filter go straight to AbstractShowCCVSRecordAction. This class adds only the identity,
 * the object-record icon, the label text and the state-dependent tooltip.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsObjectFilter;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action determines if the objects are displayed or not
 */
public class ShowObjectsAction extends AbstractShowCCVSRecordAction {

	public ShowObjectsAction(CodeCoverageCompareResultsComposite_SplitView splitView,
			CodeCoverageCompareResultsComposite_CompositeView compositeView, CodeCoverageCompareResultsObjectFilter objectFilter){
		// The object filter decides which record kind this action controls; the rest of the wiring
		// is shared with the module and function actions.
		super(splitView, compositeView, objectFilter);
	}
	
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showobjects"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_OBJECT_RECORD"); //$NON-NLS-1$
	}

	public String getText() {
		return ActionsResources.ShowObjectsAction_1;
	}

	/**
	 * Reading isChecked at call time keeps the tooltip in step without any setter. Checked yields
	 * the OnToOff text and unchecked yields the OffToOn text.
	 */
	public String getToolTipText(){
		String toolTipText = null;		
		if (isChecked()) {
			toolTipText = ActionsResources.ShowObjectsAction_tooltipTextOnToOff;
		}
		else {
			toolTipText = ActionsResources.ShowObjectsAction_tooltipTextOffToOn;				 					
		}		
		return toolTipText;
	}

}
