package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.swt.widgets.Shell;

/**
 * Class that denotes an extended Preference Dialog on a target system
 * 
 *
 */
public class ViewTargetSystemPreferenceDialog extends PreferenceDialog {

	private String objectToSelect;
	private PersistenceManager persMgr;
	private TargetSystemsManager tsMgr;
	
	private String previousPageID = ""; //$NON-NLS-1$
	private boolean isInViewMode = true;
	
	/**
	 * Creates a PreferencDialog on a target system
	 * @param parentShell the parent shell
	 * @param manager the preference manager
	 * @param objectToSelect the item to select in this dialog
	 */
	public ViewTargetSystemPreferenceDialog(Shell parentShell,
			PreferenceManager manager,
			String id,
			IPreferenceNode node,
			String objectToSelect,
			boolean isInViewMode) {
		// Null managers leave tsMgr and persMgr null until the setters are used.
		this(parentShell,manager,id,node,objectToSelect,isInViewMode,null,null);
	}
	
	public ViewTargetSystemPreferenceDialog(Shell parentShell,
			PreferenceManager manager,
			String id,
			IPreferenceNode node,
			String objectToSelect,
			boolean isInViewMode,
			TargetSystemsManager tsMgr,
			PersistenceManager persMgr) {
		super(parentShell, manager);
		this.objectToSelect = objectToSelect;
		this.isInViewMode = isInViewMode;
		// The page selected before this dialog is remembered, because the next call replaces it
		// with id so the dialog opens on that page. okPressed and cancelPressed put it back.
		previousPageID = getSelectedNodePreference();
		setSelectedNodePreference(id);		
		// Null arguments are ignored, leaving the field at null.
		if (tsMgr != null)
			this.tsMgr = tsMgr;		
		if (persMgr != null)
			this.persMgr = persMgr;
	}

	/**
	 * @return the objectToSelect
	 */
	public String getObjectToSelect() {
		return objectToSelect;
	}

	/**
	 * @param objectToSelect the objectToSelect to set
	 */
	public void setObjectToSelect(String objectToSelect) {
		this.objectToSelect = objectToSelect;
	}
	
	/**
	 * In view mode OK acts as cancel; otherwise the parent's behavior runs and the
	 * previously selected page is restored as the selected node preference.
	 */
	protected void okPressed() {
		// In view mode OK discards changes like Cancel, and cancelPressed also restores the
		// previous page.
		if(isInViewMode)
			cancelPressed();
		else {
			super.okPressed();
			// Restored after the parent's OK handling, so the next preference dialog opens on the
			// earlier page.
			setSelectedNodePreference(previousPageID);
		}
	}

	/**
	 * Runs the parent's behavior and restores the previously selected page as the
	 * selected node preference.
	 */
	protected void cancelPressed() {
		super.cancelPressed();
		setSelectedNodePreference(previousPageID);
	}
	
	public boolean isInViewMode() {
		return isInViewMode;
	}

	public void setInViewMode(boolean isInViewMode) {
		this.isInViewMode = isInViewMode;
	}

	/**
	 * @return the persistence manager
	 */
	public PersistenceManager getPersMgr() {
		return persMgr;
	}

	/**
	 * Sets the persistence manager.
	 * @param persMgr the persistence manager
	 */
	public void setPersMgr(PersistenceManager persMgr) {
		this.persMgr = persMgr;
	}

	/**
	 * @return the target system manager
	 */
	public TargetSystemsManager getTsMgr() {
		return tsMgr;
	}

	/**
	 * Sets the target system manager.
	 * @param tsMgr the target system manager
	 */
	public void setTsMgr(TargetSystemsManager tsMgr) {
		this.tsMgr = tsMgr;
	}	 
}
