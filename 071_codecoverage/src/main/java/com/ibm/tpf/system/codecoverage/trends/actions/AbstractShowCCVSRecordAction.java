/*
 * A checkbox JFace action that keeps references to the split-view and composite-view result
 * composites plus a record-level ViewerFilter. Subclasses supply the tooltip, id and image. The
 * constructor switches deltas on in both composites and starts the action checked. Each run
 * re-reads the subclass tooltip and refreshes both composites. updateComposites can later point
 * the action at new composites.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_CompositeView;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsComposite_SplitView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * 
 * Abstract class for record-level show actions (show modules/files/functions) for CCVS compare editor.
 *
 */
public abstract class AbstractShowCCVSRecordAction extends Action {

	//the SplitView composite associated with the action
	private CodeCoverageCompareResultsComposite_SplitView splitView;
	
	//the CompositeView composite associated with the action
	private CodeCoverageCompareResultsComposite_CompositeView compositeView;
	
	//filter associated with the action
	private ViewerFilter filter;
	
	public AbstractShowCCVSRecordAction(CodeCoverageCompareResultsComposite_SplitView splitView, 
										CodeCoverageCompareResultsComposite_CompositeView compositeView, 
										ViewerFilter recordFilter) {
		// A null label with AS_CHECK_BOX style makes this a toggle whose checked state flips on
		// each activation.
		super(null, AS_CHECK_BOX);
		
		this.splitView = splitView;
		// Both composites are dereferenced here with no null check, so callers must pass non-null
		// views or construction throws NullPointerException.
		this.splitView.updateShowDeltas(true);
		this.compositeView = compositeView;
		this.compositeView.updateShowDeltas(true);
		filter = recordFilter;
		
		setChecked(true);
	}

	/**
	 * Only the targets change here; the deltas setting and checked state are left as they are, and
	 * the next run refreshes the new composites.
	 */
	public void updateComposites(CodeCoverageCompareResultsComposite_SplitView splitView, 
			CodeCoverageCompareResultsComposite_CompositeView compositeView) {
		this.splitView = splitView;
		this.compositeView = compositeView;
	}
	
	/**
	 * Returning null leaves the action with no label, so only its image and tooltip identify it.
	 */
	public String getText() {
		return null;
	}

	public abstract String getToolTipText();
	
	public abstract String getId();

	public abstract ImageDescriptor getImageDescriptor();

	public boolean isEnabled() {
		return true;
	}

	/**
	 * The tooltip is re-read from the subclass on every run, so whatever getToolTipText returns at
	 * that moment is shown. Unlike CollapseAllAction, neither composite is null-checked here.
	 */
	public void run() {													
		setToolTipText(getToolTipText());
		
		splitView.refresh(false);
		compositeView.refresh(false);	
	}
}
