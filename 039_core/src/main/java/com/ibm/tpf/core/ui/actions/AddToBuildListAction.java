/*
 * Adds the selected files to their parent container's build list and reports a message for each
 * file. The constructors limit the action to file-only selections, allowing several files but not
 * an empty selection. run walks the selection and checks each file with isValidBuildItem. Only
 * when that check returns null does it call addBuildItem on the file's parent container.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.TPFSelectionAnalyzer;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Shell;

public class AddToBuildListAction extends TPFSelectionListenerAction
{
	private static final String actionName = ActionsResources.getString("AddToBuildListAction.name"); 
	public AddToBuildListAction()
	{
		super(actionName, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);		
	}
	
	/**
	 * Constructor for the Add to Build List Action. 
	 */
	public AddToBuildListAction(CommonNavigatorTreeViewer navigator_viewer, Shell navigator_site)
	{
		super(actionName, TPFSelectionAnalyzer.SELECTION_TYPE_FILE_ONLY, navigator_viewer, navigator_site);
		setAllowOnMultipleSelection(true);
		setAllowOnNoSelection(false);
	}
	
	public ImageDescriptor getEnabledImage()
	{
		return null;
	}
	
	public void run()
	{
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Add to Build List Action Started", 100, Thread.currentThread());
		Vector selected_resources = getSelectedTPFItems();
		
		for (int i = 0 ; i < selected_resources.size(); i++)
		{
			Object current = selected_resources.elementAt(i);
			// Selected items that are not TPFFile are skipped without any message.
			if (current instanceof TPFFile)
			{
				TPFFile file = (TPFFile)current;
				SystemMessage msg = null;
                msg = isValidBuildItem(file);  
                if (msg == null)
                {
					msg=file.getParentTPFContainer().addBuildItem(file);                	
                }
    		 	// Each file's message is written here, one per file: either the rejection or
    		 	// whatever addBuildItem returned.
    		 	TPFCorePlugin.getDefault().writeMsg(msg);
			}
		}
		TPFCorePlugin.writeTrace(this.getClass().getName(), "Add to Build List Action Finished", 100, Thread.currentThread());
	}
	
	/**
	 * Returns null when the file can be added. Otherwise it returns message TPFC4083, filled with
	 * the file's location and the list of buildable file types. A file that is not a remote
	 * representation and a file whose type is not buildable both get this same message, so the
	 * remote check runs first and the type check applies only to remote files.
	 */
	private SystemMessage isValidBuildItem(TPFFile file)
	{
		SystemMessage msg = null;
		if (!file.isRemoteRepresentation())
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4083");
			msg.makeSubstitution(file.getLocationWithFileName(), BuildListUtil.getBuildAbleFileTypeList());
		}
		else if (!file.isBuildableFileType())
		{
			msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC4083");
			msg.makeSubstitution(file.getLocationWithFileName(), BuildListUtil.getBuildAbleFileTypeList());
		}
		
		return msg;
	}
}
