/*
 * Builds the LREC fragment pane of an SW00SR core block rendering. The pane is a tab folder with
 * offset and length inputs above a virtual LREC table, plus header and trailer tabs that each host
 * a header rendering. Rows come from a content provider keyed by the SW00SR address and the
 * selected core block address; handleSW00SRAddressChanged pushes new addresses into it, refreshes
 * the rows, reselects an LREC and re-points the header and trailer. Table selections are logged
 * and forwarded to the owning rendering. Focus listeners share isInFocus and record which header
 * or trailer has focus, and getSelection answers from that record. createControl must run first,
 * since most other methods use the viewer and provider it creates.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.memorysearch.TPFMemorySearchSW00SRAction;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryViewsConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * Implements ModifyListener to receive edits of the two fragment inputs, and
 * IMapFileFolderChangedSupport so the header and trailer renderings can report map file folder
 * changes back to this pane.
 */
public class LRECListPane implements ModifyListener, IMapFileFolderChangedSupport {

	// table listing the LRECs
	private TableViewer lrecTableViewer;
	/**
	 * Supplies the LREC rows and holds the SW00SR address, the selected core block address, the
	 * selected LREC, and the header and trailer file names and addresses that the rest of the pane
	 * reads.
	 */
	private SW00SRLRECListContentProvider lrecTableContentProvider;
	/**
	 * Shared by the viewer and the content provider; holds the custom fragment offset and length
	 * and the highlighted LREC list that shape each row's text.
	 */
	private SW00SRLRECListLabelProvider labelProvider;
	
	private TPFMemorySW00SRCoreBlockRendering rendering;

	/**
	 * Fragment offset input, starting at 0; its edits arrive through modifyText.
	 */
	private LRECText fragmentStart;
	/**
	 * Fragment length input, starting at 16.
	 */
	private LRECText fragmentLength;
	
	// using the displacement as the UID to store/set the selected LREC, in case there are two same LREC?
	private String selectedLRECDisp = ""; //$NON-NLS-1$
	private ISelectionChangedListener selectedChangeListenerLREC;
	
	/**
	 * Each stays null if building it throws a DebugException, which is why every use checks for
	 * null.
	 */
	private TPFMemorySW00SRCoreBlockHeaderRendering headerRendering;
	private TPFMemorySW00SRCoreBlockHeaderRendering trailerRendering;
	
	/**
	 * Folder identifier passed to TPFMapFileUtil when locating the header, trailer and selected
	 * LREC map files.
	 */
	private int mapFileFolderID;
	
	private TPFMemorySearchSW00SRAction memorySearchAction = null;
	
	private TPFMemoryViewKeyBinder keyBinder;
	/**
	 * Actions keyed by action definition ID; handed to the key binder that is created on the first
	 * table focus.
	 */
	private HashMap<String, IAction> actionMap = new HashMap<String, IAction>();
	
	/**
	 * Set by both the table focus listener and the header/trailer focus listeners, so it reports
	 * focus anywhere in the pane.
	 */
	private boolean isInFocus = false;
	
	// only one can be in focus at a time - table viewer and header/trailer
	private TPFMemorySW00SRCoreBlockHeaderRendering renderingInFocus = null;

	protected LRECListPane(TPFMemorySW00SRCoreBlockRendering rendering, int folderID) {
		this.rendering = rendering;
		
		mapFileFolderID = folderID;
	}

	/**
	 * Order matters: the table must exist before the context menu is attached to its control. The
	 * content provider created with the table supplies the header and trailer file names and
	 * addresses that the tabs built last depend on.
	 */
	protected void createControl(SashForm layoutForm, String addrSW00SR) {
		
		TabFolder tabFolder = new TabFolder (layoutForm, SWT.NONE);
		
		Composite parent = new Composite(tabFolder, SWT.NONE);
		parent.setLayout(new GridLayout(1, false));
		
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		tabItem.setText(MemoryViewsResource.core_block_rendering_LREC_Fragments);
		tabItem.setControl(parent);	
		
		createLRECTable(addrSW00SR, parent);
		
		createContextMenu();
		
		memorySearchAction = new TPFMemorySearchSW00SRAction(rendering, this);		
		actionMap.put(memorySearchAction.getActionDefinitionId(), memorySearchAction);
		
		createHeaderTrailerTabs(tabFolder);
	}

	private void createLRECTable(String addrSW00SR, Composite parent) {
		
		Composite disp = new Composite(parent, SWT.NONE);
		
		disp.setLayout(new GridLayout(4, true));
		
		new Label(disp, SWT.NONE).setText(MemoryViewsResource.core_block_rendering_LREC_Fragment_Offset);
		fragmentStart = new LRECText(disp, String.valueOf(0), this, false, false);
		
		new Label(disp, SWT.NONE).setText(MemoryViewsResource.core_block_rendering_LREC_Fragment_length);
		fragmentLength = new LRECText(disp, String.valueOf(16), this, true, true);

		// With VIRTUAL, items can exist without data until they are shown, which selectLREC has to
		// handle.
		lrecTableViewer = new TableViewer(parent, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);

		Table table = lrecTableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);	
		table.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		table.setFont(JFaceResources.getFont(ITPFMemoryViewsConstants.DEFAULT_FONT));
		
		// key bindings are active while the table has focus
		table.addFocusListener(focusListener);

		// column for LREC
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_LREC_LREC);

		// column for LREC Disp
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_LREC_DISPLACEMENT);
		
		// column for LREC Fragment hex
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_LREC_Fragment_Hex);
		
		// column for LREC Fragment EBCDIC
		new TableColumn(table, SWT.LEFT).setText(MemoryViewsResource.core_block_rendering_LREC_Fragment_EBCDIC);
		
		labelProvider = new SW00SRLRECListLabelProvider(rendering);
		lrecTableViewer.setLabelProvider(labelProvider);
		
		// content provider
		lrecTableContentProvider = new SW00SRLRECListContentProvider(labelProvider, rendering.getMemoryBlock().getDebugTarget());
		lrecTableContentProvider.setSW00SRAddress(addrSW00SR);
		String coreBlockAddr = rendering.getSelectedCoreBlockAddress();
		// When the rendering has no selected core block, the provider's address is left as it is.
		if (coreBlockAddr != null) {
			lrecTableContentProvider.setSelectedCoreBlockAddress(coreBlockAddr);
		}
		
		lrecTableViewer.setContentProvider(lrecTableContentProvider);
		// Setting an input makes the viewer ask the content provider for its rows.
		lrecTableViewer.setInput("");
		
		SW00SRCoreBlockUtil.packTable(lrecTableViewer);
		
		// add selection listener
		selectedChangeListenerLREC = new ISelectionChangedListener() {

			// Last LREC forwarded; it is compared by identity so repeated events for the same
			// object are dropped.
			private LRECObject currentSelection;
			
			public void selectionChanged(SelectionChangedEvent event) {
				
				ISelection selection = event.getSelection();
				if (!(selection instanceof StructuredSelection)) {
					return;
				}
				
				Object obj = ((StructuredSelection) selection).getFirstElement();
				if ( !(obj instanceof LRECObject) ) {
					return;
				}
				
				// we may get multiple invoked
				if (currentSelection != null) {
					if (currentSelection == (LRECObject)obj) {
						return;
					}
				}
				
				TPFMemoryViewsDebugRecordUtil.writeMessageGeneral(MemoryViewsResource.user_command_name + " " + //$NON-NLS-1$
						NLS.bind(MemoryViewsResource.message_change_selection, 
								new String[] {MemoryViewsResource.core_block_rendering_LREC_Fragments, 
											  ((LRECObject)obj).indexLREC}), null, rendering.getMemoryBlock().getDebugTarget());
				
				currentSelection = (LRECObject)obj;

				// The owning rendering reacts to the newly selected LREC.
				rendering.handleLRECSelectionChanged(currentSelection);
			}
		};
		lrecTableViewer.addSelectionChangedListener(selectedChangeListenerLREC);
		
		// try to reselect the same one as before
		setSelectedLREC(lrecTableContentProvider.getSelectedLREC());
	}
	
	private void createHeaderTrailerTabs(TabFolder tabFolder) {
		headerRendering = createHeaderTrailer(tabFolder, true);
		trailerRendering = createHeaderTrailer(tabFolder, false);
	}
	
	/**
	 * Returns null when the header rendering cannot be built. With an empty file name, no map file
	 * lookup is made and an empty File is passed instead.
	 */
	private TPFMemorySW00SRCoreBlockHeaderRendering createHeaderTrailer(TabFolder tabFolder, boolean isHeader) {
		Composite parent = new Composite(tabFolder, SWT.NONE);
		parent.setLayout(new FillLayout());
		TabItem tabItem = new TabItem(tabFolder, SWT.NONE);
		
		String fileNameOnly = ""; //$NON-NLS-1$
		BigInteger address  = BigInteger.ZERO;
		
		if (isHeader) {
			tabItem.setText(MemoryViewsResource.core_block_rendering_Header);
			fileNameOnly = lrecTableContentProvider.getHeaderFileName();
			address = SW00SRCoreBlockUtil.normalizeAddress(lrecTableContentProvider.getHeaderAddress());
		} else {
			tabItem.setText(MemoryViewsResource.core_block_rendering_Trailer);
			fileNameOnly = lrecTableContentProvider.getTrailerFileName();
			address = SW00SRCoreBlockUtil.normalizeAddress(lrecTableContentProvider.getTrailerAddress());
		}
		tabItem.setControl(parent);
		
		File mappingFile;
		if (fileNameOnly.length() > 0) {
			mappingFile = TPFMapFileUtil.getMapFileInDBGFolder(mapFileFolderID, fileNameOnly, rendering);
		}
		else {
			mappingFile = new File("");
		}

		try {
			// The tab text ("Header" or "Trailer" resource string) is handed to the rendering
			// along with the map file and folder.
			TPFMemorySW00SRCoreBlockHeaderRendering h_t_Rendering = new TPFMemorySW00SRCoreBlockHeaderRendering(mappingFile, mapFileFolderID, tabItem.getText());
			h_t_Rendering.setMemoryBlockAddress(address);
			h_t_Rendering.init(rendering.getMemoryRenderingContainer(), rendering.getMemoryBlock());
			h_t_Rendering.createControl(parent);
						
			// Registers this pane so that map folder changes made in the header or trailer come
			// back through handleMapFileFolderChanged.
			h_t_Rendering.setMapFileFolderChangedManager(this);
			
			h_t_Rendering.addFocusListener(new HeaderFocusListener(h_t_Rendering));
			
			return h_t_Rendering;
		} catch (DebugException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Records the displacement as the selection key, then selects and reveals the item.
	 * TableViewer.setSelection fires the selection listener, so the owning rendering is also told
	 * of the change. handleSW00SRAddressChanged later compares this key with the provider's
	 * selected LREC.
	 */
	private void setSelectedLREC(LRECObject item) {
		if (item == null) {
			return;
		}
		selectedLRECDisp = item.disp;
		lrecTableViewer.setSelection(new StructuredSelection(item), true);
	}

	/**
	 * Parses the trimmed text as a decimal int, so " 32 " gives 32. The event's data is compared
	 * with the two inputs to pick which setting changes; the table is then refreshed and repacked
	 * so the column widths fit the new fragment.
	 */
	private void handleFragmentSettingChanged(ModifyEvent e) {
		
		int num = Integer.valueOf(((org.eclipse.swt.widgets.Text)e.widget).getText().trim());
		
		if (e.data == fragmentStart) {			
			labelProvider.setCustomOffset(num);
		}
		else if (e.data == fragmentLength) {
			labelProvider.setCustomLength(num);
		}		
		
		lrecTableViewer.refresh();
		
		// resize columns
		SW00SRCoreBlockUtil.packTable(lrecTableViewer);
	}

	/**
	 * Only Text widgets carry a fragment setting; other sources are ignored.
	 */
	public void modifyText(ModifyEvent e) {
		
		if (!(e.widget instanceof org.eclipse.swt.widgets.Text)) {
			return;
		}
		
		handleFragmentSettingChanged(e);
	}

	/**
	 * Comparing to existing content provider's variable list and see if we need to 
	 * rebuild this list and repaint the table.
	 */
	protected void handleSW00SRAddressChanged(String addrSW00SR) {		
		// Calls that arrive before the table is created or after it is disposed do nothing.
		if (lrecTableViewer == null || lrecTableViewer.getTable() == null || lrecTableViewer.getTable().isDisposed()) {
			return;
		}
		
		// A null address becomes "" so the equals test below works and the provider never receives
		// null. For example, if only the core block changes from "" to "1A2B", the test fails and
		// the full rebuild runs.
		String coreBlockAddr = rendering.getSelectedCoreBlockAddress();
		if (coreBlockAddr == null) {
			coreBlockAddr = ""; //$NON-NLS-1$
		}
		
		// The UI should refresh when SW00SR address or selected core block address changed
		if (addrSW00SR.equals(lrecTableContentProvider.getSW00SRAddress()) &&
		    coreBlockAddr.equals(lrecTableContentProvider.getSelectedCoreBlockAddress())) {
			
			// check the selected LREC disp, if it is changed
			if (!selectedLRECDisp.isEmpty() && !selectedLRECDisp.equals(lrecTableContentProvider.getSelectedLREC().disp)) {
				// Same addresses: the table is only reselected when a selection was recorded and
				// the provider's selected LREC now has a different displacement.
				setSelectedLREC(lrecTableContentProvider.getSelectedLREC());
			}
			
			return;
		}
		
		lrecTableContentProvider.setSW00SRAddress(addrSW00SR);
		lrecTableContentProvider.setSelectedCoreBlockAddress(coreBlockAddr);
		
		// The rows are refreshed before reselecting so that the provider's selected LREC is among
		// the new items.
		lrecTableViewer.refresh();
		
		setSelectedLREC(lrecTableContentProvider.getSelectedLREC());
		
		// Header and trailer follow the new addresses, and their memory maps are rebuilt from the
		// provider's file names before the final refresh.
		if (headerRendering != null)
			headerRendering.setMemoryBlockAddress(SW00SRCoreBlockUtil.normalizeAddress(lrecTableContentProvider.getHeaderAddress()));
		if (trailerRendering != null)
			trailerRendering.setMemoryBlockAddress(SW00SRCoreBlockUtil.normalizeAddress(lrecTableContentProvider.getTrailerAddress()));
		
		rebuildRenderingMemoryMaps();
		
		lrecTableViewer.refresh();
	}

	protected String getMappingFileName() {
		return lrecTableContentProvider.getSelectedLRECMappingFile();		
	}
	
	/**
	 * Returns the LREC currently selected in the table viewer, or null.
	 */
	public LRECObject getSelectedLREC() {
		ISelection selection = lrecTableViewer.getSelection();
		if (!(selection instanceof StructuredSelection)) {
			return null;
		}

		Object obj = ((StructuredSelection) selection).getFirstElement();
		if ( !(obj instanceof LRECObject) ) {
			return null;
		}
		
		return (LRECObject)obj;
	}
	
	private void rebuildRenderingMemoryMaps() {
		// rebuild rendering memory map for each header/trailer
		if (headerRendering != null)
			headerRendering.rebuildMemoryMap(lrecTableContentProvider.getHeaderFileName());
		if (trailerRendering != null)
			trailerRendering.rebuildMemoryMap(lrecTableContentProvider.getTrailerFileName());
	}

	// nothing to do here
	public void fireMapFileFolderChanged(File mapFile) {
	}


	// callback from header and trailer
	public void handleMapFileFolderChanged(IMapFileFolderChangedSupport source) {
		
		// notify header and trailer for change first
		if (headerRendering != null)
			headerRendering.handleMapFileFolderChanged(source);
		// After both tabs are notified, the owning rendering's mapping file becomes the absolute
		// path of the selected LREC's map file in this pane's folder.
		if (trailerRendering != null)
			trailerRendering.handleMapFileFolderChanged(source);
		
		// notify the rendering for map file change next
		rendering.setMappingFile(TPFMapFileUtil.getMapFileInDBGFolder(mapFileFolderID, getMappingFileName(), rendering).getAbsolutePath());
	}

	/**
	 * Disposes the table control and whichever header and trailer renderings were created.
	 */
	protected void dispose() {
		
		if (lrecTableViewer != null && lrecTableViewer.getControl() != null) {
			lrecTableViewer.getControl().dispose();
		}
		
		if (headerRendering != null)
			headerRendering.dispose();
		
		if (trailerRendering != null)
			trailerRendering.dispose();
	}

	public void becomesVisible() {
		if (headerRendering != null)
			headerRendering.becomesVisible();
		if (trailerRendering != null)
			trailerRendering.becomesVisible();
	}

	/**
	 * Clearing the provider's core block address means the next handleSW00SRAddressChanged with a
	 * non-empty selected core block sees a change and rebuilds the table.
	 */
	public void becomesHidden() {
		if (headerRendering != null)
			headerRendering.becomesHidden();
		if (trailerRendering != null)
			trailerRendering.becomesHidden();
		// clear the selected core block address
		lrecTableContentProvider.setSelectedCoreBlockAddress(""); //$NON-NLS-1$
	}

	/**
	 * Can be called from any thread: the work is scheduled as a UIJob, which runs on the UI
	 * thread.
	 */
	public void refreshView() {
		// refresh the table and the header and trailer tabs on the UI thread
		UIJob refresh = new UIJob("Refresh") { //$NON-NLS-1$
			public IStatus runInUIThread(IProgressMonitor monitor) {
				// The table may already be disposed by the time the job runs.
				if (lrecTableViewer != null && lrecTableViewer.getTable() != null && !lrecTableViewer.getTable().isDisposed()) {
					lrecTableViewer.refresh();
				}
				
				if (headerRendering != null)
					headerRendering.refresh();
				if (trailerRendering != null)
					trailerRendering.refresh();
				
				return Status.OK_STATUS;
			}
		};
		
		// A system job, so it is not shown to the user as a progress item.
		refresh.setSystem(true);
		refresh.schedule();
	}
	  
	private void createContextMenu()
	{
		MenuManager menuMgr = new MenuManager("SW00SR_LREC_Menu"); //$NON-NLS-1$
		// The menu is emptied before each display, so fillContextMenu adds the search action again
		// every time.
		menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager mgr) {
				fillContextMenu(mgr);
			}
		});
        
        Menu menu = menuMgr.createContextMenu(lrecTableViewer.getControl());
        lrecTableViewer.getControl().setMenu(menu);        
	}
    
    private void fillContextMenu(IMenuManager mgr) {
    	// With no LRECs loaded, the menu stays empty.
    	if (getLRECList().length == 0) {
			return;
		}
    	
		mgr.add(memorySearchAction);
		keyBinder.refreshActionNames();
    }

	/**
	 * Return an array of LRECList objects.
	 */
	public Object[] getLRECList() {
		return lrecTableContentProvider.getElementsFromVariableList();
	}

	/**
	 * Get the current selected core block address
	 */
	public long getCoreBlockAddress() {
		// Parses the provider's address as hex, so "1A2B" gives 6699. An unparsable or missing
		// address is logged and 0 is returned.
		long addr = 0;
		try {
			addr = Long.parseLong(lrecTableContentProvider.getSelectedCoreBlockAddress(), 16);
		} catch (Exception e) {
			e.printStackTrace();
			DebugPlugin.logDebugMessage("Invalid cork block address: " + lrecTableContentProvider.getSelectedCoreBlockAddress());
		}
		return addr;
	}
	
	/**
	 * Change the selection of the table based on the index LREC#
	 */
	public void selectLREC(int index) {
		Table tableLREC = lrecTableViewer.getTable();
		if (tableLREC.isDisposed()) {
			return;
		}
		
		// An index at or past the item count is ignored.
		if (tableLREC.getItemCount() <= index) {
			return;
		}
		
		TableItem item = tableLREC.getItem(index);
		// A virtual item that has not been shown yet has no data, so it takes the LREC at the same
		// index from the provider's list.
		if (item.getData() == null) {
			// ensure to get the lrec object
			Object[] knownLRECs = lrecTableContentProvider.getElementsFromVariableList();
			if (knownLRECs.length <= index) {
				return;
			}
			
			item.setData(knownLRECs[index]);
		}
		if (item.getData() instanceof LRECObject) {
			setSelectedLREC((LRECObject)item.getData());
		}
	}
	
	/**
	 * Passed to the label provider, which uses it to mark the listed LRECs in the rows.
	 */
	public void setSelectedLRECList(ArrayList<Integer> listLREC) {
		labelProvider.setSelectedLRECList(listLREC);
	}
	
	protected boolean isInFocus() {
		return isInFocus;
	}
	
	/**
	 * If the header or trailer has focus, return its selection; else, return the table viewer selection
	 */
	protected ISelection getSelection() {
		
		// A focused header or trailer takes priority; its selected element group is wrapped as the
		// selection.
		if (renderingInFocus != null) {
			return new StructuredSelection(renderingInFocus.getSelectedElementGroup());
		}
			
		return lrecTableViewer.getSelection();
	}
	
	/**
	 * Table focus only. On loss, key bindings are removed before the rendering is notified. On
	 * gain, the rendering is notified, and then the key binder is created once for the SW00SR core
	 * block context and its bindings are installed.
	 */
	private FocusListener focusListener = new FocusListener() {

		public void focusLost(FocusEvent e) {
			isInFocus = false;
			if (keyBinder != null) {
				keyBinder.removeKeyBinding();
			}
			rendering.focusChanged();
		}
		
		public void focusGained(FocusEvent e) {
			isInFocus = true;
			rendering.focusChanged();
			if (keyBinder == null) {
				keyBinder = new TPFMemoryViewKeyBinder("com.ibm.tpf.memoryviews.context.memoryviews.SW00SRCoreBlock", actionMap); //$NON-NLS-1$ 
			}
			keyBinder.setupKeyBinding();
		}
	};
	
	/**
	 * One instance per header or trailer rendering. Unlike the table listener, it does not touch
	 * key bindings or notify the owning rendering; it only updates the shared focus state that
	 * getSelection reads.
	 */
	private class HeaderFocusListener implements FocusListener {
		
		private TPFMemorySW00SRCoreBlockHeaderRendering _headerRendering;
		
		private HeaderFocusListener(TPFMemorySW00SRCoreBlockHeaderRendering rendering) {
			_headerRendering = rendering;
		}

		public void focusGained(FocusEvent e) {
			// Losing focus clears both fields, so getSelection falls back to the table.
			renderingInFocus = _headerRendering;
			isInFocus = true;
		}

		public void focusLost(FocusEvent e) {
			isInFocus = false;
			renderingInFocus = null;
		}
	}

}
