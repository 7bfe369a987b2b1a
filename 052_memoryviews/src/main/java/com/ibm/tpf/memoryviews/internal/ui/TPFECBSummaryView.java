/*
 * Builds a six-pane ECB summary tab: instruction, register, W0, X0, misc and data level panes
 * stacked vertically in one SashForm. createControls makes the form and a shared weight listener,
 * then createViewPanes creates and shows the panes and returns their weights. addDefaultRenderings
 * later fills those same pane IDs with renderings whose map files depend on iszTPF().
 * initMemoryBlocks records the debug context in dbgcontext, which the register rendering,
 * debugContextChanged and setInstructionVisibility all read. The instruction pane and its toolbar
 * toggle are usable only when the host answers a hidden version command.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.instructioin.TPFInstructionRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFECBSummaryDLRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryMultiColVerticalTableRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.registers.DebugRegisterRendering;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.DebugUIPlugin;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.PluginActionContributionItem;
import org.eclipse.ui.progress.UIJob;

/**
 * ECB Summary tab in the TPF Memory view, contains the summary of data from TPF
 */
public class TPFECBSummaryView extends TPFDatalevelView {
	
	/**
	 * Key handed to the SashFormSizeChangeListener for saving and reading the pane weights.
	 */
	private String persistentID_layout_weight = "com.ibm.tpf.memoryviews.ECBSummary.layout.weight";
	/**
	 * Default weights, one per pane in creation order: instruction 15, R0 15, W0 15, X0 15, misc
	 * 10, data level 30, summing to 100.
	 */
	private int[] sashWeights = { 15, 15, 15, 15, 10, 30 };
	private SashFormSizeChangeListener sashSizeListener;
	/**
	 * Last debug context accepted by initMemoryBlocks; null until the first one arrives.
	 */
	private IDebugElement dbgcontext;
	/**
	 * Result of the last version check; the scheduled UI job reads it only when it runs, so a
	 * newer check made before then decides what is applied.
	 */
	private boolean _isInstructionPaneSupported;
	private final String _toggleInstructionPaneActionID = "com.ibm.tpf.memoryviews.ui.toggleInstructionViewAction";
	
	/**
	 * Each rendering goes into the pane whose ID createViewPanes used, so the IDs in both methods
	 * must stay equal. When iszTPF() is true, all five map file IDs switch to their zTPF variants
	 * and the register length widens from 8 to 16.
	 */
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) {	
		int mapFileID = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_TPF41;
		int mapFileID_DL = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41;
		int displayFileID_W0 = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_TPF41;
		int displayFileID_X0 = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_TPF41;
		int displayFileID_Misc = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_TPF41;
		int add_length = 8;
		if(iszTPF()){
			mapFileID = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_ZTPF;
			mapFileID_DL = ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF;
			displayFileID_W0 = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_ZTPF;
			displayFileID_X0 = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_ZTPF;
			displayFileID_Misc = ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_ZTPF;
			add_length = 16;
		}
		
		// Column count for the W0 and X0 tables; the misc table passes 3 instead.
		int columns = 4;
		
		File mapFile = getConfigurationFile(mapFileID);
		File mapFile_DL = getConfigurationFile(mapFileID_DL);

		try {
			// Added even when the host lacks instruction support; setInstructionVisibility only
			// hides this pane, it never removes the rendering.
			TPFInstructionRendering instructionRendering = new TPFInstructionRendering("");
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction", instructionRendering);
			
			// The debug target is the context that initMemoryBlocks assigned before it asked for
			// this block.
			DebugRegisterRendering registerRendering = new DebugRegisterRendering("", 3, add_length);
			registerRendering.setDebugTarget(dbgcontext);
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.R0", registerRendering);
			
			//Add datalevel rendering
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.datalevel", new TPFECBSummaryDLRendering(mapFile_DL));
			
			TPFMemoryMultiColVerticalTableRendering rendering = new TPFMemoryMultiColVerticalTableRendering(mapFile, displayFileID_W0, 
					MemoryViewsResource.ECB_Summary_workArea, columns);

			rendering.setIconId("com.ibm.tpf.memoryviews.icon.w0");
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.W0", rendering);			
			
			rendering = new TPFMemoryMultiColVerticalTableRendering(mapFile, displayFileID_X0, 
					MemoryViewsResource.ECB_Summary_workArea2, columns);
			rendering.setIconId("com.ibm.tpf.memoryviews.icon.x0");
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.X0", rendering);
			
			rendering = new TPFMemoryMultiColVerticalTableRendering(mapFile, displayFileID_Misc, 
					MemoryViewsResource.ECB_Summary_Misc, 3);
			rendering.setIconId("com.ibm.tpf.memoryviews.icon.misc");
			initializeRenderingInContainer(memoryBlock, "com.ibm.tpf.memoryviews.viewpane.ECBSummary.misc", rendering);			

		} catch (CoreException e) {
			// A CoreException stops the sequence, so every pane after the failing one gets no
			// rendering; the error is logged and printed, not passed to the caller.
			DebugUIPlugin.log(e);
			e.printStackTrace();
		}
	}

	/**
	 * Creation order sets the SashForm child order and must line up with the six entries of
	 * sashWeights. Every pane registers the shared weight listener, so sashSizeListener must
	 * already exist, which createControls ensures.
	 */
	protected int[] createViewPanes() {

		//Assembler instruction pane
		RenderingViewPane viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction",
				"", "com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary"); //$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);
		showViewPane("com.ibm.tpf.memoryviews.status.in", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction", true);

		//R0 Pane
		viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.R0",
				"", "com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary"); //$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);
		showViewPane("com.ibm.tpf.memoryviews.status.r0", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.R0", true);
		
		//W0 Pane
		viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.W0",
				MemoryViewsResource.ECB_Summary_workArea,    //$NON-NLS-2$
				"com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary");	//$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);		
		showViewPane("com.ibm.tpf.memoryviews.status.w0", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.W0", true);
		
		//X0 pane
		viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.X0",
				MemoryViewsResource.ECB_Summary_workArea2,    //$NON-NLS-2$
				"com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary");	//$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);		
		// X0 and misc default to hidden when no visibility has been saved; the other four panes
		// default to shown.
		showViewPane("com.ibm.tpf.memoryviews.status.x0", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.X0", false);
		
		//misc pane
		viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.misc",
				MemoryViewsResource.ECB_Summary_Misc,    //$NON-NLS-2$
				"com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary");	//$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);		
		showViewPane("com.ibm.tpf.memoryviews.status.misc", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.misc", false);
		
		//Datalevel pane
		viewPane = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.ECBSummary.datalevel",
				MemoryViewsResource.ECB_Summary_DL, "com.ibm.tpf.memoryviews.cshelpid_pane_ecbsummary"); //$NON-NLS-1$
		viewPane.getControl().addControlListener(sashSizeListener);
		showViewPane("com.ibm.tpf.memoryviews.status.dl", "com.ibm.tpf.memoryviews.viewpane.ECBSummary.datalevel", true);	
		
		// Saved weights are used only when their count equals the pane count; for example, a
		// stored array of five weights falls back to the defaults {15, 15, 15, 15, 10, 30}.
		int[] weights = sashSizeListener.getWeights();
		if (weights.length == sashWeights.length) 
			return weights;
		
		return sashWeights;
	}

	protected void createControls(Composite parent) {
		SashForm layoutForm = new SashForm(parent, SWT.VERTICAL);
		layoutForm.SASH_WIDTH	= 1;
		setLayoutForm(layoutForm);
		// Built before createViewPanes runs, because each pane adds this listener to its control.
		sashSizeListener = new SashFormSizeChangeListener(layoutForm, persistentID_layout_weight, sashWeights);
		layoutForm.setWeights(createViewPanes());
	}

	protected TPFRenderingViewPane createViewPane() {
		return new TPFRenderingViewPaneReduced(this);
	}
	
	private void showViewPane(String persistentID, String viewPaneID, boolean defaultStatus)
	{
		// Reads the saved visibility for persistentID, falling back to defaultStatus when nothing
		// is stored, and applies it to the pane.
		boolean status = TPFMemoryViewsUtil.getViewPaneVisibility(persistentID, defaultStatus);
		setVisible(viewPaneID, status);
	}
	
	protected boolean initMemoryBlocks(IDebugElement context) {
		// The support check runs before dbgcontext is replaced, so it compares the new context
		// with the previous one and skips the host query when the target is unchanged; dbgcontext
		// is then set before super.initMemoryBlocks runs.
		setInstructionVisibility(context);
		dbgcontext = context;
		boolean status = super.initMemoryBlocks(context);
		return status;
	}
	
	/**
	 * Checks if "TPFINSTructdetail VERSION" command is supported by the debug
	 * target or not. if supported then marks the instruction tab enable else
	 * markes disabled.
	 * @param context
	 */
	private void setInstructionVisibility(IDebugElement context)
	{
		// Cases in order: the same context object keeps the current state; a null context, or one
		// without a debug target, hides the pane; a new context on the same target as dbgcontext
		// keeps the state; only a different target triggers the host query.
		if(dbgcontext != null && dbgcontext == context)
			return;
		else if(context == null)
		{
			setInstructionVisibility(false);
			return;
		}
		IDebugTarget contextTarget = context.getDebugTarget();
		if(contextTarget == null)
		{
			setInstructionVisibility(false);
			return;
		}
		else if(dbgcontext != null)
		{
			IDebugTarget currentTarget = dbgcontext.getDebugTarget();
			if(currentTarget != null && currentTarget.equals(contextTarget))
				return;
		}
		// Sends the version command as a hidden command and inspects only the first reply line.
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(context, "TPFINSTructdetail VERSION");
		// Support needs a non-empty reply whose first line contains the command text at index 1 or
		// later; a null or empty reply, or a line that begins with the text (index 0), counts as
		// unsupported.
		setInstructionVisibility((hostMessage != null && hostMessage.length > 0 && hostMessage[0].indexOf("TPFINSTructdetail VERSION") > 0)? true : false);
	}
	
	/**
	 * Sets the instruction pane visibility and it also enables/disables the instruction view
	 * show/hide action.
	 * @param supportInstruction
	 */
	private void setInstructionVisibility(boolean supportInstruction)
	{
		_isInstructionPaneSupported = supportInstruction;
		// The toolbar action is updated at once on the calling thread, while the pane visibility
		// change waits for the UI thread through the job below.
		enableInstructionAction();
		UIJob job = new UIJob("")
		{
			/*
			 * (non-Javadoc)
			 * @see org.eclipse.ui.progress.UIJob#runInUIThread(org.eclipse.core.runtime.IProgressMonitor)
			 */
			@Override
			public IStatus runInUIThread(IProgressMonitor monitor) {
				if(_isInstructionPaneSupported)
				{
					// When supported, the user's saved choice decides, defaulting to shown;
					// otherwise the pane is hidden whatever that choice is.
					boolean status = TPFMemoryViewsUtil.getViewPaneVisibility("com.ibm.tpf.memoryviews.status.in", true);
					setVisible("com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction", status);
				}
				else
					setVisible("com.ibm.tpf.memoryviews.viewpane.ECBSummary.instruction", false);
				return Status.OK_STATUS;
			}
			
		};
		// A system job does not appear in the progress UI.
		job.setSystem(true);
		job.schedule();
	}
	
	/**
	 * Enables/Disabled the instruction view show/hide action as per its current state 
	 */
	private void enableInstructionAction() {
		// Looks up the toggle by its contribution ID; if the item is missing, is of another type,
		// or has no action, nothing changes.
		IToolBarManager toolbarMgr = getViewSite().getActionBars().getToolBarManager();
		IContributionItem item = toolbarMgr.find(_toggleInstructionPaneActionID);
		if(item != null && item instanceof PluginActionContributionItem)
		{
			IAction action = ((PluginActionContributionItem) item).getAction();
			if(action == null)
				return;
			boolean status = TPFMemoryViewsUtil.getViewPaneVisibility("com.ibm.tpf.memoryviews.status.in", true);
			// Enablement follows host support, and the tool tip names the step the button would
			// take next, e.g. the hide text when the saved state says the pane is shown.
			action.setEnabled(_isInstructionPaneSupported);
			if(_isInstructionPaneSupported)
			{
				//Set the tool tip of the instruction toggle button as per current
				//state i.e. current instruction visibility state
				action.setToolTipText(status ? 
						MemoryViewsResource.hideViewPaneToolTipInstruction 
						: MemoryViewsResource.showViewPaneToolTipInstruction);
			}
			else
				action.setToolTipText(MemoryViewsResource.toolTipInstructionNotSupported);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.memoryviews.internal.ui.TPFDatalevelView#debugContextChanged(org.eclipse.debug.ui.contexts.DebugContextEvent)
	 */
	@Override
	public void debugContextChanged(DebugContextEvent event) {
		// Context changes are ignored while the view is hidden.
		if (!viewIsVisible) {
			return;
		}
		IDebugElement context = getValidDebugContext(event);
		if ((context != null) && !context.getDebugTarget().isTerminated()) {			
			// A new context on the same debug target as dbgcontext does not rebuild the memory
			// blocks, so moving between elements of one target keeps the current panes.
			if (dbgcontext != null && dbgcontext.getDebugTarget().equals(context.getDebugTarget())) {
				return;
			}

			// Selects the memory block for the new context before initMemoryBlocks reruns the
			// support check and stores the context.
			setCurrentMemoryBlock(context);
			initMemoryBlocks(context);
		}
	}
	
	/**
	 * The IDs match the five chosen in addDefaultRenderings and follow iszTPF(), the same check
	 * used there, so both pick the same family.
	 */
	public int[] getConfigFileTypeList(boolean isZTPF) {
		if(iszTPF()){
			return new int[]{	
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_ZTPF,
					ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_ZTPF,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_ZTPF,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_ZTPF,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_ZTPF
					};
		}else{
			return new int[]{	
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_MEMORY_MAP_FILE_TPF41,
					ITPFMapFileConstants.TYPE_DATA_LEVEL_VIEW_MEMORY_MAP_FILE_TPF41,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_W0_TPF41,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_X0_TPF41,
					ITPFMapFileConstants.TYPE_ECB_SUMMARY_VIEW_DISPLAY_MAP_FILE_MISC_TPF41
			};
		}
	}
}
