package com.ibm.tpf.menumanager.maineditor;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.model.MenuItem;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Returns an error string if the name of the item being pasted
 * already exists in the users most recently chosen destinaion
 * folder or other view. The input name must be different for 
 * the current item to be pasted.
 */
public class CopyValidator implements IInputValidator {
	
	MenuItem[] items;
	String type;
	StorableConnectionPath filename;
	int count = 0;
	
	/**
	 * Every existing element must be a MenuItem, or the copy loop throws ClassCastException.
	 */
	public CopyValidator(Object[] existingItems, String t, StorableConnectionPath fName) {
		super();
		MenuItem[] temp = new MenuItem[existingItems.length];
		for(int i = 0; i < existingItems.length; i++) {
			temp[i] = (MenuItem)existingItems[i];
		}
		this.items = temp;
		this.type = t;
		this.filename = fName;
	}
	/**
	 * Method isValid.
	 * @param string
	 * @return String
	 */
	public String isValid(String string) {
		// The first call returns a non-null blank result. An InputDialog treats that as invalid,
		// so OK stays disabled, with no message, until the next check.
		if(count == 0) { 
			count = 1; 
			return "";
		}
		if(string.equals("")) return IStringConstants.BLANK_MSG;

		String val = null;
		for (int i=0; i<items.length; i++) {
			val = items[i].getName();
			// With a destination file, a name clashes only with an item of the same type in that
			// file. Without one, the same name and type anywhere is a clash.
			if(filename != null && 
				(val.equals(string) && 
				(((ConnectionPath)items[i].getFileName())).equals(filename) &&
				type.equals(items[i].getData("type")))) {
				return IStringConstants.DUPLICATE_VALUE_MSG;
			} else if(filename == null && (val.equals(string) && type.equals(items[i].getData("type")))) {
				return IStringConstants.DUPLICATE_VALUE_MSG;
			}
		}
		return null; //it's ok.
	}
}
