package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.util.UniqueID;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class NewActionWizard extends Wizard implements INewWizard 
{
	private NewActionPage menuPage;
	private ActionInfoPage infoPage;
	String id;
	HashMap map;
	ActionItem item;
	StorableConnectionPath filename;
	int selection;
	String action_name;
	
	public NewActionWizard(String action_name, StorableConnectionPath filename, int selection, ActionItem item) 
	{
		super();
		this.selection = selection;
		this.filename = filename;
		this.item = item;
		this.action_name = action_name;
		this.setWindowTitle(ActionWizardResources.getString("NewActionWizard.TITLE"));
	}
	
	public boolean performFinish() 
	{
		// The info page's results are read first because saveAction depends on the map. The config
		// file is written only when it does not exist yet, and then marked dirty. Both pages are
		// disposed only after everything has been saved.
		map = infoPage.getResults();
		saveAction();
		if (!FileComposite.getInstance().fileExists(filename))
			FileComposite.getInstance().writeToConfig(filename, selection, false, null);
		FileComposite.getInstance().setDirty(filename);
		menuPage.dispose();
		infoPage.dispose();
		return true;
	}

	private void saveAction()
	{
		item.name = (String)map.get("name");
		item.comment = (String)map.get("comment");
		item.filename = filename;
		item.command = (Command)map.get("command");
		item.iaction_id = (String)map.get("iaction_id");
		item.showGeneric = (Boolean)map.get("showgeneric");	
		item.setClearConsole((String)map.get("clearconsole"));
		item.collectNames = (Boolean)map.get("collectnames");
		item.remoteCommand = (Boolean)map.get("remotecommand");
		item.eventsFile = (String)map.get("eventsfile");
		item.userExit = (String)map.get("userexit");
		item.lengthLimit = (String)map.get("lengthlimit");	
		
		/*
		 * Set this flag to the opposite of the "foregroundrun" result. If "foregroundrun" is true, meaning 
		 * "run this action in the GUI thread", then "setSeparateThread" should be false, meaning "this 
		 * action shall not be run in a separate thread". Vice versa for "setSeparateThread".
		 */
		item.setSeparateThread(!(Boolean)map.get("foregroundrun"));
		
		// Every action saved here starts with an empty override list.
		item.override = new Vector();
		id = Long.toString(UniqueID.get());

		// add any file type restrictions to item
		String[] temp = (String[])map.get("filetypes");
		// When no file types were returned, the item keeps whatever file types it already had.
		if (temp != null)
			item.setFileTypes(temp);
	}
	
	public void init(IWorkbench workbench,IStructuredSelection structuredSelection) 
	{	
	}	
	
	/** The menus the new action is added to, or null when it is added to none. */
	public Object[] getSelectedMenus()
	{
		return menusPage == null ? null : menusPage.getSelectedMenus();
	}

	private AddActionToMenuPage menusPage;

	public void addPages() 
	{
		// The action page is added before the info page. NewActionWizardDialog looks these pages
		// up by name on every Next press.
		menuPage = new NewActionPage(action_name,filename);
		addPage(menuPage);	
		infoPage = new ActionInfoPage(selection);
		addPage(infoPage);
		menusPage = new AddActionToMenuPage(selection);
		addPage(menusPage);	
	}	
}
