package com.ibm.tpf.memoryviews.internal.listc;

import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;

import java.math.BigInteger;

import org.eclipse.cdt.debug.ui.memory.traditional.TraditionalRendering;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.internal.ui.views.memory.renderings.AbstractBaseTableRendering;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * This class displays the summary rendering for the LISTC view.
 */
public class TPFLISTCRendering implements ITPFRefreshable 
{
	private SashForm _sashLayout;
	private Group _listcTableComp;
	private TPFLISTCTableViewer _listcTable;
	
	private Group _messageComp;
	private Text _message;
	/**
	 * Shared singleton: the view fills it and this rendering only reads it.
	 */
	private TPFLISTCUtil _utilInstance = TPFLISTCUtil.getInstance();
	
	private RenderingViewPane _renderingPane;
	
	/**
	 * Address last applied to the detail memory blocks. It is null until the first selection, so
	 * the first selection always rebases.
	 */
	private BigInteger _selectedAddress;
	
	public TPFLISTCRendering(String id)
	{

	}
	
	/**
	 * Create the controls for the LISTC rendering
	 * @param parent a parent composite for all SWT controls in this rendering
	 * @return control for this rendering
	 */
	public Control createControl(Composite parent)
	{
		_sashLayout =  new SashForm(parent, SWT.VERTICAL);
		_sashLayout.setLayout(new FillLayout(SWT.VERTICAL));
		
		_messageComp = new Group(_sashLayout, SWT.NONE);
		_messageComp.setText(MemoryViewsResource.LISTCGroupNameMessage);
		_messageComp.setLayout(new FillLayout(SWT.HORIZONTAL));
		_message = new Text(_messageComp, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL );
		_message.setEditable(false);

		_listcTableComp = new Group(_sashLayout, SWT.NONE);
		_listcTableComp.setText(MemoryViewsResource.LISTCGroupNameListc);
		_listcTableComp.setLayout(new FillLayout(SWT.HORIZONTAL));
		_listcTable = new TPFLISTCTableViewer(_listcTableComp);		
		_listcTable.setContentProvider(new TPFLISTCContentProvider());
		
		_listcTable.getTable().addListener(SWT.Selection, new TPFLISTCSelectionListener());

		// The message group was added first, so it gets 2/7 of the height and the table 5/7.
		_sashLayout.setWeights(new int[]{2,5});
		return (Control)_sashLayout;
	}

	/**
	 * Get the control associated with this rendering
	 * @return Control for this rendering
	 */
	public Control getControl()
	{
		return (Control)_sashLayout;
	}

	/**
	 * Associates the rendering pane to be maintained to update address of the memory panes when 
	 * a memory entry is selected
	 * <p>
	 * @param pane the rendering pane for this viewer
	 */
	public void associateRenderingPane(RenderingViewPane pane) {
		_renderingPane = pane;
	}

	/**
	 * Rebases the detail memory blocks on the selected entry's address, then scrolls every detail
	 * rendering to it. Rows that do not hold a TPFLISTCEntry are ignored.
	 */
	private void synchronizeSelection(TableItem item) 
	{
		Object data = item.getData();
		if (data instanceof TPFLISTCEntry == false) {
			return;
		}
		String addr = ((TPFLISTCEntry)data).getAddress();
		// The address is read as hex, e.g. "1A2B" becomes 6699. A non-hex address, or one above
		// Long.MAX_VALUE, throws NumberFormatException out of this method.
		Long value = Long.parseLong(addr.trim(), 16);
		BigInteger selectedAddress = BigInteger.valueOf(value);
		if (_selectedAddress == null || !_selectedAddress.equals(selectedAddress)) {
			// change address only if the new address is different from the one being displayed 
			goToSelectedAddress(selectedAddress, addr);
		}
		try {
			// This scrolling runs on every selection, even when the address is unchanged, so
			// reselecting an entry moves back to it. A NullPointerException here, such as when no
			// pane is associated, is swallowed.
			IMemoryRendering[] renderings = _renderingPane.getRenderings();
			for (int i = 0; i < renderings.length; i++) {
				if (renderings[i] instanceof TraditionalRendering) {
					((TraditionalRendering) renderings[i]).gotoAddress(selectedAddress);
				} else if (renderings[i] instanceof AbstractBaseTableRendering){
					// text, mixed and abstract basic table rendering view
					((AbstractBaseTableRendering) renderings[i]).goToAddress(selectedAddress);						
				} else if (renderings[i] instanceof MemoryMapRendering) {
					((MemoryMapRendering) renderings[i]).becomesVisible();
				}
			}
		} catch (NullPointerException e) {
		} catch (DebugException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Works on each rendering backed by an IMemoryBlockExtension and sets its base address. A
	 * PICLMemoryBlock is replaced by a new block built from the address text, and the old block is
	 * disposed. The rendering is then re-initialised on the replacement, if one was made.
	 * _selectedAddress is recorded only when at least one such block exists, so otherwise the next
	 * selection tries again.
	 */
	private void goToSelectedAddress(BigInteger selectedAddress, String expression) {
		IMemoryRendering[] renderings = _renderingPane.getRenderings();
		PICLMemoryBlock newBlock = null;
		for (int i = 0; i < renderings.length; i++) {
			IMemoryBlock memBlock = renderings[i].getMemoryBlock();
			if (memBlock != null && memBlock instanceof IMemoryBlockExtension) {
				try {
					((IMemoryBlockExtension)memBlock).setBaseAddress(selectedAddress);
					if (memBlock instanceof PICLMemoryBlock) {
						newBlock = new PICLMemoryBlock (expression, ((PICLMemoryBlock)memBlock).getThreadContext(), ((PICLMemoryBlock)memBlock).getLocation());
						((PICLMemoryBlock)memBlock).dispose();
					}
				} catch (DebugException e) {
					e.printStackTrace();
				}
				_selectedAddress = selectedAddress;
				if (renderings[i] instanceof AbstractMemoryRendering) {
					if (newBlock != null) {
						renderings[i].init(((AbstractMemoryRendering)renderings[i]).getMemoryRenderingContainer(), newBlock);
					} else {
						renderings[i].init(((AbstractMemoryRendering)renderings[i]).getMemoryRenderingContainer(), memBlock);
					}
				}				
			}
		}
	}
	/**
	 * Selects and syncs the first row if nothing is selected. This runs in the UI thread as a
	 * system job, 500 ms after scheduling. If by then the table is disposed, empty or already has
	 * a selection, it does nothing.
	 */
	public void setInitialSelection() {
		UIJob initialSelection = new UIJob("LISTC Initial Selection") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				Table table = _listcTable.getTable();
				if (table.isDisposed())
					return Status.OK_STATUS;
				
				if (table.getSelection().length == 0)
				{
					TableItem[] items = table.getItems();
					if( items != null && items.length > 0 )
					{
						//
						// Select the first item by default
						table.select(0); 
						synchronizeSelection(items[0]);
					}
				}
				return Status.OK_STATUS;
			}
		};
		
		initialSelection.setSystem(true);
		//
		// run the selection after a delay of 500ms
		//
		initialSelection.schedule(500);		
	}

	/**
	 * Sets inputs of LISTC table viewer and message box
	 * @return void 
	 */
	public void setInputs() {
		
		// The input is the singleton's live list, so later adds and clears show after a refresh.
		_listcTable.setInput(_utilInstance.getEntries());
		if(_utilInstance.getMessage() != null)
			_message.setText(_utilInstance.getMessage());
		else
			_message.setText("");  //$NON-NLS-1$
	}
	
	/**
	 * Get visibility information for LISTC table viewer
	 * @return boolean
	 */
	public boolean isLISTCTableVisible()
	{
		return _listcTableComp.isVisible();
	}
	
	/**
	 * Hide LISTC table viewer
	 * @return void
	 */
	public void hideLISTCTable()
	{
		_listcTableComp.setVisible(false);		
	}
	
	/**
	 * Show LISTC table viewer
	 * @return void
	 */
	public void showLISTCTable()
	{
		_listcTableComp.setVisible(true);
	}
 
	/**
	 * Get visibility information for LISTC message box
	 * @return boolean
	 */
	public boolean isMessageBoxVisible()
	{
		return _messageComp.isVisible();
	}
	
	/**
	 * Hide LISTC message box
	 * @return void
	 */
	public void hideMessageBox()
	{
		_messageComp.setVisible(false);		
	}
	
	/**
	 * Show LISTC message box
	 * @return void
	 */
	public void showMessageBox()
	{
		_messageComp.setVisible(true);
	}
 
	@Override
	public void refresh() {
		// Skipped once the table is disposed. Re-shows a hidden table and reapplies the first-row
		// default.
		if (_listcTable != null && _listcTable.getControl() != null && !_listcTable.getControl().isDisposed()) {
			showLISTCTable();
			_listcTable.refresh();
			if(_utilInstance.getMessage() != null)
				_message.setText(_utilInstance.getMessage());
			else
				_message.setText("");  //$NON-NLS-1$
			setInitialSelection();
		}
	}
	
	/**
	 * Reacts only to selection events that carry a table row.
	 */
	private class TPFLISTCSelectionListener implements Listener
	{
		@Override
		public void handleEvent(Event event)
		{
			if (event.type != SWT.Selection)
				return;
			
			if (!(event.item instanceof TableItem))
				return;

			synchronizeSelection((TableItem)event.item);
		}
	}
}
