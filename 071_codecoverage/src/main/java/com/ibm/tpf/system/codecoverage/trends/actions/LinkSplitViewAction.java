package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * This action determines if the objects, modules and functions should be
 * linked together, or if the splitter should be independent
 */
public class LinkSplitViewAction extends Action {

	private CodeCoverageCompareResultsComposite_SplitView splitComp = null;
	
	public LinkSplitViewAction(CodeCoverageCompareResultsComposite_SplitView splitComp){
		// As a check box action, JFace flips the checked state before calling run(), so run()
		// passes the new value to the composite.
		super(null, Action.AS_CHECK_BOX);
		
		//be default, we want to link the splits together.  Set it up that way
		setChecked(true);
		
		this.splitComp = splitComp;
	}
	
	/**
	 * Later runs act on this composite, but the current link state is not applied to it until the
	 * next toggle.
	 */
	public void updateSplitComp(CodeCoverageCompareResultsComposite_SplitView splitComp){
		this.splitComp = splitComp;
	}
	
	
	public String getId() {
		return "com.ibm.tpf.system.codecoverage.trends.actions.linksplit"; //$NON-NLS-1$
	}

	public ImageDescriptor getImageDescriptor() {
		return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_LINK_SPLIT_VIEW"); //$NON-NLS-1$
	}

	public String getText() {
		return null;
	}

	public String getToolTipText(){
		return ActionsResources.LinkSplitViewAction_1;
	}
	
	public boolean isEnabled() {
		return true;
	}

	public void run() {
		splitComp.linkEverything(isChecked());
	}
}
