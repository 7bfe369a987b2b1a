/*
 * Check-box action that turns the display of function records on or off in the compare editor. The
 * constructor hands the split view, composite view and function filter to
 * AbstractShowCCVSRecordAction. This class itself adds only the id, the function-record icon, the
 * menu text and a tooltip that depends on the check state.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsFunctionFilter;

import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action determines if the functions are displayed or not
 */
public class ShowFunctionsAction extends AbstractShowCCVSRecordAction {

	public ShowFunctionsAction(CodeCoverageCompareResultsComposite_SplitView splitView,
			CodeCoverageCompareResultsComposite_CompositeView compositeView, CodeCoverageCompareResultsFunctionFilter functionFilter){
		// The function filter is the only argument that differs from the module and object
		// actions.
		super(splitView, compositeView, functionFilter);
	}
	
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.showfunctions"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_FUNCTION_RECORD"); //$NON-NLS-1$
	}

	public String getText() {
		return ActionsResources.ShowFunctionsAction_1;
	}

	/**
	 * The tooltip is worked out again on every call rather than stored, so it tracks the current
	 * state. A checked action returns the OnToOff text and an unchecked one returns the OffToOn
	 * text.
	 */
	public String getToolTipText(){
		String toolTipText = null;		
		if (isChecked()) {
			toolTipText = ActionsResources.ShowFunctionsAction_tooltipTextOnToOff;
		}
		else {
			toolTipText = ActionsResources.ShowFunctionsAction_tooltipTextOffToOn;				 					
		}		
		return toolTipText;
	}

}
