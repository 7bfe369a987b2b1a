/*
 * Handles a TPFtool command that sets the build order of a project and its subprojects.
 * getCmdLineParams declares two string options: a project name and a comma-separated order.
 * runWithEvent reads those options by position, checks the order against the project's
 * subprojects, and writes the order through TPFProjectUtil. Every outcome is reported on the
 * event's Reply through customizeReply, which picks a message key from the return code.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

/**
 * 
 * This is the action that gets executed when a user is modifying
 * the project build ordering with TPFtool.
 * 
 *
 */

public class ModifyBuildOrderAction extends Action implements ITPFtoolAction 
{	
	/**
	 * Gets the command line parameters for this action.
	 * 
	 * @return a bundle of command line options.
	 */
	public CmdLineOptionBundle getCmdLineParams() {
		CmdLineOptionBundle bundle = null;
		
		BrowseValidator projectSelectionValidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		projectSelectionValidator.setAllowEnvironementVariables(true);
		
		bundle = new CmdLineOptionBundle();
		// The option order is relied on: runWithEvent reads the project name from params[0] and
		// the order from params[1].
		CmdLineOptionSet set = new CmdLineOptionSet(new AbstractCmdLineOption[] {
				new StringOption(TPFtoolCmdResources.getString("project.tag"), TPFtoolCmdResources.getString("project.name"),
						TPFtoolCmdResources.getString("ModifyBuildOrderAction.2"), //$NON-NLS-1$
						false,
		                false, null, true),
				new StringOption(TPFtoolCmdResources.getString("ModifyBuildOrderAction.3"), //$NON-NLS-1$
		        		TPFtoolCmdResources.getString("ModifyBuildOrderAction.4"),  //$NON-NLS-1$
						TPFtoolCmdResources.getString("ModifyBuildOrderAction.5"), false, //$NON-NLS-1$
		                false, null, true)
				},
		        false, 1);
		bundle.add(set);
		
		return bundle;
	}
	
	/**
	 * Runs the action; only events coming from TPFtool are handled.
	 */
	public void runWithEvent(Event e) 
	{
		// Events that do not come from TPFtool are ignored, so no reply is set for them.
		if(e instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpfToolCmdEvent = (TPFtoolCmdEvent)e;
			AbstractCmdLineOption[] params = tpfToolCmdEvent.params;
			Reply reply = tpfToolCmdEvent.reply;
						
			TPFProject project = null;			
							
			// get the project
			if(params[0].hasValue()) 
			{
				String projectName = (String) params[0].getValue();
				TPFContainer cont = TPFProjectRoot.getInstance().getProject(projectName);
				// A name that resolves to nothing, or to a container that is not a TPFProject,
				// gives return code -2 with that name substituted.
				if(cont != null && cont instanceof TPFProject) 
				{
					project = (TPFProject)cont;					
				}
				else 
				{
					customizeReply(reply, -2, new String[]{projectName});
					return;
				}
			}
			else 
			{
				customizeReply(reply, -1, new String[]{TPFtoolCmdResources.getString("project.name")}); //$NON-NLS-1$
				return;			
			}
	
			// get the list of subprojects, convert into vector of TPFContainer objects
			if(params[1].hasValue()) 
			{
				// try and convert into TPFProject objects
				String order = (String) params[1].getValue();
				// Items are not trimmed, so "P, S1" yields " S1", which will not match any
				// subproject.
				String[] items = order.split(",");
				
				// The order must name the parent plus each subproject, so a parent with two
				// subprojects needs exactly three items, such as "S1,P,S2".
				if (!(items.length == 1 + project.getSubprojects().size()))
				{
					customizeReply(reply, -3, new String[]{order});
					return;
				}

				boolean foundProject = false;
				Vector<TPFContainer> containers = new Vector<TPFContainer>();
				for(int i = 0; i < items.length; i++) 
				{
					// Only the first match of the parent name is taken as the parent. A repeat of
					// the parent name is looked up as a subproject instead.
					if(!containers.contains(project) && project.getName().equals(items[i])) 
					{
						// it's the parent project
						foundProject = true;
						containers.add(project);
					}
					else 
					{
						// Other items are short subproject names; each is joined with the parent
						// name before lookup, and an unknown one gives -3.
						String fullSubprojName = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(project.getName(), items[i]);
						TPFContainer container = TPFProjectRoot.getInstance().getProject(fullSubprojName);
						if(container == null) 
						{
							customizeReply(reply, -3, new String[]{order});
							return;
						}
						// Repeats are skipped rather than rejected. "S1,S1,P" passes the count
						// check with three items but yields only two containers, so it fails the
						// size check below.
						if(!containers.contains(container)) 
						{
							containers.add(container);
						}
					}				
				}
				if(!foundProject || containers.size() != 1 + project.getSubprojects().size()) 
				{
					customizeReply(reply, -3, new String[]{order});
					return;				
				}

				// we can actually write the build order
				TPFProjectUtil.writeBuildOrder(containers);
				customizeReply(reply, 0, null);
				return;
			}
			else 
			{
				customizeReply(reply, -1, new String[]{TPFtoolCmdResources.getString("ModifyBuildOrderAction.8")}); //$NON-NLS-1$
				return;			
			}
		}
	}	
	
	private static void customizeReply(Reply reply, int RC, String[] substitutionVars) 
	{
		// A null string ID makes the message key come from the return code.
		customizeReply(reply, RC, null, substitutionVars);
	}
	
	private static void customizeReply(Reply reply, int RC, String stringID, String[] substitutionVars) 
	{
		if(stringID == null) 
		{
			// The codes map to keys as follows: -1 missing parameter, -2 unknown project, -3
			// invalid order, 0 success. Any other code leaves the key null.
			switch(RC)
			{
			case -1 : stringID = "ModifyBuildOrderAction.missingParameter"; //$NON-NLS-1$
				break;
			case -2 : stringID = "ModifyBuildOrderAction.projectNotExists"; //$NON-NLS-1$
				break;
			case -3 : stringID = "ModifyBuildOrderAction.invalidOrder"; //$NON-NLS-1$ 
				break;
			case 0 : stringID = "ModifyBuildOrderAction.ModifySuccessful"; //$NON-NLS-1$
				break;
			default :
			}
		}
		// With no reply object, the outcome is not reported anywhere.
		if(reply != null) 
		{
			reply.customizeReply(RC, stringID, substitutionVars);
		}
	}
}
