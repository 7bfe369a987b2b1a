package com.ibm.tpf.menumanager.common;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;

/**
 * This validator is used to determine whether a menu name is valid. 
 * <br>
 * The criteria for a valid menu name is:<br>
 * (1) it must not be blank.<br>
 * (2) it must not conflict with another menu name already specified.<br>
 */
public class MenuNameValidator implements IInputValidator {
	
	/**
	 * Key into the plugin's file-to-menu-name map. Names are checked only against the menus of
	 * this file.
	 */
	private StorableConnectionPath fileName;
	
	/**
	 * Constructor for MenuNameValidator
	 * @param fileName is the name of the file in which menu names are being specified.
	 */
	public MenuNameValidator(StorableConnectionPath fileName) {
		this.fileName = fileName;
	}
	
	/** 
	 * Validates that the user specified menu name is valid
	 * @param menuName is the menu name that user has specified
	 */
	public String isValid(String menuName) {
		String errorMessage = null;
		if (!menuName.equals("")) {   // check it's not blank //$NON-NLS-1$

		HashMap namemap = MenuManagerPlugin.getInterface().getFileToMenuNameMap();
		// If the map has no entry for this file, every non-blank name is accepted.
		Vector list = (Vector)namemap.get(fileName);
		if (list != null){
			for (int checkNull = 0; checkNull < list.size(); checkNull++) {
				String name = (String)list.elementAt(checkNull);
				// The comparison is case-sensitive, so "Build" and "build" do not conflict.
				if (name.equals(menuName)) {
					errorMessage = CommonResources.getString("MenuNameValidator.NAME_VALIDATION_MSG"); //$NON-NLS-1$
					return errorMessage;
				}
			}
			return null;
		}
		}
		else if (menuName.equals("")){
			errorMessage = CommonResources.getString("MenuNameValidator.NAME_VALIDATION_MSG2"); //$NON-NLS-1$
			return errorMessage;
		}
		return null;
	}
}
