/*
 * Stores and reads menu editor preferences in the shared PreferencePersistenceManager under one
 * fixed property ID, so both methods reach the same entries; every save writes the store to file
 * at once.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;

public class MenuEditorPreferenceSaver implements ISaveAble
{
	public MenuEditorPreferenceSaver()
	{
	}

	public void savePreference(String key, String value)
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.menumanager"); //$NON-NLS-1$
		PreferencePersistenceManager.getInstance().set(idObj, key, value, null, null);
		PreferencePersistenceManager.getInstance().saveToFile();
	}

	public String loadPreference(String key)
	{
		IDObject idObj = new IDObject();
		idObj.setPropertyID("com.ibm.tpf.menumanager"); //$NON-NLS-1$
		// The stored value is cast to String, so a value of another type under this key throws
		// ClassCastException.
		return (String)PreferencePersistenceManager.getInstance().get(idObj, key);
	}

}
