/*
 * Shows a memory view with two panes, an ALASC index pane and a memory pane, for debug targets
 * that pass a console input check and whose hidden command log reports a nonzero ALASC count.
 * initMemoryBlocks and debugContextChanged both run that check and record the last target that
 * initialized successfully in _dbgTarget, so the host is not queried again for the same target.
 * The split between the two panes is restored and saved through a SashFormSizeChangeListener.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFALASCRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFHexCharUnifiedRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.ArrayList;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.swt.custom.SashForm;

/**
 * The ALASC View class
 */
public class TPFALASCView extends TPFMemoryAbstractView {

	/**
	 * Preference key under which the listener stores this view's sash weights.
	 */
	private String _persistentID_layout_weight = "com.ibm.tpf.memoryviews.alsac.layout.weight";

	/**
	 * Default split, used when no valid weights are stored.
	 */
	private int[] _sashWeights = new int[] { 20, 80 };

	private SashFormSizeChangeListener _sashSizeListener;

	/**
	 * Marker searched for in the first line of the hidden command log.
	 */
	private final String ID_ALASC = "ALASC_COUNT=";

	/**
	 * Last target that initialized successfully; it is reset to null when a target fails the ALASC
	 * check.
	 */
	private IDebugTarget _dbgTarget;

	public TPFALASCView() {
		setExpression("ecbptr");
	}

	/**
	 * Let user to add default renderings to the selected rendering types
	 */
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) {
		PICLMemoryBlock mb = (PICLMemoryBlock) memoryBlock;
		try {
			// Builds a separate block from the same expression, thread context and location for
			// both renderings; if that fails, no renderings are added.
			mb = new PICLMemoryBlock(mb.getExpression(), mb.getThreadContext(), mb.getLocation());
		}
		catch (DebugException e) {
			e.printStackTrace();
			return;
		}

		// One hex/char rendering object is both wrapped by the index rendering and placed directly
		// in the memory pane.
		TPFHexCharUnifiedRendering rendering = new TPFHexCharUnifiedRendering("");
		initializeRenderingInContainer(mb, "com.ibm.tpf.memoryviews.viewpane.alasc.index", new TPFALASCRendering(3, rendering));
		initializeRenderingInContainer(mb, "com.ibm.tpf.memoryviews.viewpane.alasc.mem1", rendering);
	}

	/**
	 * Create the viewpanes and weights for two new viewpanes in this memory
	 * view
	 */
	protected int[] createViewPanes() {
		SashForm layoutForm = getLayoutForm();
		// One listener watches both pane controls and keeps a single stored weight array for the
		// form.
		_sashSizeListener = new SashFormSizeChangeListener(layoutForm, _persistentID_layout_weight, _sashWeights);

		RenderingViewPane viewPanes = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.alasc.index", "", "com.ibm.tpf.memoryviews.cshelpid_pane_alasc", layoutForm);
		viewPanes.getControl().addControlListener(_sashSizeListener);

		viewPanes = createTPFRenderingViewPane("com.ibm.tpf.memoryviews.viewpane.alasc.mem1", "", "com.ibm.tpf.memoryviews.cshelpid_pane_alasc", layoutForm);
		viewPanes.getControl().addControlListener(_sashSizeListener);
		// Returns the stored weights or the 20/80 default.
		return _sashSizeListener.getWeights();
	}

	/**
	 * returns a list of file types that are to be associated with this view
	 */
	public int[] getConfigFileTypeList(boolean isZTPF) {
		// No config file types are associated with this view.
		return null;
	}

	/**
	 * Create a new ALASC view pane. This view pane does not have 'switch
	 * rendering' button.
	 * 
	 * @return a ALASC view pane
	 */
	protected TPFRenderingViewPane createViewPane() {
		return new TPFRenderingViewPaneReduced(this);
	}

	protected boolean initMemoryBlocks(IDebugElement context) {
		IDebugTarget debugTarget = context.getDebugTarget();

		// Check for stub version
		if (!PDTDebugUtils.supportsConsoleInputType(debugTarget, 2)) {
			// Targets that fail the console input check are not shown in this view.
			return false;
		}

		if (debugTarget.isTerminated()) {
			return false;
		}

		// The same target as the last successful initialization needs no new host query.
		if (debugTarget.equals(_dbgTarget)) {
			return true;
		}

		// Check for ALASC
		if (!checkALASC(debugTarget))
			return false;

		// Runs only after the ALASC check passes, and the target is cached only on success, so a
		// failed initialization is tried again next time.
		boolean initialized = super.initMemoryBlocks(context);

		if (initialized)
			_dbgTarget = debugTarget;

		return initialized;

	}

	private boolean checkALASC(final IDebugTarget debugTarget) {
		if (debugTarget == null || debugTarget.isTerminated()) {
			return false;
		}

		// A missing or empty log counts as no ALASC support.
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, "ALASCView");
		if (hostMessage == null || hostMessage.length < 1) {
			return false;
		}

		// No ALASC entries in ECBs
		if (hostMessage[0].indexOf(ID_ALASC + "0") > -1) {
			// "ALASC_COUNT=0" means no entries and gives false, "ALASC_COUNT=7" gives true, and a
			// log without the marker gives false.
			return false;
		}
		// Entries in ALASC; continue
		else if (hostMessage[0].indexOf(ID_ALASC) >= 0) {
			return true;
		}
		// Not an ALASC version
		else {
			return false;
		}
	}

	public void debugContextChanged(DebugContextEvent event) {
		// Only reacts while the view is visible and the target differs from the one last
		// initialized.
		IDebugElement context = getValidDebugContext(event);
		if (context != null && context.getDebugTarget() != null) {
			IDebugTarget target = context.getDebugTarget();
			if (viewIsVisible && !target.equals(_dbgTarget)) {
				// A target without ALASC entries clears the renderings and the cached target, so a
				// later context change checks it again.
				if (!checkALASC(target)) {
					cleanupRenderings();
					_dbgTarget = null;
				}
				else if (target != _dbgTarget) {
					// Old renderings are cleared before initializing for the new target, which
					// caches that target if initialization succeeds.
					cleanupRenderings();
					initMemoryBlocks(context);
				}
				else {
					super.initMemoryBlocks(context);
				}
			}
		}
	}

	/**
	 * Refresh this view
	 */
	public void refresh() {

		// An empty list of changed file ids is passed to handleConfigFileChanged.
		ArrayList<Integer> changedFileIDs = new ArrayList<Integer>();

		handleConfigFileChanged(changedFileIDs);

	}

}
