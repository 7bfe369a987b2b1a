/*
 * Check-box action that shows or hides module records in the compare editor. The split view,
 * composite view and module filter are passed unchanged to AbstractShowCCVSRecordAction. The
 * subclass supplies only the module-record icon, the id, the menu label and a tooltip chosen from
 * the checked state.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsModuleFilter;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action determines if the modules are displayed or not
 */
public class ShowModulesAction extends AbstractShowCCVSRecordAction {

	public ShowModulesAction(CodeCoverageCompareResultsComposite_SplitView splitView,
			CodeCoverageCompareResultsComposite_CompositeView compositeView, CodeCoverageCompareResultsModuleFilter moduleFilter){
		// Passing the module filter here is what ties this action to module rows rather than
		// objects or functions.
		super(splitView, compositeView, moduleFilter);
	}
	
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showmodules"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_MODULE_RECORD"); //$NON-NLS-1$
	}

	public String getText() {
		return ActionsResources.ShowModulesAction_1;
	}

	/**
	 * The choice is made on each call from isChecked, so after a toggle the next call returns the
	 * other string. Checked gives the OnToOff text and unchecked gives OffToOn.
	 */
	public String getToolTipText(){
		String toolTipText = null;		
		if (isChecked()) {
			toolTipText = ActionsResources.ShowModulesAction_tooltipTextOnToOff;
		}
		else {
			toolTipText = ActionsResources.ShowModulesAction_tooltipTextOffToOn;				 					
		}		
		return toolTipText;
	}

}
