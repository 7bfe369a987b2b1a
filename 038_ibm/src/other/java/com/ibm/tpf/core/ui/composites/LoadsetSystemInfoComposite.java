/*
 * Builds a page with a five-column table of systems and its Add, Edit and Remove buttons, followed
 * by two two-column table sections built by MultiColumnTableComposite, and tracks whether any of
 * the three tables has changed. createControl must run before pack, saveToLastValues or isChanged,
 * because those use the widgets it creates. All button and table selections arrive at handleEvent,
 * which passes them to handleSelection. Add and Edit open LoadsetSystemInfoDialog on the system
 * table, while Remove deletes the selected rows here. isChanged compares the current row texts
 * with snapshots taken by saveToLastValues, and it refreshes those snapshots whenever it reports a
 * change.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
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
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Displays the loadset system information table together with the VRDR and GDS tables.
 */
public class LoadsetSystemInfoComposite implements Listener, ICommonComposite
{
	// controls
	private Listener container;
	/**
	 * One row per system with five columns; rows are added and edited through
	 * LoadsetSystemInfoDialog and removed directly by this class.
	 */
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
	 * Snapshot of the VRDR rows; it starts empty, so if the table already has rows, the first
	 * isChanged call reports a change.
	 */
	private TableItem[] last_VRDRTableItems = new TableItem[0];
	private MultiColumnTableComposite GDSSection;
	private Table GDSTable;
	private TableItem[] last_GDSTableItems = new TableItem[0];

	/**
	 * Snapshot of the system table rows, taken by saveToLastValues and compared by isChanged.
	 */
	private TableItem[] last_tableItems = new TableItem[0];

	// item list to have SET/GET capability
	private Vector list;
	/**
	 * Fixed identifier returned by getID.
	 */
	private String ID;

	/**
	 * Static, so it is shared by all instances; each constructor call sets it again to the
	 * class-name prefix.
	 */
	static public String TRACEPREFIX = null;

	/**
	 * The constructing thread, passed to every trace call.
	 */
	private Thread thread = null;

	/**
	 * Construct a <code>LoadsetSystemInfoComposite</code>.
	 * 
	 * @param container The container of the page.
	 */
	public LoadsetSystemInfoComposite(Listener container)
	{
		LoadsetSystemInfoComposite.TRACEPREFIX =
			new String(": " + getClass().getName() + ": ");

		thread = Thread.currentThread();

		// Tracing happens only while the plug-in DEBUG flag is set.
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
				" entered LoadsetSystemInfoComposite(Listener container)", 300, thread);
		}

		this.container = container;

		list = new Vector();
		ID = new String("Loadset_Systems_Info");

		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(getClass().getName(),
				"exiting LoadsetSystemInfoComposite(Listener container)", 300, thread);
		}
	}

	/**
	 * Add control to the list.
	 */
	private void addToList(String model_field, Object control)
	{
		// Pairs a name with a control so that callers of getList can find the control by that
		// name.
		Item item = new Item(model_field, control);
		list.add(item);
	}

	/**
	 * @see ICommonComposite#createControl
	 */
	public Control createControl(Composite parent)
	{
		// create the composite for all controls to appear inside
		Composite composite = new Composite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		composite.setLayout(layout);

		// Create the System Information group box...
		Group systemGroup =
			CommonControls.createGroup(composite, LoadsetSystemInfoResources
				.getString("LoadsetSystemInfoComposite.SYSTEM_INFO"), 2);

		// Create the system information table

		systemInfo = new Table(systemGroup, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.widthHint = 500;
		// The table is ten rows high, and verticalSpan 5 lets it sit beside the three buttons in
		// the second column of the two-column group.
		grid_data.heightHint = systemInfo.getItemHeight() * 10;
		grid_data.verticalSpan = 5;
		systemInfo.setLayoutData(grid_data);
		systemInfo.setLinesVisible(true);
		systemInfo.setHeaderVisible(true);
		// Selecting rows must update which buttons are enabled, so the table reports selections to
		// handleEvent.
		systemInfo.addListener(SWT.Selection, this);
		addToList("Loadset_Systems_Info_Table", systemInfo);

		systemName = new TableColumn(systemInfo, SWT.NONE);
		systemName.setText(LoadsetSystemInfoResources
			.getString("LoadsetSystemInfoComposite.SYSTEM_NAME"));

		SYSID = new TableColumn(systemInfo, SWT.NONE);
		SYSID.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SYSID"));

		SALVERS = new TableColumn(systemInfo, SWT.NONE);
		SALVERS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SALVERS"));

		PATVERS = new TableColumn(systemInfo, SWT.NONE);
		PATVERS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.PATVERS"));

		SALTBDS = new TableColumn(systemInfo, SWT.NONE);
		SALTBDS.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.SALTBDS"));
		// Create the Add system button
		addSystem = new Button(systemGroup, SWT.PUSH);
		addSystem.setText(LoadsetSystemInfoResources.getString("LoadsetSystemInfoComposite.AddButton"));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid_data.widthHint = 70;
		grid_data.heightHint = 23;
		addSystem.setLayoutData(grid_data);
		addSystem.addListener(SWT.Selection, this);

		// Create the edit button
		editSystem = new Button(systemGroup, SWT.PUSH);
		editSystem.setText(LoadsetSystemInfoResources
			.getString("LoadsetSystemInfoComposite.EditButton"));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid_data.widthHint = 70;
		grid_data.heightHint = 23;
		editSystem.setLayoutData(grid_data);
		editSystem.addListener(SWT.Selection, this);
		// Edit and Remove start disabled because nothing is selected yet; enableButtons turns them
		// on.
		editSystem.setEnabled(false);

		// Create the remove button
		removeSystem = new Button(systemGroup, SWT.PUSH);
		removeSystem.setText(LoadsetSystemInfoResources
			.getString("LoadsetSystemInfoComposite.RemoveButton"));
		grid_data = new GridData(GridData.HORIZONTAL_ALIGN_END);
		grid_data.widthHint = 70;
		grid_data.heightHint = 23;
		removeSystem.setLayoutData(grid_data);
		removeSystem.addListener(SWT.Selection, this);
		removeSystem.setEnabled(false);

		// Create the VRDR data section
		createVRDRGroup(composite);

		// Create the GDS data section
		createGDSGroup(composite);

		// help context
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("loadsetsysinfopage"));

		return composite;
	}

	/**
	 * @param composite
	 */
	private void createVRDRGroup(Composite composite)
	{
		SystemPrefValidator VRDRValidator = new SystemPrefValidator();
		// This composite is passed as the section's container, 3 is the rows argument, and the
		// validator is linked to the table below.
		VRDRSection =
			new MultiColumnTableComposite(this, TPFCoreAccessor
				.getString("ProjectPreferencesSystemTab.VRDR_9"), new String[] {
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.System_2"),
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.User_ID_3") }, 3,
				VRDRValidator);

		VRDRSection.createControl(composite);
		VRDRSection.setF1HelpContextID("loadsetVRDR");
		VRDRTable = VRDRSection.getTable();
		// The table is fetched only after createControl has built the section, and the validator
		// is then tied to that table.
		VRDRValidator.setTable(VRDRTable);
		addToList("Loadset_Systems_Info_VRDR_Table", VRDRTable);
	}

	/**
	 * @param composite
	 */
	private void createGDSGroup(Composite composite)
	{
		SystemPrefValidator GDSValidator = new SystemPrefValidator();
		GDSSection =
			new MultiColumnTableComposite(this,
				TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS"), new String[] {
					TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS.NAME"),
					TPFCoreAccessor.getString("ProjectPreferencesSystemTab.GDS.VOLUME") }, 3,
				GDSValidator);

		GDSSection.createControl(composite);
		GDSSection.setF1HelpContextID("loadsetGDS");
		GDSTable = GDSSection.getTable();
		GDSValidator.setTable(GDSTable);
		addToList("Loadset_Systems_Info_GDS_Table", GDSTable);
	}

	/**
	 * @see ICommonComposite#pack
	 */
	public void pack()
	{
		// Sizes each column to its contents; handleSelection calls this after every add, edit or
		// remove.
		systemName.pack();
		SYSID.pack();
		SALVERS.pack();
		PATVERS.pack();
		SALTBDS.pack();
	}

	/**
	 * Handles events raised by the widgets of this composite.
	 * 
	 * @param event The event that occurred.
	 */
	public void handleEvent(Event event)
	{
		// Only Selection events are handled; any other event type is ignored.
		switch (event.type)
		{
			case SWT.Selection:
			{
				handleSelection(event);
				break;
			}
		}
	}

	/**
	 * Handle the selection events
	 * 
	 * @param e The selection event
	 */
	private void handleSelection(Event e)
	{
		if (e.widget == addSystem)
		{
			LoadsetSystemInfoDialog dlg =
				new LoadsetSystemInfoDialog(addSystem.getShell(), systemInfo, false);

			// On OK the last row is selected and the buttons are refreshed; on cancel the
			// selection is left as it was. The columns are repacked in both cases.
			if (dlg.open() == Window.OK)
			{
				systemInfo.deselectAll();
				systemInfo.select(systemInfo.getItemCount() - 1);
				enableButtons();
			}
			pack();
		}
		else if (e.widget == editSystem)
		{
			LoadsetSystemInfoDialog dlg =
				new LoadsetSystemInfoDialog(editSystem.getShell(), systemInfo, true);
			// The dialog result is not checked, so the columns are repacked whether the edit was
			// confirmed or cancelled.
			dlg.open();
			pack();
		}
		else if (e.widget == removeSystem)
		{
			// Removes every selected row and then selects the first remaining row. For example,
			// removing rows 1 and 2 of 4 leaves two rows with row 0 selected. If no rows remain,
			// enableButtons disables both buttons.
			systemInfo.remove(systemInfo.getSelectionIndices());
			if (systemInfo.getItemCount() > 0)
			{
				systemInfo.deselectAll();
				systemInfo.select(0);
			}
			enableButtons();
			pack();
		}
		else if (e.widget == systemInfo)
		{
			// A change of selection in the table only refreshes the enabled state of the buttons.
			enableButtons();
		}
	}

	/**
	 * Enable the buttons if necessary
	 */
	private void enableButtons()
	{
		// Edit needs exactly one selected row, and Remove needs at least one. With two rows
		// selected, Edit is off and Remove is on.
		editSystem.setEnabled(systemInfo.getSelectionCount() == 1);
		removeSystem.setEnabled(systemInfo.getSelectionCount() > 0);
	}

	/**
	 * @see ICommonComposite#saveToLastValues
	 */
	public void saveToLastValues()
	{
		// getItems returns arrays of the item objects themselves, not copies of their text. A row
		// removed later is disposed, and isChanged checks for that.
		last_tableItems = systemInfo.getItems();
		last_VRDRTableItems = VRDRTable.getItems();
		last_GDSTableItems = GDSTable.getItems();
	}

	/**
	 * @see ICommonComposite#isChanged
	 */
	public boolean isChanged()
	{
		// Each table is checked in turn: a different row count, a disposed snapshot item or any
		// differing column text counts as a change. At the first difference the snapshots are
		// refreshed and true is returned, so the later tables are not compared in that call. For
		// example, if the system table grows from 3 to 4 rows, this call returns true, and a
		// second call with no further edits returns false.
		TableItem[] current = systemInfo.getItems();

		int columns = systemInfo.getColumnCount();
		int items = systemInfo.getItemCount();

		if (current.length != last_tableItems.length)
		{
			saveToLastValues();
			return true;
		}
		else
		{
			// The row counts already match here, so the index i is valid in both arrays.
			for (int i = 0; i < items; i++)
			{
				// A disposed item cannot be read, so disposal is tested before any getText call.
				if (last_tableItems[i].isDisposed())
				{
					saveToLastValues();
					return true;
				}
				else
				{
					for (int j = 0; j < columns; j++)
					{
						if (!current[i].getText(j).equals(last_tableItems[i].getText(j)))
						{
							saveToLastValues();
							return true;
						}
					}
				}
			}
		}

		// VRDR and GDS tables are compared the same way, and differences there are reported as changes
		current = VRDRTable.getItems();
		columns = VRDRTable.getColumnCount();
		items = VRDRTable.getItemCount();

		if (current.length != last_VRDRTableItems.length)
		{
			saveToLastValues();
			return true;
		}
		else
		{
			for (int i = 0; i < items; i++)
			{
				if (last_VRDRTableItems[i].isDisposed())
				{
					saveToLastValues();
					return true;
				}
				else
				{
					for (int j = 0; j < columns; j++)
					{
						if (!current[i].getText(j).equals(last_VRDRTableItems[i].getText(j)))
						{
							saveToLastValues();
							return true;
						}
					}
				}
			}
		}

		current = GDSTable.getItems();
		columns = GDSTable.getColumnCount();
		items = GDSTable.getItemCount();

		if (current.length != last_GDSTableItems.length)
		{
			saveToLastValues();
			return true;
		}
		else
		{
			for (int i = 0; i < items; i++)
			{
				if (last_GDSTableItems[i].isDisposed())
				{
					saveToLastValues();
					return true;
				}
				else
				{
					for (int j = 0; j < columns; j++)
					{
						if (!current[i].getText(j).equals(last_GDSTableItems[i].getText(j)))
						{
							saveToLastValues();
							return true;
						}
					}
				}
			}
		}
		// All three tables match their snapshots, which are left unchanged.
		return false;
	}

	// ---------------
	// INPUT ERRORS
	// ---------------

	/**
	 * @see ICommonComposite#verifyPageContents
	 */
	public SystemMessage verifyPageContents()
	{
		// Always returns null, so this page never reports an input error.
		return null;
	}

	// ---------------
	// ENABLE / DISABLE CONTROLS, CHECKED, FETCH FROM MODEL STATES
	// ---------------

	/**
	 * @see ICommonComposite#validateEnableState
	 */
	public void validateEnableState()
	{
	}

	public String getID()
	{
		return ID;
	}

	/**
	 * Returns the live vector. It is empty until createControl has added the system, VRDR and GDS
	 * tables under their fixed names.
	 */
	public Vector getList()
	{
		return list;
	}
}
