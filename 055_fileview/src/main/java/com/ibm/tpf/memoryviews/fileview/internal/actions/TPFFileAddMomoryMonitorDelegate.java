package com.ibm.tpf.memoryviews.fileview.internal.actions;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.pdt.ui.memory.traditional.HexCharUnifiedRendering;
import com.ibm.tpf.memoryviews.fileview.TPFFileView;
import com.ibm.tpf.memoryviews.fileview.internal.core.TPFFileViewPreferencesStore;
import com.ibm.tpf.memoryviews.internal.renderings.TPFAbstractDebugInfoRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFDataLevelTableRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseHorizontalTableRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryDECBTableRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemorySW00SRSummaryRendering;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewsUtil;
import com.ibm.tpf.memoryviews.registers.DebugRegisterRendering;

import java.util.ArrayList;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.core.model.IVariable;
import org.eclipse.debug.core.model.MemoryByte;
import org.eclipse.debug.internal.ui.views.memory.renderings.HexRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IViewActionDelegate;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Delegate of the "Add Monitor" action. It takes the default expression from
 * the current selection, which can be:
 * 
 * <ul>
 * <li>a variable</li>
 * <li>a TPF table rendering</li>
 * <li>a debug info rendering</li>
 * <li>a debug register rendering</li>
 * <li>a hex rendering</li>
 * <li>a memory map rendering</li>
 * <li>a hex/char unified rendering</li>
 * </ul>
 */
public class TPFFileAddMomoryMonitorDelegate
implements IObjectActionDelegate, IViewActionDelegate
{
	/**
	 * The action id suffixes
	 */
	private final String key_ActionIDSuffixAddr = "Addr";
	
	/**
	 * Name prefixes of the memory map entries holding the file address
	 */
	private final String key_ADDR = "IDECFA";
	/**
	 * The table rendering type decides which of these prefixes is searched for in the selected
	 * memory map group.
	 */
	private final String key_EBCFA = "EBCFA";
	private final String key_SW00FAD8 = "SW00FAD8";

	/**
	 * View IDs
	 */
	private final String key_TPFFileViewID = "com.ibm.tpf.memoryviews.fileview.TPFFileView";
	
	/**
	 * Default expression and mode passed to the monitor action
	 */
	private String _expressionDefault = "";
	/**
	 * Only variable and register selections update this flag. Other selections keep whatever value
	 * was set last.
	 */
	private boolean _isAddressMode = true; // default to true


	/**
	 * <p>
	 * <b>NOTE:</b>
	 * 
	 * <p>The implementation is two-fold:
	 * 
	 * <ul>
	 * <li>If the monitor action is already created, then reuse it and update the input values only</li>
	 * <li>If the monitor action has not been initialized, then create it with values specified</li>
	 * </ul>
	 */
	public void run(IAction action) 
	{
		try
		{
			// The action is created once and bound to the view instance opened on the first run.
			if (_addMonitorAction == null)
			{
				IViewPart fileViewPart = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(key_TPFFileViewID);
				_addMonitorAction = new TPFFileAddMemoryMonitorAction((TPFFileView) fileViewPart,
						_expressionDefault,
						_isAddressMode);
			}
			// Shown again on each run so the view is opened or brought forward before the dialog
			// appears.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(key_TPFFileViewID);
			// The action holds its own copy of the defaults, so the latest selection's values are
			// pushed in before each run.
			_addMonitorAction.setDefaultValue(_expressionDefault, _isAddressMode);
			_addMonitorAction.run();
		}
		catch (PartInitException exc)
		{
			exc.printStackTrace();
		}
	}

	/**
	 * Enables the action for a single selected element and takes the default
	 * expression from it.
	 */
	public void selectionChanged(IAction action, ISelection selection) 
	{
		// initialize default settings
		_expressionDefault = "";
		
		// An empty or non-structured selection leaves the expression empty and does not change the
		// enabled state.
		if (selection.isEmpty() || !(selection instanceof StructuredSelection)) 
		{
			return;
		}		
		int selectionSize = ((StructuredSelection)selection).size();		
		if (selectionSize > 1 ) {
			action.setEnabled(false);
			return;
		}
		action.setEnabled(true);
		Object selectedElement = ((StructuredSelection)selection).getFirstElement();
		if (selectedElement instanceof IVariable)
		{
			// An action id ending in "Addr" selects address mode, which monitors the variable's
			// value. Any other id monitors its name.
			_isAddressMode = action.getId().endsWith(key_ActionIDSuffixAddr);
			setExpressionForVariable((IVariable)selectedElement);
		}
		else if ( selectedElement instanceof TPFMemoryBaseHorizontalTableRendering )
		{
			setExpressionForTPFTableRendering((TPFMemoryBaseHorizontalTableRendering)selectedElement);
		}
		else if (selectedElement instanceof TPFAbstractDebugInfoRendering)
		{
			setExpressionForDebugInfoRendering((TPFAbstractDebugInfoRendering)selectedElement);
		}
		else if (selectedElement instanceof DebugRegisterRendering)
		{
			_isAddressMode = action.getId().endsWith(key_ActionIDSuffixAddr);
			setExpressionForTPFRegisters((DebugRegisterRendering)selectedElement);
		}
		else if (selectedElement instanceof HexRendering)
		{
			setExpressionForHexRendering((HexRendering)selectedElement);
		}
		else if (selectedElement instanceof MemoryMapRendering)
		{
			setExpressionForMemoryMapRendering((MemoryMapRendering)selectedElement);
		}
		else if (selectedElement instanceof HexCharUnifiedRendering)
		{
			setExpressionForUnifiedRendering((HexCharUnifiedRendering)selectedElement);
		}
	}
	
	/**
	 * Retrieve the selected string if applicable for the TPF Memory Rendering
	 * 
	 * @param tpfTableRendering The TPF table rendering.
	 */
	private void setExpressionForTPFTableRendering(TPFMemoryBaseHorizontalTableRendering tpfTableRendering)
	{
		// get the selected line from the rendering
		ArrayList<MemoryMap> group = tpfTableRendering.getSelectedElementGroup();
		
		if(group.isEmpty()) {
			return;
		}
		
		String keyPrefix = "";
		// If no rendering type matches, the prefix stays empty. Every name starts with "", so the
		// first map in the group is used.
		if ((Object) tpfTableRendering instanceof TPFMemorySW00SRSummaryRendering)
		{
			keyPrefix = key_SW00FAD8;
		}
		else if ((Object) tpfTableRendering instanceof TPFMemoryDECBTableRendering)
		{
			keyPrefix = key_ADDR;
		}
		else if ((Object) tpfTableRendering instanceof TPFDataLevelTableRendering)
		{
			keyPrefix = key_EBCFA;
		}
		
		// traverse the list of MemoryMap objects to find the name starting with keyPrefix
		for(MemoryMap map: group) {
			if(!map.getName().startsWith(keyPrefix)) {
				continue;
			}
			else {
				try {
					// If this throws, the loop still stops and the expression stays empty, so the
					// selected address below is used instead.
					_expressionDefault = TPFMemoryViewsUtil.convertMemoryBytesToHexString(map.getBytes());
				} catch (DebugException e) {
					e.printStackTrace();
				}
				break;
			}
		}
		
		// if no expression could be found based on the search prefix above, then 
		// use the selected address of the rendering
		if(_expressionDefault.length() == 0) {
			// Fallback example: a selected address of 0x1a2b gives "1A2B".
			_expressionDefault = tpfTableRendering.getSelectedAddress().toString(16).toUpperCase();
		}
	}
	
	private void setExpressionForDebugInfoRendering(TPFAbstractDebugInfoRendering debugInfoRendering)
	{
		Control control = debugInfoRendering.getControl();
		
		// The control is assumed to be a Table. Only the first selected row is used, and its data
		// map supplies the "FA" entry.
		Table table = (Table) control;
		TableItem[] items = table.getSelection();
		if (items.length == 0)
		{
			return;
		}
		else
		{
			Map<String, String> resultTable = (Map<String, String>) items[0].getData();
			_expressionDefault = resultTable.get("FA");
		}
	}

	/**
	 * Handles the IVariable selection and determines whether it's in address mode and retrieve accordingly.
	 * 
	 * @param variable
	 */
	private void setExpressionForVariable(IVariable variable)
	{
		try
		{
			if (_isAddressMode) {
				// Examples: "0x1000" gives "1000", and decimal "4096" gives "1000". A value that
				// is neither hex with 0x nor decimal makes parseLong throw NumberFormatException,
				// and the value string is then kept as it is.
				_expressionDefault = variable.getValue().getValueString();
				// register values are used as they are
				if (variable instanceof IRegister) {}
				else {
					if (_expressionDefault.startsWith("0x")) { //$NON-NLS-1$
						_expressionDefault = _expressionDefault.substring("0x".length()); //$NON-NLS-1$
					}
					else
					{ // need to turn decimal address into hex string
						_expressionDefault = Long.toHexString(Long.parseLong(_expressionDefault)).toUpperCase();
					}
				}
			} else {
				_expressionDefault = variable.getName();
			}
		}
		catch (DebugException exc)
		{
			exc.printStackTrace();
		}
		catch (NumberFormatException exc)
		{
			// keep the value string as the default expression
		}
	}
	
	/**
	 * Handles the TPF Register and determines whether it's in address mode and retrieve accordingly.
	 * 
	 * @param rendering
	 */
	private void setExpressionForTPFRegisters(DebugRegisterRendering rendering)
	{
		try
		{
			IRegister register = rendering.getSelectedRegister();
			if (register == null)
			{
				return;
			}
			
			if (_isAddressMode)
			{
				_expressionDefault = register.getValue().getValueString();
				// Only a leading 0x is removed; register values are never converted from decimal.
				if (_expressionDefault.startsWith("0x")) { //$NON-NLS-1$
					_expressionDefault = _expressionDefault.substring("0x".length()); //$NON-NLS-1$
				}
			}
			else
			{
				_expressionDefault = register.getName();
			}
		}
		catch (DebugException exc)
		{
			exc.printStackTrace();
		}
	}
	
	/**
	 * Use the selected text of the hex rendering as expression.
	 * 
	 * @param view
	 */
	private void setExpressionForHexRendering(HexRendering view)
	{
		_expressionDefault = view.getSelectedAsString();
	}
	
	/**
	 * Need to retrieve the MemoryMap from the MemoryMapRendering view and perform check on it.
	 * 
	 * @param mapRendering The Memory Map rendering.
	 */
	private void setExpressionForMemoryMapRendering(MemoryMapRendering mapRendering)
	{
		ISelection selection = mapRendering.getSelection();
		if (!(selection instanceof StructuredSelection))
		{
			return;
		}
		Object obj = ((StructuredSelection)selection).getFirstElement();
		if (!(obj instanceof MemoryMap))
		{
			return;
		}
		try
		{
			MemoryByte[] entry = ((MemoryMap)obj).getBytes();
			if (entry != null)
			{
				_expressionDefault = TPFMemoryViewsUtil.convertMemoryBytesToHexString(entry);
	
				// Only the memory map path records the address as the last file monitor address in
				// the preferences.
				TPFFileViewPreferencesStore.getInstance().setLastTPFFileMonitorAddress(_expressionDefault);
			}
		}
		catch (DebugException e)
		{
			e.printStackTrace();
		}
	}

	
	/**
	 * Use the selected bytes of the unified rendering as hex expression.
	 * 
	 * @param unifiedRendering The hex/char unified rendering.
	 */
	private void setExpressionForUnifiedRendering(HexCharUnifiedRendering unifiedRendering)
	{
		MemoryByte[] selectedAsBytes = unifiedRendering.getSelectedAsBytes();
		// The selected bytes become the default expression as a hex string.
		_expressionDefault = TPFMemoryViewsUtil.convertMemoryBytesToHexString(selectedAsBytes);
	}	
	
	public void init(IViewPart view) 
	{
	}

	public void setActivePart(IAction action, IWorkbenchPart targetPart) 
	{
	}
	
	// The delegated Add Monitor Action
	private TPFFileAddMemoryMonitorAction _addMonitorAction;
}
