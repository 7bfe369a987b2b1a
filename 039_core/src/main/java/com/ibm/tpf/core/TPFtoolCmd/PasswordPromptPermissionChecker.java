package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;

import java.util.Vector;

/**
 * Class used to do one small function: determine if the user is allowed to be prompted
 * for a password.
 */
public class PasswordPromptPermissionChecker {

	/**
	 * Determines if the user is allowed to be prompted for a password,
	 * which is forbidden if the stored tool button list contains the
	 * forbid-password entry.
	 * @return true if user is allowed to be prompted for a password, false otherwise.
	 */
	public boolean checkPermission() {
		IDObject obj = new IDObject();
		PreferencePersistenceManager pMgr = PreferencePersistenceManager.getInstance();
		obj.setPropertyID("com.ibm.tpf.core.tpftool");
		// The stored preference is read again on every call, so changes take effect without a
		// restart.
		Object toolButtons = pMgr.get(obj, "Button_list");
		Vector vButtons;
		
		// A missing or non-Vector preference means prompting is allowed.
		if (toolButtons != null && toolButtons instanceof Vector) {
			vButtons = (Vector)toolButtons;
			for (int i = 0; i < vButtons.size(); ++i) {				
				// Entries that are not Vectors are skipped. Each Vector entry must have at least
				// one element, whose first element is compared with the forbid id.
				if (vButtons.elementAt(i) instanceof Vector) {
					Vector item = (Vector)vButtons.elementAt(i);
					if (item.elementAt(0).equals("Button_Forbid_PW")) {
						return false;
					}
				}
			}			
			return true;
		}
		return true;
	}
	
}
