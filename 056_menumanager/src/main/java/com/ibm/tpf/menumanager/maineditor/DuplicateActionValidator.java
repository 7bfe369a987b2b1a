package com.ibm.tpf.menumanager.maineditor;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * Ensures a duplicate action name cannot be entered for any action already
 * defined for the specified filename.
 */
public class DuplicateActionValidator implements IInputValidator {
	StorableConnectionPath filename;
	public DuplicateActionValidator(StorableConnectionPath file) {
		super();
		this.filename = file;
	}
	/**
	 * Returns an error string if the name is empty or already used
	 * by an action in the same file.
	 * @param string
	 * @return String
	 */
	public String isValid(String string) {
		// Blank names are rejected before the action map is scanned.
		if(string.equals("")) return IStringConstants.BLANK_MSG;
		HashMap map = MenuManagerPlugin.getInterface().getIdToActionMap();
		
		Set s = map.keySet();
		Iterator iter = s.iterator();
		// Every action known to the plugin is checked. A clash needs both the same file and the
		// same name, so a name used in another file is accepted.
		while(iter.hasNext()) {
		String id = (String)iter.next();
		ActionItem item = (ActionItem)map.get(id);
			if((((ConnectionPath)item.filename).equals(filename)) && (item.name.equals(string))) {
				return IStringConstants.EXISTINGACTION_MSG;
			}
		}
		return null;
	}
}
