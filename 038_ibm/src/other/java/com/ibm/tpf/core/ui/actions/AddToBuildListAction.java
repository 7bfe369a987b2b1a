package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.widgets.Shell;

/**
 * The AddToBuildListAction class provides the action for adding a
 * BuildListItem to a Build List within the TPFProjectNavigatorViewer.
 */
public class AddToBuildListAction extends TPFSelectionListenerAction {
	private static final String actionName = ActionsResources
			.getString("AddToBuildListAction.name"); //$NON-NLS-1$

	public AddToBuildListAction() {
		super(actionName, 1);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	/**
	 * Constructor.
	 */
	public AddToBuildListAction(TPFProjectNavigatorViewer navigator_viewer,
			Shell navigator_site) {
		super(actionName, 1,
				navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}

	public ImageDescriptor getEnabledImage() {
		return null;
	}

	/**
	 * This action adds a BuildListItem to a Build List. When the Add To Build
	 * Action is performed, the following is done: first it validates that the
	 * BuildListItem can be added to the Build List by calling isValidBuildItem,
	 * and then the BuildListItem is added to the TPFProjects Build List.
	 */
	public void run() {
		TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Add to Build List Action Started", 100,
				Thread.currentThread());
		// Only TPFFile entries are handled; other selected items are skipped without a message.
		Vector selected_resources = getSelectedTPFItems();
		for (int i = 0; i < selected_resources.size(); i++) {
			Object current = selected_resources.elementAt(i);
			if (current instanceof TPFFile) {
				TPFFile file = (TPFFile) current;
				SystemMessage msg = null;
				// addBuildItem runs only when validation found no problem. Either way the
				// resulting message goes to writeMsg.
				msg = isValidBuildItem(file);
				if (msg == null)
					msg = file.getParentTPFProject().addBuildItem(file);
				((AbstractTPFPlugin) TPFCorePlugin.getDefault())
						.writeMsg(msg);
			}
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(),
				"Add to Build List Action Finished", 100,
				Thread.currentThread());

	}

	/**
	 * This method validates that the BuildListItem can be added to the Build
	 * List
	 * 
	 * @param file -
	 *            the TPFFile that we are going to validate.
	 * @return SystemMessage - if no message is returned, then the BuildListItem
	 *         can be added to the Build List.
	 */
	private SystemMessage isValidBuildItem(TPFFile file) {
		// Checks run in this order, and the first one that fails decides the message. A local file
		// gives TPFC4083, an item already in the build list gives TPFC4082, and a type that is not
		// buildable gives TPFC4083 again with the list of buildable types.
		SystemMessage msg = null;
		// Built only to compare against the existing build list entries.
		BuildListItem buildItem = new BuildListItem(file);
		Vector buildList = file.getParentTPFProject().getBuildList();
		if (!file.isRemoteRepresentation()) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault())
					.getPluginMessage("TPFC4083");
			msg.makeSubstitution(file.getLocationWithFileName(), BuildListUtil
					.getBuildAbleFileTypeList());
		} else if (BuildListUtil.checkIfExists(buildList, buildItem)) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault())
					.getPluginMessage("TPFC4082");
			msg.makeSubstitution(file.getLocationWithFileName());
		} else if (!file.isBuildableFileType()) {
			msg = ((AbstractTPFPlugin) TPFCorePlugin.getDefault())
					.getPluginMessage("TPFC4083");
			msg.makeSubstitution(file.getLocationWithFileName(), BuildListUtil
					.getBuildAbleFileTypeList());
		}
		return msg;
	}

}
