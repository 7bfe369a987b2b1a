/*
 * Builds a register view for a memory rendering: a table whose rows hold IRegister arrays, with
 * two columns per register set between two hidden zero-width columns. createControl wires the
 * viewer, a DebugRegisterContentProvider and its label provider, a register table cursor with its
 * cell updater and hover tips, the go-to-address actions and their composite, and a context menu
 * that is rebuilt each time it opens. setDebugTarget must be called before createControl, because
 * the viewer input is read from it there. Becoming visible or hidden adds or removes the debug
 * event dispatcher and the undo action's debug listener, and activation adds or removes the key
 * bindings.
 */
package com.ibm.tpf.memoryviews.registers;

import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.actions.CopyTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.CopyTableContentsToClipboard;
import com.ibm.tpf.memoryviews.internal.actions.EditTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.PasteTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.PrintTableContentsAction;
import com.ibm.tpf.memoryviews.internal.actions.RefreshViewerAction;
import com.ibm.tpf.memoryviews.internal.actions.UndoTableCellAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.proxy.ITPFMemoryViewEventListener;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewContextActivationEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewDebugEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEventDispatchJob;
import com.ibm.tpf.memoryviews.internal.table.TPFHoverTips;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;
import com.ibm.tpf.memoryviews.internal.ui.GoToMemoryAddressComposite;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IRegister;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Also listens to its own popup menu, so the entries can be chosen for the selected cell each time
 * the menu opens.
 */
public class DebugRegisterRendering extends AbstractMemoryRendering  implements IMenuListener {
	
	private TableViewer tableViewer;
	private ITreeContentProvider contentProvider;
	/**
	 * Number of registers shown side by side in each row; each one takes two table columns, so
	 * three registers give 1 + 6 + 1 = 8 columns.
	 */
	private int columnNum = 3;
	/**
	 * Passed to the label provider; the constructor replaces this default with its addressLength
	 * argument.
	 */
	private int addrLength = 8;
	private TPFTableCursor tableCursor;
	
	private PrintTableContentsAction printTableAction;
	private CopyTableContentsToClipboard copyTableAction;
	private EditTableCellAction editTableCellAction;
	private RefreshViewerAction refreshAction;
	private ToggleRegistersAction toggleFloatRegister;
	private ToggleRegistersAction toggleControlRegister;
	private CopyTableCellAction copyTableCellAction;
	private PasteTableCellAction pasteTableCellAction;
	private UndoTableCellAction undoTableCelllAction;
	private DebugRegisterGoToMemoryAddressDirectAction goToAddressDirectAction;
	private DebugRegisterGoToMemoryAddressAction goToAddressAction;
	/**
	 * Viewer input; it is read only when createControl runs, so a later setDebugTarget call does
	 * not change what an open table shows.
	 */
	private IDebugElement debugContext;
	private TPFMemoryViewKeyBinder keyBinder;
	/**
	 * Created once by addListeners and cleared by removeListeners; null means no dispatcher is
	 * running.
	 */
	private TPFMemoryViewEventDispatchJob _eventDispatcher;
	

	public DebugRegisterRendering(String id, int numOfRegPerColumn, int addressLength) {
		super(id);
		addrLength = addressLength;	
	}
	
	public Control createControl(Composite parent) {
		
		SashForm comp = new SashForm(parent, SWT.VERTICAL);
		
		tableViewer = new TableViewer(comp, SWT.HIDE_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		Table table = tableViewer.getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
		
		GridData data = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL
			| GridData.GRAB_VERTICAL);
		table.setLayoutData(data);

		table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));
		table.setHeaderVisible(false);
		// Leading zero-width, non-resizable column that keeps column 0 out of view, so the
		// register data sits in columns 1 to 6.
		TableColumn col = new TableColumn(table, SWT.LEFT);
		col.setText("");
		col.setResizable(false);
		col.setWidth(0);
			
		// Two columns per register; with columnNum 3 this adds columns 1 to 6.
		for (int i = 0; i < columnNum; i ++) {
			col = new TableColumn(table, SWT.LEFT);
			col = new TableColumn(table, SWT.LEFT);
		}
		// Trailing hidden column, index 7 for three registers, matching the last slot of
		// getDataColumns.
		col = new TableColumn(table, SWT.LEFT);
		col.setText("");
		col.setResizable(false);
		col.setWidth(0);
		
		DebugRegisterLabelProvider lableProvider = new DebugRegisterLabelProvider(addrLength);
		tableViewer.setLabelProvider(lableProvider);
		// The content provider is given the label provider now and, after setupTableCursor, the
		// table cursor as well.
		contentProvider = new DebugRegisterContentProvider(tableViewer, columnNum);
		((DebugRegisterContentProvider)contentProvider).setLabelProvider(lableProvider);
		tableViewer.setContentProvider(contentProvider);
		tableViewer.setInput(debugContext);
		
		// The cursor must exist before the go-to actions and the popup actions below, because all
		// of them are handed tableCursor.
		setupTableCursor(table);
		((DebugRegisterContentProvider)contentProvider).setTableCursor(tableCursor);
		
		goToAddressDirectAction = new DebugRegisterGoToMemoryAddressDirectAction(this);
		goToAddressDirectAction.setTableCursor(tableCursor);
		
		goToAddressAction = new DebugRegisterGoToMemoryAddressAction(this);
		goToAddressAction.setTableCursor(tableCursor);
		
		// Needs goToAddressAction to be built already: the composite receives the action, and the
		// action is then pointed back at the composite.
		createGoToAddressComposite(comp);

		new TPFHoverTips(table, getTipProvider());
		
		// Must run after the content provider is set, because each toggle action applies its saved
		// preference to it in its constructor.
		createPopupMenuActions();
		
		// The popup menu manager exists only after this call, so the menu listener and the cursor
		// menu are attached after it.
		createPopupMenu(getControl());

		getPopupMenuManager().addMenuListener(this);
		
		// Gives the table cursor the same Menu as the table, so both open the same context menu.
		attachTableCursorMenu();
		
		TableColumn[] columns = table.getColumns();
		// Packs only the data columns; skipping the first and last keeps the hidden columns at
		// zero width.
		for ( int i = 1; i < columns.length - 1; i ++) {
			columns[i].pack();
		}
		
		return comp;
	}
	
	/**
	 * Returns the table control, not the SashForm that createControl returns; the popup menu is
	 * created on this control.
	 */
	public Control getControl() {
		return tableViewer.getControl();
	}
	
	private void createPopupMenuActions() {
		copyTableCellAction = new CopyTableCellAction(tableCursor);
		
		pasteTableCellAction = new PasteTableCellAction(tableCursor);
		
		undoTableCelllAction = new UndoTableCellAction(tableCursor);
		tableCursor.addPaintListener(undoTableCelllAction);
		
		printTableAction = new PrintTableContentsAction(tableViewer);
		copyTableAction = new CopyTableContentsToClipboard(tableViewer);	
		editTableCellAction = new EditTableCellAction(tableCursor);
	
		// The refresh action's label joins the container's trace view name, the shared delimiter
		// and this rendering's label.
		String containerLabel = TPFMemoryViewsDebugRecordUtil.getTraceViewName(getMemoryRenderingContainer());
		refreshAction = new RefreshViewerAction(tableViewer, containerLabel+TPFMemoryViewsDebugRecordUtil.delimiter+getLabel(), getMemoryBlock().getDebugTarget());
		

		toggleFloatRegister = new ToggleRegistersAction(
			MemoryViewsResource.actionName_showFloat,
			"com.ibm.tpf.memoryviews.status.rf",
			(DebugRegisterContentProvider)contentProvider,
			DebugRegisterContentProvider.registerType_Float);
		toggleControlRegister = new ToggleRegistersAction(
			MemoryViewsResource.actionName_showControl,
			"com.ibm.tpf.memoryviews.status.rc",
			(DebugRegisterContentProvider)contentProvider,
			DebugRegisterContentProvider.registerType_Control);
		// Maps command ids to the actions that handle them; the key binder installs these bindings
		// in activated and removes them in deactivated.
		HashMap<String, IAction> map = new HashMap<String, IAction>();

		map.put("com.ibm.tpf.memoryviews.command.copyTable", copyTableAction);
		map.put("com.ibm.tpf.memoryviews.command.printTable",printTableAction);
		map.put("com.ibm.tpf.memoryviews.command.gotoAddress", goToAddressAction);
		map.put("com.ibm.tpf.memoryviews.command.gotoAddressDirect", goToAddressDirectAction);
		map.put("com.ibm.tpf.memoryviews.command.undo", undoTableCelllAction);
		map.put("com.ibm.tpf.memoryviews.command.copyCell",copyTableCellAction);
		
		map.put("com.ibm.tpf.memoryviews.command.pastecCell", pasteTableCellAction);

		keyBinder = new TPFMemoryViewKeyBinder(map);
	}
	
	/**
	 * Runs on every menuAboutToShow, so the entries follow the cursor's current cell: edit and
	 * paste appear only for a writable cell, and undo only while the undo action is enabled.
	 */
	private void fillContextMenu() {
		MenuManager menu = getPopupMenuManager();
		menu.add(copyTableCellAction);
		if (isSelectionWritable()) {
			menu.add(editTableCellAction); 
			menu.add(pasteTableCellAction);
		}
		if (undoTableCelllAction.isEnabled()) {
			menu.add(undoTableCelllAction);
		}
		menu.add(goToAddressDirectAction);
		menu.add(goToAddressAction);
		menu.add(new Separator()); 
		menu.add(toggleControlRegister);
		menu.add(toggleFloatRegister);
		menu.add(refreshAction);
		menu.add(new Separator());
		menu.add(copyTableAction); 
		menu.add(printTableAction);
	}
	/**
	 * A cell is writable only in an even column, the second of a register pair, and only if that
	 * register exists and is not named PSW. For example, column 4 gives index 4/2-1 = 1, the
	 * second register in the row, while column 3 is odd and never writable.
	 */
	private boolean isSelectionWritable() {
		boolean writable = false;
		int column = tableCursor.getColumn();
		// Integer division drops the low bit, so this test holds only for even columns.
		if (column/2*2 == column) {
			TableItem row = tableCursor.getRow();
			if (row.getData() instanceof IRegister[]) {
				IRegister[] registers = (IRegister[]) row.getData();
				try {
					if (registers[column/2-1] != null && !registers[column/2-1].getName().equals("PSW"))
						writable = true;
				} catch (DebugException e) {
					e.printStackTrace();
				}
			}
		}
		return writable;
	}
	
	private void createGoToAddressComposite(SashForm parent) {
		GoToMemoryAddressComposite goToAddressComp = new GoToMemoryAddressComposite(parent, goToAddressAction);
		goToAddressAction.setComposite(goToAddressComp);
	}
	
	private void attachTableCursorMenu() {
		MenuManager memuMgr = getPopupMenuManager();
		Menu popupMenu = memuMgr.getMenu(); 
		tableCursor.setMenu(popupMenu);
	}
	
	private void setupTableCursor(Table table) {
		tableCursor = new DebugRegisterTableCursor(table, SWT.NONE, getTipProvider());
		tableCursor.setDataColumns(getDataColumns());
		tableCursor.setCellUpdater(new DebugRegisterUpdater());
	}
	
	/**
	 * One flag per table column: the hidden first and last columns and the odd columns get 1, and
	 * the even columns get 0. For columnNum 3 the result is {1,1,0,1,0,1,0,1}.
	 */
	private int[] getDataColumns() {
		int[] dataColumns = new int[columnNum*2+2];
		
		dataColumns[0] = 1;
		dataColumns[columnNum*2+1] = 1;
		
		for (int i = 0; i < columnNum; i ++) {
			dataColumns[2*i + 1] = 1;
			
			dataColumns[2*i + 2] = 0;
		}
		
		return dataColumns;
	}

	/**
	 * Returns a new provider on each call, so the cursor and the hover tips each get their own
	 * instance.
	 */
	private ITPFHoverTipProvider getTipProvider() {	
		return new DebugRegisterTipProvider();
	}
	
	public void menuAboutToShow ( IMenuManager manager ) {
		fillContextMenu();
	}

	public String getLabel() {
		return MemoryViewsResource.ECB_Summary_Registers;
	}
	
	public Image getImage() {
		return TPFMemoryViewsPlugin.getDefault().getImage("com.ibm.tpf.memoryviews.icon.r0");
	}

	public void becomesVisible() {
		super.becomesVisible();
		// The undo action tracks debug events only while the view is visible; becomesHidden and
		// dispose remove it and reset its state.
		DebugPlugin.getDefault().addDebugEventListener(undoTableCelllAction);
		addListeners();
		// Picks up changes made while the view was hidden.
		tableViewer.refresh();
	}

	public void becomesHidden() {
		DebugPlugin.getDefault().removeDebugEventListener(undoTableCelllAction);
		undoTableCelllAction.reset();
		removeListeners();
		
		super.becomesHidden();
	}

	public void dispose() {

		// Skips the table if it was never created or is already disposed.
		if (tableViewer != null && tableViewer.getControl() != null
				&& !tableViewer.getControl().isDisposed()) {
			tableViewer.getControl().dispose();
		}
		DebugPlugin.getDefault().removeDebugEventListener(undoTableCelllAction);
		undoTableCelllAction.reset();
		removeListeners();
		super.dispose();
		
	}

	public void setDebugTarget(IDebugElement element) {
		this.debugContext = element;
	}
	
	public void activated() {
		super.activated();
		// keyBinder is null until createControl has built the actions, so an activation before
		// then binds no keys.
		if (keyBinder != null)
			keyBinder.setupKeyBinding();
	}
	
	public void deactivated() {
		if (keyBinder != null)
			keyBinder.removeKeyBinding();
		super.deactivated();
	}
	
	public void refresh() {
		// A hidden rendering is not refreshed here; becomesVisible refreshes it when it returns.
		if (isVisible()) {
			tableViewer.refresh();
		}
	}
	
	public void addListeners() {
		// Events are delivered to the content provider, so nothing is dispatched unless it
		// implements the listener interface.
		if ( !(contentProvider instanceof ITPFMemoryViewEventListener) )
			return;
		
		// The null check stops repeated becomesVisible calls from starting a second dispatcher.
		if(_eventDispatcher == null){
			_eventDispatcher = new TPFMemoryViewEventDispatchJob((ITPFMemoryViewEventListener)contentProvider);
			Set<Integer> eventTypes = new HashSet<Integer>();
			// Only suspend and change debug events are forwarded, along with the context
			// activation events from the second proxy.
			eventTypes.add(DebugEvent.SUSPEND);
			eventTypes.add(DebugEvent.CHANGE);
			TPFMemoryViewDebugEventProxy proxy = new TPFMemoryViewDebugEventProxy(eventTypes);
			_eventDispatcher.addEventProxy(proxy);
			
			TPFMemoryViewContextActivationEventProxy contextActivationEventProxy = new TPFMemoryViewContextActivationEventProxy();
			_eventDispatcher.addEventProxy(contextActivationEventProxy); 
			_eventDispatcher.schedule();
		}
	}
	
	public void removeListeners() {
		if (_eventDispatcher != null) {
			// Setting the field to null lets the next addListeners call build and schedule a fresh
			// dispatcher.
			_eventDispatcher.dispose();
			_eventDispatcher = null;
		}
	}
	
	/**
	 * Maps both columns of a pair to the same register: columns 1 and 2 give index 0, and columns
	 * 3 and 4 give 1. Returns null when the cursor has no row or the row holds no register array.
	 */
	public IRegister getSelectedRegister() {
		IRegister register = null;
		TableItem item = tableCursor.getRow();
		if (item == null)
			return register;
		
		int column = tableCursor.getColumn();
		Object data = item.getData();
		if (!(data instanceof IRegister[]))
			return register;

		return ((IRegister[])data)[(column - 1)/2];
	}
}
