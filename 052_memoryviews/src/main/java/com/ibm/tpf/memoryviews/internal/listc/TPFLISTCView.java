/*
 * Fetches LISTC data from the debug target through hidden console commands and parses it into the
 * shared TPFLISTCUtil instance. It shows that data in a split view: the summary rendering is on
 * top and a details rendering pane is below it. initMemoryBlocks drives each load. It checks the
 * target, asks for the version and then for the data, and parses the lines into entries and a
 * message. Only after that does the rendering read the shared data and select a row. _debugTarget
 * holds the last target that loaded successfully, and it stops a repeated load of the same target
 * until it is cleared.
 */
package com.ibm.tpf.memoryviews.internal.listc;

import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFHexCharUnifiedRendering;
import com.ibm.tpf.memoryviews.internal.ui.SashFormSizeChangeListener;
import com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;

import java.util.StringTokenizer;

import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.contexts.DebugContextEvent;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * This class displays the dump data items view
 */
public class TPFLISTCView extends TPFMemoryAbstractView {

	/**
	 * The storage key and the default weights are handed to the sash listener; the summary starts
	 * at 20 and the details pane at 80.
	 */
	private String _persistentID_layout_weight = "com.ibm.tpf.memoryviewslistc.layout.weight"; //$NON-NLS-1$
	private int[] _sashWeights = new int[]{20, 80};
	private SashFormSizeChangeListener _sashSizeListener;
	
	private IDebugTarget _debugTarget;
	private TPFLISTCUtil _utilInstance = TPFLISTCUtil.getInstance();

	/**
	 * These values are read from the host during a check; _nameCount must parse to at least 1 for
	 * a load to succeed.
	 */
	private String _version = null;
	private String _nameCount = null;
	private String _msgCount = null;

	
	private TPFLISTCRendering _listcRendering;
	private TPFHexCharUnifiedRendering _hexCharRendering;
		
	private Action _toggleLISTCAction ;
	private Action _toggleMessageAction;
	
	private RenderingViewPane _renderingPane;
	
	/**
	 * Create view panes for LISTC view
	 *  
	 * <p>
	 * Overrides  TPFMemoryAbstractView#createViewPanes
	 * @return int[]
	 */
	@Override
	protected int[ ] createViewPanes( )
	{
		SashForm layout = getLayoutForm();

		_sashSizeListener = new SashFormSizeChangeListener(layout, _persistentID_layout_weight, _sashWeights);
		
		_hexCharRendering = new TPFHexCharUnifiedRendering(TPFLISTCConstants.TPF_LISTC_HEXCHAR_ID);
		_listcRendering = new TPFLISTCRendering(TPFLISTCConstants.TPF_LISTC_SUMMARY_ID);
		
		// create the summary control before attaching the size listener
		_listcRendering.createControl(layout);
		_listcRendering.getControl().addControlListener(_sashSizeListener);

		// create renderingViewPane
		_renderingPane = createTPFRenderingViewPaneWithAddRemoveRendering(TPFLISTCConstants.TPF_LISTC_DETAILS_ID, 
				"Details",//$NON-NLS-1$
				TPFLISTCConstants.TPF_LISTC_CSHELP_ID, 
				layout, true,true );
		_renderingPane.getControl().addControlListener(_sashSizeListener);
		// Linking the pane lets a row selection in the summary move the details renderings to that
		// entry's address.
		_listcRendering.associateRenderingPane(_renderingPane);

		// The actions must exist before createToolbar adds them to the toolbar.
		createActions();
		createToolbar();
		
		return _sashSizeListener.getWeights();
	}
	
	/**
	 * Set up default renderings for the LISTC view
	 * <p>
	 * Overrides TPFMemoryAbstractView#addDefaultRenderings
	 * <p>
	 * @param memoryBlock the memory block for the renderings
	 */
	@Override
	protected void addDefaultRenderings(IMemoryBlock memoryBlock) {
		// Only the hex-char rendering is placed in the details pane by default, on the memory
		// block prepared by the base class.
		initializeRenderingInContainer(memoryBlock, TPFLISTCConstants.TPF_LISTC_DETAILS_ID, _hexCharRendering);
	}

	/**
	 * No config file types are used by this view
	 * <p>
	 * Overrides TPFMemoryAbstractView#getConfigFileTypeList
	 * @return null
	 */
	@Override
	public int[] getConfigFileTypeList(boolean isZTPF) {
		return null;
	}

	/**
	 * Initialize memory blocks information used for the renderings in the LISTC view
	 * 
	 * Overrides TPFMemoryAbstractView#initMemoryBlocks
	 *
	 * @param context IDebugElement corresponding to the active thread on the debugger
	 * @return boolean returns true if the memory blocks were initialized
	 */
	@Override
	protected boolean initMemoryBlocks(IDebugElement context )
	{
		IDebugTarget debugTarget = context.getDebugTarget();
		if (debugTarget == null) {
			return false;
		}
		
		// the target must support console input type 2
		if (!PDTDebugUtils.supportsConsoleInputType(debugTarget, 2))
		{
			return false;
		}

		if (debugTarget.isTerminated())
			return false;

		// if we have the same debug target, no need to reload
		if (debugTarget.equals(_debugTarget)) {
			return false;
		}
		
		if (!checkLISTC(debugTarget))
			return false;
		
		// The base class sets up memory blocks only after the host data has parsed. On failure
		// _debugTarget is left unchanged.
		boolean showResult = super.initMemoryBlocks(context);

		if (showResult) {
			// The entries must already be in the shared instance, since setInputs reads them from
			// there; setInitialSelection then picks the first row after a delay.
			_debugTarget = debugTarget;
			_listcRendering.setInputs();
			_listcRendering.setInitialSelection();
		}
		return showResult;
	}
	
	/**
	 * Override DebuggerViewPart.debugContextChanged method and initialize
	 * appropriate renderings for the new context object event.
	 * @param event the debug context event
	 */
	@Override
	public void debugContextChanged(DebugContextEvent event) {
		IDebugElement context = getValidDebugContext(event);
		if (context == null) {
			return;
		}

		// clear the view when the target has terminated
		if (context.getDebugTarget().isTerminated()) {
			// The shared data is emptied and pushed to the table, so no entries from the ended
			// session stay shown.
			_utilInstance.clearEntries();
			_utilInstance.clearUserExitEntries();
			_utilInstance.setMessage("");
			_listcRendering.setInputs();
			return;
		}
		
		IDebugTarget debugTarget = context.getDebugTarget();
		
		// if LISTC view is not visible, don't reload the view
		if (!isVisible()) {
			return;
		}

		// if we have the same debug target, no need to reload
		if (debugTarget.equals(_debugTarget)) {
			return;
		}
		
		// Renderings of the earlier target are removed before the new one loads.
		cleanupRenderings();
		
		if (!initMemoryBlocks(context)) {
			// A failed load clears _debugTarget, so no earlier target is still treated as loaded.
			_debugTarget = null;
		}
	}
	
	/**
	 * Indicates if the view's visibility has changed
	 * @param boolean visibility status
	 */
	@Override
	protected void viewVisibilityChanged(boolean visibleStatus) {
		// Hiding the view forgets the loaded target, so the next context change while visible
		// reloads even the same target.
		if (!visibleStatus) {
			_debugTarget = null;
		}	
	}
	
	private boolean checkLISTC(IDebugTarget debugTarget) {
		
		// The shared data is emptied first, so a check that fails leaves the table source empty
		// rather than holding old entries.
		_utilInstance.clearEntries();
		_utilInstance.clearUserExitEntries();
		_utilInstance.setMessage(""); //$NON-NLS-1$
		
		if (debugTarget == null || debugTarget.isTerminated())
			return false;
		
		// The reported version must equal TPF_LISTC_VERSION_NUMBER before the data command is
		// sent.
		_version = getLISTCVersion(debugTarget);
		if (_version == null || !_version.equals(TPFLISTCConstants.TPF_LISTC_VERSION_NUMBER))
		{
			TPFMemoryViewsPlugin.logDebugMessage(getClass().getName(), "Dump Data Items version from host does not match"); //$NON-NLS-1$
			return false;
		}
			
		// A second hidden command returns the data lines; any non-empty reply goes to
		// parseHostMessage, and its result becomes the result of the check.
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, TPFLISTCConstants.TPF_LISTC_COMMAND);
		if (hostMessage == null || hostMessage.length < 1)
		{
			TPFMemoryViewsPlugin.logDebugMessage(getClass().getName(), "TPF host message not returned"); //$NON-NLS-1$
			return false;
		}


		return parseHostMessage(hostMessage);
	}

	private String getLISTCVersion(IDebugTarget debugTarget) {
		
		String[] hostMessage = TPFMemoryViewsUtil.getHiddenCommandLog(debugTarget, TPFLISTCConstants.TPF_LISTC_VERSION_COMMAND);
		// the start line and the version line are both needed
		if (hostMessage == null || hostMessage.length < 2)
			return null;
		
		// The reply must open with the start line, and the second line carries the version.
		if (!hostMessage[0].startsWith(TPFLISTCConstants.TPF_LISTC_START))
			return null;
		
		if (!hostMessage[1].startsWith("VERSION ")) //$NON-NLS-1$
			return null;
		
		// Eight is the length of "VERSION ", so the line "VERSION 1" yields "1"; trim removes any
		// trailing blanks.
		return hostMessage[1].substring(8).trim();
	}
	private boolean parseHostMessage(String[] hostMessage) {
		
		// The loop stops before the last line, which is never parsed. Index 0 must be the start
		// line and index 1 the metadata line; every later line goes to parseInfoLine.
		for (int i=0; i<hostMessage.length-1; i++)
		{
			String curLine = hostMessage[i];
			if (i==0)
			{
				if (!curLine.startsWith(TPFLISTCConstants.TPF_LISTC_START))
				{
					TPFMemoryViewsPlugin.logDebugMessage(getClass().getName(), String.format("start line not found: %s", curLine)); //$NON-NLS-1$
					return false;
				}
			}
			else if (i==1)
			{
				if (!curLine.startsWith(TPFLISTCConstants.TPF_LISTC_META))
				{
					TPFMemoryViewsPlugin.logDebugMessage(getClass().getName(), String.format("metadata line not found: %s", curLine)); //$NON-NLS-1$
					return false;
				}
				
				// If no NAME_COUNT value has been set, _nameCount is null and Integer.parseInt
				// throws NumberFormatException, which is handled below like any non-number.
				parseMetadataLine(curLine);
				
				try {
					int nameCountNum = Integer.parseInt(_nameCount);		
					// A count below 1 fails the load; for example, NAME_COUNT=0 returns false.
					if( nameCountNum < 1 )
						return false;
					
				} catch(NumberFormatException e) {
					TPFMemoryViewsPlugin.logError("Dump Data Items view essage parsing - nameCount not a number", e);					 //$NON-NLS-1$
					return false;
				}
			}
			else
			{
				parseInfoLine(curLine);
			}
		}
		return true;
	}
	
	private void parseMetadataLine(String curLine) {
		
		// Tokens are split on spaces, so "DBUG8286I NAME_COUNT=3 MSG_SIZE=40" gives _nameCount "3"
		// and _msgCount "40". Tokens without a known prefix are ignored, and a repeated key keeps
		// its last value.
		StringTokenizer bySpace = new StringTokenizer(curLine, " "); //$NON-NLS-1$
		while (bySpace.hasMoreTokens())
		{
			String curToken = bySpace.nextToken();		
			if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_NAME_COUNT))
				_nameCount = curToken.substring(TPFLISTCConstants.TPF_LISTC_NAME_COUNT.length()).trim();
			else if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_MSG_COUNT))
				_msgCount = curToken.substring(TPFLISTCConstants.TPF_LISTC_MSG_COUNT.length()).trim();

		}		
	}
	
	private void parseInfoLine(String curLine) {
		
		String name = null;
		String address = null;
		String length = null;
		String type = null;
		String message = null;

		// A line that begins with "Message=" is taken whole as the message, spaces included; for
		// example, "Message=Load done" stores "Load done".
		if (curLine.startsWith(TPFLISTCConstants.TPF_LISTC_MESSAGE))
		{
			message = curLine.substring(TPFLISTCConstants.TPF_LISTC_MESSAGE.length()).trim();
		}
		else
		{
			// Any other line is split on spaces, so values cannot hold spaces. "NAME=ABC ADDR=1A2B
			// LEN=10 TYPE-LISTC" gives name ABC, address 1A2B, length 10 and type LISTC. The
			// address must be hexadecimal, because the rendering parses it with radix 16.
			StringTokenizer bySpace = new StringTokenizer(curLine, " "); //$NON-NLS-1$
			while (bySpace.hasMoreTokens())
			{
				String curToken = bySpace.nextToken();		
				if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_NAME)) 
					name = curToken.substring(TPFLISTCConstants.TPF_LISTC_NAME.length()).trim();
				else if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_ADDRESS))
					address = curToken.substring(TPFLISTCConstants.TPF_LISTC_ADDRESS.length()).trim();	
				else if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_LEN))
					length = curToken.substring(TPFLISTCConstants.TPF_LISTC_LEN.length()).trim();
				else if (curToken.startsWith(TPFLISTCConstants.TPF_LISTC_TYPE))
					type = curToken.substring(TPFLISTCConstants.TPF_LISTC_TYPE.length()).trim();
			}		
		}
		
		if (message != null)
		{
			// A later message line replaces an earlier one, and it adds no entry.
			_utilInstance.setMessage(message);
			return;
		}
		// A line that lacks any of the four tokens adds no entry; the type is checked only for
		// presence.
		if (type == null || name == null || address == null || length == null)
			return;

		TPFLISTCEntry entry = new TPFLISTCEntry();
		entry.setName(name);		
		entry.setAddress(address);
		entry.setSize(length);
		
		_utilInstance.addEntry(entry);

	}

	
	private void createActions( )
	{
		_toggleLISTCAction = new Action( MemoryViewsResource.LISTCToggleTableActionName )
		{
			@Override public void run( )
			{
				
				// Each toggle flips the visibility of one group and then re-lays out the sash so
				// the change shows.
				if (_listcRendering.isLISTCTableVisible())
					_listcRendering.hideLISTCTable();
				else
					_listcRendering.showLISTCTable();
				
				((Composite)_listcRendering.getControl()).layout();

			}
		};
		_toggleLISTCAction.setImageDescriptor( TPFMemoryViewsPlugin.getDefault().getImageDescriptor("com.ibm.tpf.memoryviews.icon.table" ) ); //$NON-NLS-1$

		_toggleMessageAction = new Action( MemoryViewsResource.LISTCToggleMessageActionName )
		{
			@Override public void run( )
			{
				if (_listcRendering.isMessageBoxVisible())
					_listcRendering.hideMessageBox();
				else 
					_listcRendering.showMessageBox();
				((Composite)_listcRendering.getControl()).layout();
			}
		};
		_toggleMessageAction.setImageDescriptor( TPFMemoryViewsPlugin.getDefault( ).getImageDescriptor("com.ibm.tpf.memoryviews.icon.text" ) ); //$NON-NLS-1$
	}
	
	private void createToolbar( )
	{
		// This must run after createActions; both toggles appear in the view's toolbar in this
		// order.
		IToolBarManager mgr = getViewSite( ).getActionBars( ).getToolBarManager( );
		mgr.add( _toggleLISTCAction );
		mgr.add( _toggleMessageAction );
	}
	
}
