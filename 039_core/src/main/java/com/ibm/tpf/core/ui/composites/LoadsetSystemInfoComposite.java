/*
 * Builds a preference panel with a table of loadset systems plus two MultiColumnTableComposite
 * sections, one for VRDR entries and one for GDS entries. The systems table is edited through Add,
 * Edit and Remove buttons, which open a LoadsetSystemInfoDialog on that table. The instance
 * listens to its own table and buttons: handleSelection routes each Selection event, then
 * enableButtons and pack keep the button states and column widths in step with the rows.
 * createControl must run before the other methods, because the widget fields are only set there.
 * The three table widgets are placed in the persistence list, and saveToLastValues snapshots their
 * items so that isChanged can compare against them.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.LoadsetSystemInfoDialog;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.LoadsetSystemInfoResources;
import com.ibm.tpf.core.validators.SystemPrefValidator;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class LoadsetSystemInfoComposite implements  Listener, ICommonComposite 
{ 
	private Listener container;
	private Table systemInfo;
    private TableColumn systemName;
    private TableColumn SYSID;
    private TableColumn SALVERS;
    private TableColumn PATVERS;
    private TableColumn SALTBDS;
    private Button addSystem;
    private Button editSystem;
    private Button removeSystem;
    private MultiColumnTableComposite VRDRSection;
    private Table VRDRTable;
    /**
     * The snapshots from saveToLastValues hold the TableItem objects themselves, not their text.
     * Each starts as an empty array, so isChanged compares a filled table against zero rows until
     * the first snapshot.
     */
    private TableItem [] last_VRDRTableItems = new TableItem[0];
    private MultiColumnTableComposite GDSSection;
    private Table GDSTable;
    private TableItem [] last_GDSTableItems = new TableItem[0];
    private TableItem [] last_tableItems = new TableItem[0];

	/**
	 * Persistence entries, each an Item built from a key and a widget; createControl fills it, and
	 * getList returns this same Vector.
	 */
	private Vector list;

    private String ID;

	public static String TRACEPREFIX = null;
	private Thread thread = null;

	/**
	 * Only stores the listener and prepares the empty list and the ID; no widgets exist until
	 * createControl runs.
	 */
	public LoadsetSystemInfoComposite(Listener container) 
	{
		//initialize trace prefix
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		
		//get current thread
		thread = Thread.currentThread();
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered LoadsetSystemInfoComposite(Listener container)", 300, thread);
		}		
		
		this.container=container;
		
		//initialize persistence list
		list = new Vector();
		
		ID = new String("Loadset_Systems_Info");

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting LoadsetSystemInfoComposite(Listener container)", 300, thread);
		}		
	}
		
	private void addToList(String name, Object value)
	{
		Item item = new Item(name, value);
    	list.add(item);
	}

	public Control createControl(Composite parent) 
	{
		Composite composite = new Composite(parent,SWT.NULL);
        GridLayout layout = new GridLayout();
    	layout.numColumns = 1;

        composite.setLayout(layout);

        Group systemGroup = CommonControls.createGroup(composite, 
        		LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SYSTEM_INFO"), 2);

        systemInfo = new Table(systemGroup,SWT.FULL_SELECTION | SWT.BORDER | SWT.MULTI);
        GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
        grid_data.widthHint = 500;
        // Leaves room for ten rows at the table's current item height; for example, 18-pixel rows
        // give a 180-pixel hint.
        grid_data.heightHint = systemInfo.getItemHeight() * 10;
        // Spanning five grid rows lets the buttons created next take the cells beside the table.
        grid_data.verticalSpan = 5;
        systemInfo.setLayoutData(grid_data);
        systemInfo.setLinesVisible(true);
        systemInfo.setHeaderVisible(true);
        // The table's own selection events come back to handleSelection, which only refreshes the
        // buttons for them.
        systemInfo.addListener(SWT.Selection, this);
        
        // The table widget itself is registered for persistence under this key, not a copy of its
        // text; its cells are stored under the names that its columns hold as data.
        addToList("Loadset_Systems_Info_Table", systemInfo);

        systemName = new TableColumn(systemInfo, SWT.NONE);
        // Each column carries a fixed string as data, kept apart from the localized header text.
        systemName.setData("System"); //$NON-NLS-1$
        systemName.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SYSTEM_NAME"));

        SYSID = new TableColumn(systemInfo, SWT.NONE);
        SYSID.setData("SysId"); //$NON-NLS-1$
        SYSID.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SYSID"));

        SALVERS = new TableColumn(systemInfo, SWT.NONE);
        SALVERS.setData("SalVers"); //$NON-NLS-1$
        SALVERS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SALVERS"));

        PATVERS = new TableColumn(systemInfo, SWT.NONE);
        PATVERS.setData("PatVers"); //$NON-NLS-1$
        PATVERS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.PATVERS"));

        SALTBDS = new TableColumn(systemInfo, SWT.NONE);
        SALTBDS.setData("SalTable"); //$NON-NLS-1$
        SALTBDS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SALTBDS"));

        addSystem = new Button(systemGroup, SWT.PUSH);
        addSystem.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.AddButton"));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        grid_data.widthHint = 70;
        grid_data.heightHint = 23;
        addSystem.setLayoutData(grid_data);
        addSystem.addListener(SWT.Selection, this);

        editSystem = new Button(systemGroup, SWT.PUSH);
        editSystem.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.EditButton"));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        grid_data.widthHint = 70;
        grid_data.heightHint = 23;
        editSystem.setLayoutData(grid_data);
        editSystem.addListener(SWT.Selection, this);
        // Edit and Remove start disabled because the table begins with no selection; enableButtons
        // turns them on later.
        editSystem.setEnabled(false);

        removeSystem = new Button(systemGroup, SWT.PUSH);
        removeSystem.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.RemoveButton"));
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
        grid_data.widthHint = 70;
        grid_data.heightHint = 23;
        removeSystem.setLayoutData(grid_data);
        removeSystem.addListener(SWT.Selection, this);
        removeSystem.setEnabled(false);

        // Both sections are added after the system group, so they appear below it in the
        // one-column layout.
        createVRDRGroup(composite);
        createGDSGroup(composite);
        
        //give help!
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("loadsetsysinfopage"));
        
        return composite;
    }

    private void createVRDRGroup(Composite composite) 
    {
		// The validator is created first and is given the section's table only once createControl
		// has built it.
		SystemPrefValidator VRDRValidator = new SystemPrefValidator();
		// The first string array gives the localized column headers, and the second gives fixed
		// tags for the same two columns; 3 is passed as the rows argument.
		VRDRSection = new MultiColumnTableComposite(this, TPFCoreAccessor.getString("ProjectPreferencesSystemTab.VRDR_9"), new String[] {
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.System_2"),
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.User_ID_3") }, new String[] { "System", "User ID" }, 3, VRDRValidator);
		VRDRSection.createControl(composite);
		VRDRSection.setF1HelpContextID("loadsetVRDR");
		VRDRTable = VRDRSection.getTable();
		VRDRValidator.setTable(VRDRTable);
		// The VRDR table widget is registered for persistence under its own key, as the systems
		// table is.
		addToList("Loadset_Systems_Info_VRDR_Table", VRDRTable);
	}

    private void createGDSGroup(Composite composite) 
    {
		SystemPrefValidator GDSValidator = new SystemPrefValidator();
		GDSSection = new MultiColumnTableComposite(this, TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS"), new String[] {
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS.NAME"),
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS.VOLUME") }, new String[] { "Output", "Volume" }, 3, GDSValidator);
		GDSSection.createControl(composite);
		GDSSection.setF1HelpContextID("loadsetGDS");
		GDSTable = GDSSection.getTable();
		GDSValidator.setTable(GDSTable);
		addToList("Loadset_Systems_Info_GDS_Table", GDSTable);
	}
    
	public void pack() 
	{
        // Resizes each column to fit its header and cell text; handleSelection calls this after
        // every add, edit or remove.
        systemName.pack();
        SYSID.pack();
        SALVERS.pack();
        PATVERS.pack();
        SALTBDS.pack();
	}

	public void handleEvent(Event event)
	{
		// Only Selection events are handled; any other event type falls through and is ignored.
		switch(event.type)
		{
			case SWT.Selection:
				handleSelection(event);
				break;
		}
	}
	
	private void handleSelection(Event e)
	{
		if (e.widget == addSystem)
		{
			LoadsetSystemInfoDialog dlg = 
				                   new LoadsetSystemInfoDialog(addSystem.getShell(), 
				                    		                   systemInfo, 
				                    		                   false);

			// Only an OK result changes the selection and the button states; pack still runs after
			// Cancel.
			if (dlg.open() == Window.OK)
			{
                systemInfo.deselectAll();
				// With no rows the index is -1, which Table.select ignores.
				systemInfo.select(systemInfo.getItemCount()-1);
				enableButtons();
			}
			pack();
		} else if (e.widget == editSystem) {
			LoadsetSystemInfoDialog dlg = 
				                    new LoadsetSystemInfoDialog(editSystem.getShell(), 
				                    		                    systemInfo,  
				                    		                    true);
			
            // The result is not checked here; this dialog gets the same table as Add, but with
            // true in place of false.
            dlg.open();
			
			pack();
		} else if (e.widget == removeSystem) {
			// Removes all selected rows at once; for example, with rows 0 to 4 and rows 1 and 3
			// selected, three rows remain.
			systemInfo.remove(systemInfo.getSelectionIndices());
			// When rows remain, the first one is selected so that Edit and Remove stay usable; an
			// emptied table leaves both disabled.
			if (systemInfo.getItemCount() > 0)
			{
                systemInfo.deselectAll();
				systemInfo.select(0);
			}
			enableButtons();
			pack();
		} else if (e.widget == systemInfo) {
			enableButtons();
		}
	}

	/**
	 * enables the edit/remove buttons as necessary
	 */
    private void enableButtons() 
    {
        // Edit needs exactly one selected row, while Remove needs at least one.
        editSystem.setEnabled(systemInfo.getSelectionCount() == 1);
        removeSystem.setEnabled(systemInfo.getSelectionCount() > 0);
    }

	public void saveToLastValues() 
	{
		// Stores the current TableItem arrays of all three tables as the baseline for isChanged.
		last_tableItems = systemInfo.getItems();
		last_VRDRTableItems = VRDRTable.getItems();
		last_GDSTableItems = GDSTable.getItems();
	}

	/**
	 * Returns whether the items of the table differ from the snapshot taken by saveToLastValues.
	 */
	private static boolean differs(Table table, TableItem [] last) 
	{
		TableItem [] current = table.getItems();
		int columns = table.getColumnCount();
		// A different row count counts as a change at once; for example, two snapshot rows against
		// three current rows returns true without comparing any text.
		if (current.length != last.length) 
		{
			return true;
		}
		for (int i = 0; i < current.length; i++) 
		{
			// A snapshot item disposed since saveToLastValues counts as a change. Removing a row
			// disposes its item, and so does the remove-and-recreate step in
			// MultiColumnTableComposite's edit.
			if (last[i].isDisposed()) 
			{
				return true; // compare failed
			}
			// Compares each cell by its text, across every column of the current table.
			for (int j = 0; j < columns; j++) 
			{
				if (! current[i].getText(j).equals(last[i].getText(j))) 
				{
					return true;
				}
			}
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
	 */
	public boolean isChanged() 
	{
		// Stops at the first table that differs. A true result also takes a new snapshot, so a
		// second call with no edits in between returns false.
		if (differs(systemInfo, last_tableItems) || differs(VRDRTable, last_VRDRTableItems)
				|| differs(GDSTable, last_GDSTableItems)) 
		{
			saveToLastValues();
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents()
	{
		// Returns no message, so this page reports no problem.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
	 */
	public void validateEnableState() 
	{
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
	 */
	public String getID() 
	{
		// The fixed key set in the constructor.
		return ID;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
	 */
	public Vector getList() 
	{
		return list;
	}

}
