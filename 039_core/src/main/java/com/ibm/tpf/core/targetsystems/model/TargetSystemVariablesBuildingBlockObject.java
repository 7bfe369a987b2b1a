package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TablePersistableItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Holds a target system's user variables and saves them as a two-column table of name and value.
 */
public class TargetSystemVariablesBuildingBlockObject extends
		AbstractTargetSystemBuildingBlockObject {

	private Vector targetSystemVars; // list of UserVariableObjects

	/**
	 * The static bundle below is set up when the class loads, so it is ready here even though it
	 * is declared later.
	 */
	private final String[] columnNames = {
			resProjectPreferences.getString("User_Variables_FirstColumn"),
			resProjectPreferences.getString("User_Variables_SecondColumn") };
	/**
	 * These tags follow the same order as the cells in each saved row: name first, value second.
	 */
	private final String[] columnTags = {"Variable", "Value"};


	private static final String RESOURCE_BUNDLE = "com.ibm.tpf.core.preferences.projectpreferences";


	// get resource bundle
	private static ResourceBundle resProjectPreferences = ResourceBundle
			.getBundle(RESOURCE_BUNDLE);



	/**
	 * ctor
	 * 
	 * @param name
	 * @param persistFile
	 */
	public TargetSystemVariablesBuildingBlockObject(String name, ConnectionPath persistFile) {
		super(name, persistFile);
		targetSystemVars = new Vector();
	}


	/**
	 * ctor
	 * 
	 * @param name
	 */
	public TargetSystemVariablesBuildingBlockObject(String name) {
		super(name);
		targetSystemVars = new Vector();
	}


	/**
	 * ctor
	 * 
	 * @param name
	 * @param otherObj
	 */
	public TargetSystemVariablesBuildingBlockObject(String name, TargetSystemVariablesBuildingBlockObject otherObj) {
		super(name, otherObj);
		// The copy gets its own Vector, so adding or removing a variable in one does not show in
		// the other.
		Vector otherVars = otherObj.getTargetSystemVars();
		targetSystemVars = (otherVars == null) ? null : new Vector(otherVars);
	}


	/**
	 * @see com.ibm.tpf.core.targetsystems.model.ITargetSystemBuildingBlockObject#getID()
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.variables", name);
	}
	
	
	protected void populatePersistenceListWithControlTypes() {
		// An empty table with the same key and columns as the one written in
		// populatePersistenceListWithValues.
		addToList("Target_System_Variables_Table", new TablePersistableItem(new Vector(), columnNames, columnTags));
	}
	
	/**
	 * Only the first list entry is read, and it must hold a TablePersistableItem. Rows are added
	 * to the current variables, which are not cleared first.
	 */
	protected void intializeFromList() {
		if (list == null || list.isEmpty()){
			return;
		}
		Item item = list.elementAt(0);
		TablePersistableItem table = (TablePersistableItem)item.getObj();
		for (int row = 0; row < table.getItemCount(); row++) {
			UserVariableObject tsVar = new UserVariableObject(table.getCell(row, 0), table.getCell(row, 1));
			targetSystemVars.addElement(tsVar);
		}
	}

	protected void populatePersistenceListWithValues() {
		Vector rows = new Vector();
		Iterator iter = targetSystemVars.iterator();
		while (iter.hasNext()) {
			UserVariableObject tsVar = (UserVariableObject)iter.next();
			Vector row = new Vector();
			// The name must come before the value to match cells 0 and 1 read in
			// intializeFromList.
			row.addElement(tsVar.getName());
			row.addElement(tsVar.getValue());
			rows.addElement(row);
		}
		addToList("Target_System_Variables_Table", new TablePersistableItem(rows, columnNames, columnTags));
	}

	/**
	 * get the list of UserVariableObjects
	 * @return
	 */
	public Vector getTargetSystemVars() {
		return targetSystemVars;
	}


	/**
	 * set the list of UserVariableObjects
	 * @param userVars
	 */
	public void setTargetSystemVars(Vector userVars) {
		targetSystemVars = userVars;
	}


	/**
	 * retrieves the user variable value for the given user variable
	 * @param var 
	 * @return value of the variable, or null, if the variable was not found
	 */
	public String getTargetSystemVarValue(String var) {
		// Returns the first match only. Null entries are skipped, and a null var finds nothing.
		String retVal = null;
		if (targetSystemVars != null) {
			Iterator iter = targetSystemVars.iterator();
			while (iter.hasNext()) {
				UserVariableObject tsVar = (UserVariableObject)iter.next();
				if (tsVar != null) {
					if (tsVar.getName().equals(var)) {
						retVal = tsVar.getValue();
						break;
					}
				}
			}
		}
	
		return retVal;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object arg0) {
		boolean isEqual = false;
		if (arg0 != null && arg0 instanceof TargetSystemVariablesBuildingBlockObject) {
			TargetSystemVariablesBuildingBlockObject other =
				(TargetSystemVariablesBuildingBlockObject)arg0;
			// Only names are compared; two objects with different variables but the same name are
			// equal.
			isEqual = other.getName().equals(name);
		}
		return isEqual;
	}	
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.ITargetSystemBuildingBlockObject#exists(com.ibm.tpf.core.targetsystems.util.TargetSystemsManager)
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getTargetSystemVariables(getName()) != null) {
			return true;
		}
		else {
			return false;
		}
	}

}
