package com.ibm.tpf.memoryviews.internal.renderings;

import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.actions.ChangeRepresentationAction;
import com.ibm.debug.memorymap.actions.OpenMapFileAction;
import com.ibm.debug.memorymap.utils.MemoryMapLabels;
import com.ibm.tpf.memoryviews.ITPFHoverTipProvider;
import com.ibm.tpf.memoryviews.internal.actions.CopyTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.CopyTableContentsToClipboard;
import com.ibm.tpf.memoryviews.internal.actions.EditTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.PasteTableCellAction;
import com.ibm.tpf.memoryviews.internal.actions.PrintTableContentsAction;
import com.ibm.tpf.memoryviews.internal.actions.RefreshRenderingAction;
import com.ibm.tpf.memoryviews.internal.actions.UndoTableCellAction;
import com.ibm.tpf.memoryviews.internal.core.ITPFMemoryTableElementProvider;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.table.TPFHoverTips;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCellUpdater;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;
import com.ibm.tpf.memoryviews.internal.util.TPFMemoryViewKeyBinder;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.progress.UIJob;

/**
 * This class serves as a base class for all renderings which require a table view be part of the Memory View. Actions
 * such as Goto Address are also created here and made available for sub-classes.
 */
public abstract class TPFMemoryBaseTableRendering extends TPFMemoryBaseRendering
{
	/** TableCursor of the table */
	protected TPFTableCursor tableCursor;
	
    /** Print_Table popup menu item. */
    private PrintTableContentsAction printTableAction;

	// table popup menu
	private CopyTableContentsToClipboard copyTableAction;
	private EditTableCellAction editTableCellAction;
	private OpenMapFileAction openDisplayFileAction;
	private RefreshRenderingAction refreshRenderingAction;
	private CopyTableCellAction copyTableCellAction;
	private PasteTableCellAction pasteTableCellAction;
	private UndoTableCellAction undoTableCelllAction;
	private MenuManager changeRepresentationMenu ;
	private ChangeRepresentationAction changeRepActionHex; // change Rep to Hex
	private ChangeRepresentationAction changeRepActionEBCDIC; // change Rep to
																// EBCDIC
	private ChangeRepresentationAction changeRepActionASCII; // change Rep to
																// ascii
	private ChangeRepresentationAction changeRepActionRestoreDefault; // Change
																		// Rep
																		// back
																		// to
																		// default
	
	private ITPFMemoryTableElementProvider selectedMemoryMapProvider = null;
	
	private HashMap<String, IAction> actionMap = new HashMap<String, IAction>();
	
	// style of the table
	private int style = 35586;

	public TPFMemoryBaseTableRendering(String renderingID, File mapFile)
	{
		super(renderingID, mapFile);
		
		
	}

	/**
	 * Creates a control on the given parent composite to act as this rendering, and attaches the popup menu to the
	 * table cursor.
	 */
	@Override
	public Control createControl(Composite parent)
	{
		Control control = super.createControl(parent);
		pack();

		// The actions built here are constructed on tableCursor, so the cursor set up in
		// createViewer must already exist; the popup menu, in turn, must exist before it is
		// attached to the cursor.
		createPopupMenuActions();
		createPopupMenu(getControl());
		attachTableCursorMenu();
			
		return control;
	}
	
	/*
	 * Create the viewer that to be used by the super class. A TableViewer is used in the base class; the table cursor
	 * and hover tips are installed on the created table. Sub-class should NOT remove table cursor or install another
	 * hover tips provider on the table.
	 */
	@Override
	protected Control createViewer(Composite parent)
	{
		// style is read only here, so setTableStyle has no effect once the viewer exists.
		viewer = new TableViewer(parent, style);
		
		Table table = ((TableViewer) viewer).getTable();
		table.setHeaderVisible(true);
		table.setLinesVisible(true);
        table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont")); 
                
        createTableColumns();
                
        setupTableCursor(table);
        
        // hover tips
        new TPFHoverTips(table, getTipProvider());
		
		
		return parent;
	}
	
	/*
	 * Install the customized Table cursor.
	 */
	private void setupTableCursor(Table table)
	{
		// tableCursor is assigned inside createTableCursor, so the cell updater can only be set
		// after it.
		createTableCursor(table);
		
		// this gives editable support to the table cursor
		tableCursor.setCellUpdater(new TPFTableCellUpdater(this));
	}
	
	/**
	 * Gives the cursor the same popup menu as the rendering, so right-clicking over the cursor
	 * opens the same context menu as the table.
	 */
	private void attachTableCursorMenu()
	{
		MenuManager memuMgr = getPopupMenuManager();
		Menu popupMenu = memuMgr.getMenu();
		tableCursor.setMenu(popupMenu);
	}

	/**
	 * Pack the table view
	 * 
	 * Note that the first and the last columns are not packed.
	 */
	@Override
	protected void pack()
	{
        UIJob pack = new UIJob("pack")//$NON-NLS-1$
        {
            public IStatus runInUIThread(IProgressMonitor monitor)
            {
                Table table = ((TableViewer)viewer).getTable();
                if (table.isDisposed())
                {
                    return Status.OK_STATUS;
                }
                TableColumn[] columns = table.getColumns();
                // Only the inner columns are packed: with 3 columns only index 1 is packed, and
                // with 2 or fewer nothing is.
                for (int i=1; i<columns.length - 1; i++)
                {
                    columns[i].pack();
                }
                return Status.OK_STATUS;
            }
        };
        pack.setSystem(true);
        pack.schedule();
	}

	/**
	 * Additional refresh work
	 */
	@Override
	protected void additionalRefresh()
	{
		// Assumes the cursor was created; it is only redrawn while its widget is alive.
		if (!tableCursor.isDisposed())
		{
			tableCursor.redraw();
		}
	}

	protected abstract int [] getDataColumns();
	
	/**
	 * Create the table columns for the table. These can be generated automatically based on the loaded display layout
	 * file, or specified in code.
	 */
	protected abstract void createTableColumns();
	
	/**
	 * Provide the hover tips provider to be used by the table, this is a child class specific detail.
	 */
	protected abstract ITPFHoverTipProvider getTipProvider();

	/**
	 * Create the table cursor.
	 */
	private void createTableCursor(Table table)
	{
		// getTipProvider is called again here, so a subclass that returns a new provider per call
		// gives the cursor and the hover tips separate instances.
		tableCursor = new TPFTableCursor(table, 0, getTipProvider());
		tableCursor.setDataColumns(getDataColumns());
	}
	
	@Override
	protected void createPopupMenuActions()
	{
		super.createPopupMenuActions();
		// table actions
		printTableAction = new PrintTableContentsAction(viewer);
		copyTableAction = new CopyTableContentsToClipboard(viewer);
		
		undoTableCelllAction = new UndoTableCellAction(tableCursor);
		// The undo action is also a paint listener on the cursor, besides being a debug event
		// listener while visible.
		tableCursor.addPaintListener(undoTableCelllAction);
		editTableCellAction = new EditTableCellAction(tableCursor);
		copyTableCellAction = new CopyTableCellAction(tableCursor);
		pasteTableCellAction = new PasteTableCellAction(tableCursor);
		
		
		// -1 means no display file, so no open-display-file action is created and the menu skips
		// it.
		if (getDisplayFileID() != -1)
		{
			openDisplayFileAction = new OpenMapFileAction("", false);
		}
		
		refreshRenderingAction = new RefreshRenderingAction(this);
		
		//add the created action to the map, 
		actionMap.put("com.ibm.tpf.memoryviews.command.copyTable", copyTableAction);
		actionMap.put("com.ibm.tpf.memoryviews.command.printTable", printTableAction);
		actionMap.put("com.ibm.tpf.memoryviews.command.gotoAddressDirect", getGoToAddressDirectAction());
		actionMap.put("com.ibm.tpf.memoryviews.command.gotoAddress", getGoToAddressAction());
		actionMap.put("com.ibm.tpf.memoryviews.command.undo", undoTableCelllAction);
		actionMap.put("com.ibm.tpf.memoryviews.command.copyCell", copyTableCellAction);
		actionMap.put("com.ibm.tpf.memoryviews.command.pastecCell", pasteTableCellAction);
		setKeyBinder(new TPFMemoryViewKeyBinder(actionMap));
		createChangeRepresentationMenu();
	}
	
	

	/**
	 * Fill the context menu
	 * @param menu
	 */
	@Override
	protected void fillContextMenu(IMenuManager menu)
	{
		super.fillContextMenu(menu);

		// cell actions
		menu.add(new Separator("tableCellActions")); //$NON-NLS-1$
		menu.add(copyTableCellAction);
		menu.add(pasteTableCellAction);
		menu.add(editTableCellAction);
		// Undo is offered only while it has something to undo, i.e. while it is enabled.
		if (undoTableCelllAction != null && undoTableCelllAction.isEnabled())
		{	
			menu.add(undoTableCelllAction);
		}
		menu.add(getGoToAddressDirectAction());
		menu.add(getGoToAddressAction());
		// Adds the representation submenu only when the cell under the cursor resolves to a
		// MemoryMap.
		enableRepresentationAction(menu);

		// map actions
		menu.add(new Separator("mapActions")); //$NON-NLS-1$
		menu.add(getAction("com.ibm.debug.memorymap.ExportMapAction")); //$NON-NLS-1$
		addOpenMemoryMapFileAction(menu);
		if (openDisplayFileAction != null)
		{
			updateAndAddAction(menu, getDisplayFileID(), openDisplayFileAction, true);
		}

		// refresh actions
		menu.add(refreshRenderingAction);

		// table actions
		menu.add(new Separator("tableActions")); //$NON-NLS-1$
		menu.add(copyTableAction);
		menu.add(printTableAction);
	}
	/**
	 * Adds the 'Open Memory Mapping File' menu item.
	 * 
	 * @param menu
	 *            The menu to append the file based action.
	 */
	protected void addOpenMemoryMapFileAction(IMenuManager menu)
	{

		Action openMapFileAction = getAction("com.ibm.debug.memorymap.OpenMapFileAction");
		// Added only when the registered action really is an OpenMapFileAction; any other or
		// absent action is skipped.
		if ((openMapFileAction != null) && (Object) openMapFileAction instanceof OpenMapFileAction)
		{
			updateAndAddAction(menu, getMappingFileID(), (OpenMapFileAction) (Object) openMapFileAction, false);
		}
	}

	private void updateAndAddAction(IMenuManager menu, int fileID, OpenMapFileAction action, boolean isDisplay)
	{
		// The path is re-resolved each time the menu is built, so the action follows the map file
		// of the current debug session; if none resolves, the item is left out.
		File xmlFile = TPFMapFileUtil.getMapFileForDBGSession(fileID, this);
		if (xmlFile == null)
		{
			return;
		}
		action.setLayoutPath(xmlFile.getAbsolutePath());
		// Only the display-file action is retitled with the file name; the mapping-file action
		// keeps its own text.
		if (isDisplay)
		{
			action.setText(MemoryViewsResource.bind(
					MemoryViewsResource.openDisplayFileActionName,
					xmlFile.getName()));
		}
		menu.add(action);
	}

	public abstract BigInteger getSelectedAddress();
	
	/**
	 * Reset and recreate the layout.
	 */
	@Override
	protected void recreateLayout()
	{
		if(!(viewer instanceof TableViewer ))
		{
			return ;
		}
		
		Table table = ((TableViewer) viewer).getTable();
		TableColumn [] columns = table.getColumns();
		// Redraw stays off while every column, including the first and last, is disposed and
		// rebuilt, so the emptied table is never painted.
		table.setRedraw(false);
		for (int i = 0; i < columns.length; i++)
		{
			columns[i].dispose();
		}
		
		createTableColumns();
		table.setRedraw(true);
	}
	
	protected void setRefreshRenderingAction(RefreshRenderingAction refreshRenderingAction)
	{
		this.refreshRenderingAction = refreshRenderingAction;
	}

	/**
	 * Set the table style. This method should be called before createControl
	 */
	protected void setTableStyle(int style)
	{
		this.style = style;
	}
	
	/**
	 * Registers the undo action as a debug event listener when the rendering is visible.
	 */
	@Override
	public void addListeners()
	{
		super.addListeners();

		// The undo action listens to debug events only while the rendering is visible.
		if (isVisible()){
			if(undoTableCelllAction != null)
			DebugPlugin.getDefault().addDebugEventListener(undoTableCelllAction);
		}
		
	}
	
	/**
	 * Unregisters and resets the undo action.
	 */
	@Override
	public void removeListeners()
	{
		// Unregistering and resetting happen whether or not the rendering is visible, so undo
		// history does not outlive the listener registration.
		if(undoTableCelllAction != null){
			DebugPlugin.getDefault().removeDebugEventListener(undoTableCelllAction);
			undoTableCelllAction.reset();
		}
		super.removeListeners();
	}
	
	protected void setSelectedMemoryMapProvider(
			ITPFMemoryTableElementProvider itpfMemoryMapProvider)
	{
		this.selectedMemoryMapProvider = itpfMemoryMapProvider;		
	}
	
	/*
	 * Enable the change representation action
	 */
	private void enableRepresentationAction(IMenuManager menu)
	{
		// Requires a provider set through setSelectedMemoryMapProvider; without one the submenu
		// never appears.
		if (selectedMemoryMapProvider == null) {
			return;
		}

		TableItem row = tableCursor.getRow();
		if (row == null) {
			return;
		}

		int column = tableCursor.getColumn();
		Object obj = row.getData();
		if (obj == null) {
			return;
		}

		Object item = selectedMemoryMapProvider.getTableElementData(obj,
				column);
		if (!(item instanceof MemoryMap)) {
			return;
		}
		// All four actions are updated with the single map under the cursor, so a change applies
		// to that one cell's map.
		MemoryMap[] selectedMemoryMaps = { (MemoryMap) item };
		menu.add(new Separator());
		menu.add(changeRepresentationMenu);

		changeRepActionHex.update(selectedMemoryMaps);
		changeRepActionEBCDIC.update(selectedMemoryMaps);
		changeRepActionASCII.update(selectedMemoryMaps);
		changeRepActionRestoreDefault.update(selectedMemoryMaps);
		

	}
	
	private void createChangeRepresentationMenu()
	{
		this.changeRepresentationMenu = new MenuManager(MemoryMapLabels.MemoryMapTab_RepresentationMenu, "com.ibm.debug.memorymap.representation"); //$NON-NLS-1$
		changeRepActionHex = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_Hexadecimal, "HEX", this); //$NON-NLS-1$
		changeRepActionEBCDIC = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_EBCDIC, "EBCDIC", this); //$NON-NLS-1$
		changeRepActionASCII = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_ASCII, "ASCII", this); //$NON-NLS-1$
		changeRepActionRestoreDefault = new ChangeRepresentationAction(MemoryMapLabels.MemoryMapTab_RestoreDefault, "DEFAULT", this); //$NON-NLS-1$	

		changeRepresentationMenu.add(changeRepActionHex);		
		changeRepresentationMenu.add(changeRepActionEBCDIC);		
		changeRepresentationMenu.add(changeRepActionASCII);				
		changeRepresentationMenu.add(new Separator());				
		changeRepresentationMenu.add(changeRepActionRestoreDefault);		
	}
	
	/*
	 * Add additional actions to enable certain user customization.
	 */
	protected void addActionToActionMamp(String actionID, IAction action)
	{
		// Each call rebuilds the key binder so the new binding takes effect at once; entries added
		// before createPopupMenuActions are kept when it rebuilds the map.
		actionMap.put(actionID, action);
		setKeyBinder(new TPFMemoryViewKeyBinder(actionMap));
	}
}
