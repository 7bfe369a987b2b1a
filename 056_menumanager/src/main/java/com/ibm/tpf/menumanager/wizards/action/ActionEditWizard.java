package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * The wizard that allows the user to add/edit an action item.
 */
public class ActionEditWizard extends Wizard implements IWizard {
	
	/**
	 * The type of action user is trying to add/edit
	 */
	int selection;
	
	/**
	 * The wizard page used to add/edit an action item
	 */
	ActionEditWizardPage page;
	
	/**
	 * The ActionItem that is being edited or is going to be created
	 */
	ActionItem item;
	
	/**
	 * The id of the new/edited ActionItem
	 */
	String id;
	
	/**
	 * True if edit, false if add
	 */
	boolean edit;
	
	/**
	 * Default Constructor - takes in variables describing what kind of the ActionItem is.
	 * Based on these variables, the wizard is initialized to either add or edit an action item.
	 * 
	 * @param selection
	 *           The type of action
	 * @param item
	 *           The ActionItem being either added/edited
	 * @param id
	 *           The Id of the new ActionItem
	 * @param edit
	 *           Add or edit
	 */
	public ActionEditWizard(int selection, ActionItem item, String id, boolean edit) {
		super();
		this.selection = selection;
		this.item = item;
		this.id = id;
		this.edit = edit;

		
		setWindowTitle(ActionWizardResources.getString("ActionEditWizard.TITLE"));
	}
	
	/**
	 * Called when the finish button is pressed.
	 * 
	 * @return always true
	 */
	public boolean performFinish() {
		// The item is updated before the page is disposed, because the values are read from the
		// page.
		setActionItem();
		page.dispose();
		return true;
	}
	/**
	 * Adds the single ActionEditWizardPage to this wizard.
	 */
	public void addPages() {
		// The page exists only after addPages, so setActionItem cannot run before it.
		page = new ActionEditWizardPage("Edit Page",
				IStringConstants.EDITACTIONPAGE_TITLE, ImageRepository
						.getInstance().getImageDescriptor("wizban/mnew_wiz.gif"),selection,item,id,edit);
		((WizardPage) page).setDescription(IStringConstants.EDITACTIONPAGE_INFO);
		addPage(page);
	}

	/**
	 * Set the ActionItem
	 */
	public void setActionItem()	{
		// The Action label and tooltip are set from the same values as name and comment so they
		// stay in step.
		item.name = page.getName();
		((Action) item).setText(item.name);
		item.command = page.getCommand();
		item.comment = page.getComment();
		item.iaction_id = page.getIActionID();
		((Action) item).setToolTipText(item.comment);
        item.filename = page.getFileName();	
        item.collectNames = page.getCollectNames();
        item.remoteCommand = page.getRemoteCommand();
        item.showGeneric = page.getShowGeneric();
        item.clearConsole = page.getClearConsole();
		
        // If the check box isn't checked, don't save the value
		item.eventsFile = page.getEventSelection() ? 
				page.getEventsFile():"";
		item.userExit = page.getUserSelection() ? 
				page.getUserExit():"";
		item.lengthLimit = page.getLengthSelection() ? 
				page.getLengthLimit():"";
		
		item.override = page.getOverride();
		// Inverted: a checked GUI-thread box means the action does not run in a separate thread.
		item.setSeparateThread(!page.getGUIThread());
	
		// File types are written only for selection 2; for other selections the item keeps its
		// existing file types.
		if(selection==2){
			Vector vector = page.getFileTypes();
			String[] s = new String[vector.size()];

			for(int i=0;i<vector.size();i++){
				// Every element must be a String, or the cast throws ClassCastException.
				s[i] = (String)vector.elementAt(i);
			}

			item.setFileTypes(s);
		}
	}
}
