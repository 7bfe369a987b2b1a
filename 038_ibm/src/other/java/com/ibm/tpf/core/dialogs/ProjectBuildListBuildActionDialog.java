/*
 * Lets the user pick a build action for the build list item that the owning composite marks as
 * current, and optionally apply it to every item with the same file extension. The combo is filled
 * from the composite's action map, keyed by extension pattern. The list of action IDs is sorted
 * first, so combo positions line up with actionIdList indices. okPressed maps the selected
 * position back to an ID and writes that ID into the build items.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.ui.composites.ProjectBuildListComposite;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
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
import org.eclipse.ui.help.WorkbenchHelp;

public class ProjectBuildListBuildActionDialog extends TitleAreaDialog {
	
	private Combo actionList;
	private Button setForAll;
	
	private ProjectBuildListComposite parentComposite;
	private BuildListItem buildItem;
	private int selectedActionIndex;
	private Vector actionIdList;
	
	public ProjectBuildListBuildActionDialog(ProjectBuildListComposite composite, Shell shell) {
		super(shell);
		this.parentComposite = composite;
		// The current item is captured once, at construction. It may be null, in which case the
		// file label is empty and the combo stays empty.
		buildItem = parentComposite.getCurrentBuildItem();
		// Starts empty rather than null, so okPressed's size check works when no actions are
		// loaded.
		actionIdList = new Vector();
	}
	
	protected Control createDialogArea(Composite parent) {
		getShell().setText(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Title")); //$NON-NLS-1$
		setTitle(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Prompt")); //$NON-NLS-1$
		
		Composite composite = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Filename.Label")); //$NON-NLS-1$
		ConnectionPath path = buildItem == null ? null : new ConnectionPath(buildItem.getLocation(), buildItem.getFileName(), buildItem.getHostName(), buildItem.getUserId());
		CommonControls.createLabel(composite, path == null ? "" : path.getDisplayName()); //$NON-NLS-1$
		
		CommonControls.createLabel(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.BuildAction.Label")); //$NON-NLS-1$
		actionList = CommonControls.createCombo(composite, true);
		actionList.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				selectedActionIndex = actionList.getSelectionIndex();
			}
			public void widgetDefaultSelected(SelectionEvent e) {}
		});
		
		setForAll = CommonControls.createCheckbox(composite, TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.ApplyToAll.Label"), 2); //$NON-NLS-1$
		
		populateBuildActionCombo();
		
		setMessage(TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction.Dialog.Message")); //$NON-NLS-1$
		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("changebuildaction")); //$NON-NLS-1$
		return composite;
	}
	
	private void populateBuildActionCombo() {
		HashMap actionMap = parentComposite.getActionMap();
		
		int buildActionIndex = 0;
		if((buildItem != null) && (actionMap != null)) {
			// The lookup key is "*." plus the extension, e.g. "*.c" for an item whose extension is
			// "c". The result may be null, and it replaces the empty vector.
			actionIdList = (Vector)actionMap.get(new StringBuffer("*.").append(buildItem.getFileExtension()).toString()); //$NON-NLS-1$
			
			if(actionIdList != null) {
				// Sorts in place the vector held in the map. This must happen before the loop so
				// that combo entry i matches actionIdList element i.
				Collections.sort(actionIdList);
				for(int i = 0; i < actionIdList.size(); i++) {
					String actionId = (String)actionIdList.elementAt(i);
					if(actionId.equals(buildItem.getActionId())) {
						buildActionIndex = i;
					}
					ActionItem item = (ActionItem)MenuManagerPlugin.getInterface().getIdToActionMap().get(actionId);
					// Each combo entry reads "name [filename]", taken from the ActionItem
					// registered for that ID.
					String actionText = new StringBuffer(String.valueOf(item.name)).append(" ").append("[").append(item.filename).append("]").toString();  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					actionList.add(actionText);
				}
			}
		}
		
		// Index 0 is the fallback when the item's current action is not in the list; if the ID
		// occurs more than once, the last match wins.
		actionList.select(buildActionIndex);
	}
	
	protected void okPressed() { 
		int index = actionList.getSelectionIndex();
		// When there is no valid selection, such as an empty combo where the index is -1, the
		// dialog closes without changing any item.
		if((actionIdList == null) || (index < 0) || (index >= actionIdList.size())) {
			super.okPressed();
			return;
		}
		String actionId = (String)actionIdList.elementAt(index);
		
		if(setForAll.getSelection()) {
			// reset for all build items of same extension
			Vector buildList = parentComposite.getBuildList();
			Iterator i = buildList.iterator();
			while(i.hasNext()) {
				BuildListItem item = (BuildListItem)i.next();
				// Extensions are compared ignoring case, so items with "C" and "c" both receive
				// the new action.
				if(item.getFileExtension().equalsIgnoreCase(buildItem.getFileExtension())) {
					item.setActionId(actionId);
				}
			}
		} else {
			// reset only for the current build item
			buildItem.setActionId(actionId);
		}
						
		super.okPressed();
	}
}
