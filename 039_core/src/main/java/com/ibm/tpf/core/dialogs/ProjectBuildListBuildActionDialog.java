package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.ui.composites.ProjectBuildListComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog gets a new build action for a project build list file.
 *
 */
public class ProjectBuildListBuildActionDialog extends TitleAreaDialog 
{
	private Combo actionList;
	
	private Button setForAll;
	
	private ProjectBuildListComposite parentComposite;
	
	/**
	 * Read once from the parent composite when the dialog is built.
	 */
	private BuildListItem buildItem;
	
	//the selected index in the combo box for build action
	private int selectedActionIndex;
	//a Mapping from selected index in combo box to action id
	private Vector actionIdList;
	
	/**
	 * Constructor for ProjectBuildListBuildActionDialog.
	 * @param composite
	 * @param shell
	 */
	public ProjectBuildListBuildActionDialog(ProjectBuildListComposite composite, 
		Shell shell) 
	{
		super(shell);
		parentComposite = composite;
		buildItem = parentComposite.getCurrentBuildItem();
		actionIdList = new Vector();
	}
	
	/**
	 * Overridden createDialogArea method from Dialog.
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		getShell().setText(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Title"));
		
	    setTitle(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Prompt"));
	
		// top level composite for this dialog
		Composite composite = CommonControls.createComposite(parent,2);
		
		// create UI elements
		CommonControls.createLabel(composite,TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Filename.Label"));
		ConnectionPath path = buildItem == null ? null : new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId());
		CommonControls.createLabel(composite, path == null ? "" : path.getDisplayName()); //$NON-NLS-1$
		CommonControls.createLabel(composite,TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.BuildAction.Label"));
		actionList = CommonControls.createCombo(composite,true);
		actionList.addSelectionListener(new SelectionListener()
		{
			public void widgetDefaultSelected(SelectionEvent e)
			{
			}
			public void widgetSelected(SelectionEvent e)
			{
				//get current build action index
				selectedActionIndex = actionList.getSelectionIndex();
			}
		});
		
		setForAll = CommonControls.createCheckbox(composite,TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.ApplyToAll.Label"), 2);
		
		populateBuildActionCombo();
	
		// set instructional message
		setMessage(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Message"));
		
		// now setup help
		PlatformUI.getWorkbench().getHelpSystem().
		setHelp(composite,Resources.getHelpResourceString("changebuildaction"));
		return composite;
		
	}
	
	/**
	 * Last step in constructing dialog. Populates the build action combo box.
	 */
	private void populateBuildActionCombo()
	{
		// get the map of all action ids by extension
		HashMap actionMap = parentComposite.getActionMap();
		// index of the current build action in the combo
		int buildActionIndex = 0;
		if (buildItem != null)
		{
			// get connection path
			ConnectionPath path = new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId(), true);		
			
			LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(path, false, true/*use cache if it already has been done*/);
			
			TPFFile tpfFile = null;
			// When the file cannot be located, tpfFile and menuOptions stay null and the extension
			// map below is used instead.
			if ( (result != null) && (result.getResult() != null) )
			{
				tpfFile = new TPFFile(result.getResult());
				tpfFile.setParentFilter(buildItem.getParentFilter());
				tpfFile.setParentTPFContainer(buildItem.getParentFilter().getParentTPFContainer());
			}
			
			MenuOptionsBuildingBlockObject menuOptions = null;
			
			if (tpfFile != null)
			{
				menuOptions = tpfFile.getCurrentMenuOptions();
			}
		
			// if item has menu options, use the file menu id to qualify which menu options are present
			if (menuOptions != null)
			{	
				// get the file menu from the menu options
				String menuId = menuOptions.getFileMenu();
				// query the menu manager interface to find all actions that contain this menu and have appropriate
			    // "filename" attribute (which is the file extension). 
				Vector applicatbleActionsBasedOnCurrentMenuOptions = 
					MenuAccessInterface.getInstance().getActionsByContainingMenu(menuId, buildItem.getFileExtension());
				// if we found any actions, populate list of actions
				if ( (applicatbleActionsBasedOnCurrentMenuOptions != null) && (!applicatbleActionsBasedOnCurrentMenuOptions.isEmpty()) )
				{
					// for each action in the list
					for (int i=0; i<applicatbleActionsBasedOnCurrentMenuOptions.size(); i++)
					{
						// get the action from the list
						IMenuManagerAction action = (IMenuManagerAction)(applicatbleActionsBasedOnCurrentMenuOptions.elementAt(i));
						// if != null (really should not be)
						if (action != null)
						{
							// build the string that goes in the combo
							String actionText = action.getName() + " " + "[" + action.getFilename() + "]";
							// add this to the combo box list entries
							actionList.add(actionText);
							// get the id of this action
							String actionId = action.getId();
							// add the id to the vector that maps list item to action id
							actionIdList.addElement(actionId);
							// If this is the currently selected action's id, then this is that index 
							// in combo that we are going to select.
							if ( actionId.equals(buildItem.getActionId()) )
							{
								// If no id matches the item's current action, buildActionIndex
								// stays 0 and the first entry is selected.
								buildActionIndex = actionIdList.size() - 1;
							}
						}
					}
				}
			}
			// otherwise resort to old mechanism of using extension to find a list of actions that could be
			// applicable.
			else if (actionMap != null)
			{
				//get all the actions for this extension
				actionIdList = (Vector)actionMap.get("*." + buildItem.getFileExtension());
				//if actionId is null, indicate there is no action
				if (actionIdList != null)
				{
					//sort based on action.toString string
					Collections.sort(actionIdList);
					//members of the actionIdList are sorted
					for (int i=0; i<actionIdList.size(); i++)
					{
						//get actions id
						String actionId = (String)actionIdList.elementAt(i);
						//if actions id is equal to that selected action, then this index is 
						//what we are going to select
						if (actionId.equals(buildItem.getActionId()))
						{
							buildActionIndex = i;
						}
						//get action using actionId
						IMenuManagerAction item = (IMenuManagerAction)(MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId));
						//add to list
						String actionText = item.getName() + " " + "[" + item.getFilename() + "]";
						actionList.add(actionText);
					}
				}
			}
		}
		//select the current build action
		actionList.select(buildActionIndex);
	}
	/**
	 * When ok is clicked, save off build action changes to memory.
	 */
	protected void okPressed()
	{
		//find the selected action id
		int index = actionList.getSelectionIndex();
		if ((actionIdList == null) || (index < 0) || (index >= actionIdList.size()))
		{
			super.okPressed();
			return;
		}
		String actionId = (String)actionIdList.elementAt(index);
		//if you want to set this action for all entries with this extension, then go through 
		//buildList and set any entry that has the same extension to the actionId
		if (setForAll.getSelection())
		{
			Vector buildList = parentComposite.getBuildList();
			Iterator i = buildList.iterator();
			while (i.hasNext())
			{
				BuildListItem item = (BuildListItem)(i.next());
				// Matching ignores case, so "ASM" and "asm" get the same action.
				if (item.getFileExtension().equalsIgnoreCase(buildItem.getFileExtension()))
				{
					item.setActionId(actionId);
				}
			}
		}
		else
		{
			//set this buildItems action to actionId
			buildItem.setActionId(actionId);
		}
		super.okPressed();
	}
}
