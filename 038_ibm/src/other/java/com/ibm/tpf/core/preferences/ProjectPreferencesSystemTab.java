package com.ibm.tpf.core.preferences;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.core.ui.composites.MultiColumnTableComposite;
import com.ibm.tpf.core.validators.SystemPrefValidator;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Tab holding three tables (TFTP, TEMPDIR, default HFS user ID) and snapshots of their rows so
 * isChanged can compare against the last saved state.
 */
public class ProjectPreferencesSystemTab implements Listener, ICommonComposite {
	/**indicates the parent of this composite*/
	private Listener container;


	/**the composite created on this page*/
	private Composite entryTable;

	/**identifies sub-groups/sections */
	private TableSection TFTPSection;
	private MultiColumnTableComposite TEMPDIRSection;
	private TableSection HFSSection;

	/**Individual components*/
	private Table TFTPTable;
	private Table TEMPDIRTable;
	private Table HFSSTable;

	private TableItem[] last_TFTPTableItems;
	private TableItem[] last_TEMPDIRTableItems;
	private TableItem[] last_HFSSTableItems;
	/**the items in this tab*/
	private Vector list;
	/**the id of this composite*/
	private String ID;
	
	/**additions for logging and tracing*/
	public static String TRACEPREFIX = null;
	private Thread thread = null;

	/**
	 * constructor
	 * @param container
	 */
	public ProjectPreferencesSystemTab(Listener container){
		// TRACEPREFIX is static, so every new instance overwrites it; the value is the same for
		// all instances of this class.
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");
		thread = Thread.currentThread();

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered ProjectPreferencesSystemTab(Listener container)" ,
						       300, thread);
		}

		this.container = container;
		list = new Vector();	
		ID = new String("com.ibm.tpf.core.shSystemTab");

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectPreferencesSystemTab(Listener container)" , 
						       300, thread);
		}
	}

	
/**creates the controls for this composite*/
	public Control createControl (Composite parent) {

			
		/**place the sub-sections (table) here*/
		entryTable = new Composite(parent, SWT.NONE);
		entryTable.setLayoutData (new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING));
		GridLayout layout = new GridLayout();
		entryTable.setLayout(layout);
		WorkbenchHelp.setHelp(entryTable, Resources.getHelpResourceString("projectsystem"));

		////////////////////////////////////////////////////////////////////////////////////////
		/**section for TFTP traversal*/
		///////////////////////////////////////////////////////////////////////
		TFTPSection = new TableSection(TPFCoreAccessor.getString("ProjectPreferencesSystemTab.TFTP_7"),
																	  "com.ibm.tpf.core.preferences.projectpreferences.TFTP", 1 /*column*/);
		TFTPSection.createContent (entryTable, 3);
					
		TFTPTable = TFTPSection.getTable();
		// Each table goes into the persistence list only after its section has built it, so
		// getTable returns the live table.
		addToList("Systems_Host_TFPTP_Table", TFTPTable);
	

		
		////////////////////////////////////////////////////////////////////////////////////////
		/**section for TEMPDIR traversal*/
		///////////////////////////////////////////////////////////////////////


		SystemPrefValidator valTEMPDIR = new SystemPrefValidator();  
		MultiColumnTableComposite TEMPDIRSection = new MultiColumnTableComposite(this, TPFCoreAccessor.getString("ProjectPreferencesSystemTab.TEMPDIR_8"),
				new String[] { 
						TPFCoreAccessor.getString("ProjectPreferencesSystemTab.System_2"), TPFCoreAccessor.getString("ProjectPreferencesSystemTab.User_ID_3"), TPFCoreAccessor.getString("ProjectPreferencesSystemTab.Location_4")}, 
						3, valTEMPDIR);	
		TEMPDIRSection.createControl (entryTable);		
		TEMPDIRTable = TEMPDIRSection.getTable();
		// The validator gets the table only after createControl has built it, and getTable is read
		// at that point.
		valTEMPDIR.setTable(TEMPDIRTable);

		addToList("Systems_Host_TEMPDIR_Table", TEMPDIRTable);
		
					
		//////////////////////////////////////////////////////////////////////////
		//section for the default HFS user ID
		////////////////////////////////////////////////////////////////////
		HFSSection = new TableSection(TPFCoreAccessor.getString("ProjectPreferencesSystemTab.DefaultHFSUserID_10"),
																   "com.ibm.tpf.core.preferences.projectpreferences.DefaultHFSUserID", 2 /*column*/);
		
		HFSSection.createContent (entryTable, 3);
				
		HFSSTable = HFSSection.getTable();
		addToList("Systems_Host_HFS_Table", HFSSTable);
					
		return entryTable;
	}
	
	/**adds the objects to this tab to a "list" that is used for persistency*/
	private void addToList(String name, Object value) {
		Item item = new Item(name, value);
		list.add (item);
	}


	/**
	 * saves the most recent data when called.
	 */
	public void saveToLastValues() {
		// getItems returns a new array of the live TableItem references, so later row additions or
		// removals change the current length but not this snapshot.
		last_TFTPTableItems = TFTPTable.getItems();
		last_TEMPDIRTableItems = TEMPDIRTable.getItems();
		last_HFSSTableItems = HFSSTable.getItems();
	}

	/**
	 * Returns true if any table's row count differs, a saved row was disposed, or a cell's text
	 * differs. The last_ arrays start null, so saveToLastValues must have run before this is
	 * called.
	 */
	public boolean isChanged() {
		boolean changed = false;

		TableItem[] current = TFTPTable.getItems();
		int columns = TFTPTable.getColumnCount();
		int items = TFTPTable.getItemCount();

		if (current.length != last_TFTPTableItems.length) {
			changed = true;
		} else {
			// check the cell contents
			for (int i=0; i < items; i++) { // for each item in table ...
				// A disposed saved row means it was removed from the table; it is checked first
				// because reading text from a disposed item throws.
				if ((last_TFTPTableItems[i]).isDisposed()) {
					changed = true;
					break;
				} else {
					for (int j=0; j < columns; j++){ // for each member variable of a table item ...
						if (!current[i].getText(j).equals(last_TFTPTableItems[i].getText(j))) { // if the current value of this table item does not equal the previous value of this table item ...
							changed = true;
							break;
						}
					}
				}
			}
		}

		current = TEMPDIRTable.getItems();
		columns = TEMPDIRTable.getColumnCount();
		items = TEMPDIRTable.getItemCount();

		if (current.length != last_TEMPDIRTableItems.length) {
			changed = true;
		} else {
			// check the cell contents
			for (int i=0; i < items; i++) { // for each item in table ...
				if ((last_TEMPDIRTableItems[i]).isDisposed()) {
					changed = true;
					break;
				} else {
					for (int j=0; j < columns; j++){ // for each member variable of a table item ...
						if (!current[i].getText(j).equals(last_TEMPDIRTableItems[i].getText(j))) { // if the current value of this table item does not equal the previous value of this table item ...
							changed = true;
							break;
						}
					}
				}
			}
		}

		current = HFSSTable.getItems();
		columns = HFSSTable.getColumnCount();
		items = HFSSTable.getItemCount();

		if (current.length != last_HFSSTableItems.length) {
			changed = true;
		} else {
			// check the cell contents
			for (int i=0; i < items; i++) { // for each item in table ...
				if ((last_HFSSTableItems[i]).isDisposed()) {
					changed = true;
					break;
				} else {
					for (int j=0; j < columns; j++){ // for each member variable of a table item ...
						if (!current[i].getText(j).equals(last_HFSSTableItems[i].getText(j))) { // if the current value of this table item does not equal the previous value of this table item ...
							changed = true;
							break;
						}
					}
				}
			}
		}

		// When a change is found, the snapshot is refreshed, so a second call returns false until
		// something changes again.
		if (changed) {
			saveToLastValues();
		}

		return changed;

	}

	public SystemMessage verifyPageContents() {
		// Always null, so this tab never reports a validation error.
		return null;
	}

	public void validateEnableState() {

	}

	
	public String getID() {
		return ID;
	}

	public Vector getList() {
		return list;
	}

	public void handleEvent(Event event) {
		
	}
	

}
