/*
 * Shows two stacked DETAC panes, one for data levels and one for DECBs, over the memory at
 * "ecbptr". Instead of the inherited pane creation, createControls builds a vertical SashForm
 * holding both panes; their split is tracked and kept by a size listener, and each pane's
 * visibility comes from a stored preference. When initMemoryBlocks sees a new debug target, it
 * runs a hidden version command once and records whether the host output is in APCDB form. That
 * flag then decides which pair of debug-info rendering types addDefaultRenderings installs.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.dbginfo.TPFDebugInfoRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

public class TPFDetacView extends TPFMemoryAbstractView {

	/**
	 * Key handed to the sash listener for storing and restoring the split between the two panes.
	 */
	private String _persistentID_layout_weight = "com.ibm.tpf.memoryviews.detac.layout.weight";

	/* Default 50/50 split between the data level and DECB render panes.
	 */
	private int[] _sashWeights = {50, 50};
	/**
	 * Shared by both panes' controls, so resizing either one updates the same stored weights.
	 */
	private SashFormSizeChangeListener _sashSizeListener;
	/**
	 * Last target for which the version command was run; null until the first initialization with
	 * a target.
	 */
	private IDebugTarget _dbgTarget;

	/*
	 * True when the host reports the APCDB version of the DETAC output.
	 */
	private boolean _isAPCDB = false;
	/**
	 * Marker looked for in the first line of the version command's output.
	 */
	private final String _DETAC_VERSION_APCDB = "VERSION 2"; 
	
	public TPFDetacView()
	{
		super();
		setExpression("ecbptr"); //$NON-NLS-1$
	}
	
	@Override
	protected void createControls(Composite parent)	
	{
		SashForm layoutForm = new SashForm(parent, SWT.VERTICAL);	
		setLayoutForm(layoutForm);
		_sashSizeListener = new SashFormSizeChangeListener(layoutForm, _persistentID_layout_weight, _sashWeights);
		RenderingViewPane viewPanes = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.Detac.dl", "", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.tpf.memoryviews.cshelpid_pane_detac", layoutForm); //$NON-NLS-1$
		viewPanes.getControl().addControlListener(_sashSizeListener);
		showViewPane("com.ibm.tpf.memoryviews.status.detac.dl", "com.ibm.tpf.memoryviews.viewpane.Detac.dl", true); //$NON-NLS-1$ //$NON-NLS-2$
	
		viewPanes = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.Detac.decb", "", //$NON-NLS-1$ //$NON-NLS-2$
				"com.ibm.tpf.memoryviews.cshelpid_pane_detac", layoutForm); //$NON-NLS-1$
		viewPanes.getControl().addControlListener(_sashSizeListener);
		showViewPane("com.ibm.tpf.memoryviews.status.detac.decb", "com.ibm.tpf.memoryviews.viewpane.Detac.decb", true); //$NON-NLS-1$ //$NON-NLS-2$
		// Weights are applied after both panes exist, because a SashForm needs one weight per
		// child; the listener returns either the stored split or the 50/50 default.
		layoutForm.setWeights(_sashSizeListener.getWeights());
	}
	@Override
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) 
	{
		// The rendering types depend on the APCDB mode.
		if (_isAPCDB) {
			initializeRenderingInContainer(memoryBlock, 
					"com.ibm.tpf.memoryviews.viewpane.Detac.dl", new TPFDebugInfoRendering(4));
			initializeRenderingInContainer(memoryBlock, 
					"com.ibm.tpf.memoryviews.viewpane.Detac.decb", new TPFDebugInfoRendering(5));
		}
		else {
			initializeRenderingInContainer(memoryBlock, 
				"com.ibm.tpf.memoryviews.viewpane.Detac.dl", new TPFDebugInfoRendering(1));
			initializeRenderingInContainer(memoryBlock, 
				"com.ibm.tpf.memoryviews.viewpane.Detac.decb", new TPFDebugInfoRendering(2));

		}
	}
	
	
	@Override
	protected int[] createViewPanes() {
		int[] intWeights = new int[1];
		intWeights[0] = 100;
		return intWeights;	
		}
	@Override
	public int[] getConfigFileTypeList(boolean isZTPF) {
		// No map or configuration files are tied to this view.
		return null;
	}
	@Override
	protected TPFRenderingViewPane createViewPane()
	{
		return new TPFRenderingViewPaneReduced(this);
	}
	
	private void showViewPane(String persistentID, String viewPaneID, boolean defaultStatus) {
		// Visibility comes from the stored preference for the persistent ID; true is used when
		// nothing is stored.
		boolean status = TPFMemoryViewsUtil.getViewPaneVisibility(persistentID, defaultStatus);
		setVisible(viewPaneID, status);
	}
	
	/**
	 * Make sure to try to execute the TPFDETAC VERSION command only once per target.  
	 */
	@Override
	protected boolean initMemoryBlocks(IDebugElement context)
	{
		if (context != null && context.getDebugTarget() != null) {
			IDebugTarget target = context.getDebugTarget();
			// Switching back and forth between targets reruns the command on each change, since
			// only the most recent target is remembered.
			if (!target.equals(_dbgTarget)) {
				_dbgTarget = target;
				String[] hostMsg = TPFMemoryViewsUtil.getHiddenCommandLog(context, "TPFDETACView VERSION");
				// APCDB mode is set only if the first line contains the marker at a position past
				// its first character; an empty or null log clears the flag.
				if (hostMsg != null && hostMsg.length > 0 && hostMsg[0].indexOf(this._DETAC_VERSION_APCDB) > 0) {
					_isAPCDB = true;
				}
				else {
					_isAPCDB = false;
				}
			}
		}
		// The flag is settled before the inherited initialization runs.
		return super.initMemoryBlocks(context);
	}
	@Override
	public void refresh() {

		ArrayList<Integer> changedFileIDs = new ArrayList<>();
		// Passing an empty list asks the inherited handling to react to config changes with no
		// specific file IDs.
		this.handleConfigFileChanged(changedFileIDs);
				
	}
}
