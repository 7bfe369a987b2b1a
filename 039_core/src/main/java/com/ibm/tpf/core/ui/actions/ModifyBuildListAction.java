/*
 * Runs a command-line request that changes the build list of a TPF project or subproject.
 * getCmdLineParams declares the accepted options as three option sets. runWithEvent reads the
 * parsed values from the event by fixed position and checks them in order: project, mode,
 * subproject, file, filter, then action. It returns at the first hard error, otherwise it hands
 * off to one of three loaders that edit the container's build-list vector and store it back. Each
 * outcome goes through customizeReply, which turns a numeric return code into a message key on the
 * shared Reply; codes -5 and -8 are warnings that let the change go ahead.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.PathOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;

public class ModifyBuildListAction extends Action implements ITPFtoolAction {

	/**
	 * Values compared against the Integer parsed from the mode option. Any value other than 1 or 3
	 * falls through to reloading from the project.
	 */
	private final static int ADD_SINGLE_FILE = 1;
	private final static int RELOAD_FROM_PROJECT = 2;
	private final static int ADD_FROM_FILTER = 3;

	public CmdLineOptionBundle getCmdLineParams() {
		// Shared by both path options below, so the file and the action file are each accepted
		// only as an existing file, with environment variables allowed.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);
		CmdLineOptionSet optionSet = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(
								TPFtoolCmdResources.getString("project.tag"),
								TPFtoolCmdResources.getString("project.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.project.desc"),
								false, false, null, true),       
						new EnumerationOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.option.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.option.desc"), false,
								new String[] {TPFtoolCmdResources.getString("ModifyBuildListAction.option.singleFile"),
											  TPFtoolCmdResources.getString("ModifyBuildListAction.option.loadFromParent"),
											  TPFtoolCmdResources.getString("ModifyBuildListAction.option.loadFromFilter"),},
								false,-1
						),
						new StringOption(
								TPFtoolCmdResources.getString("filter.tag"),
								TPFtoolCmdResources.getString("filter.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.filter.desc"),
								true, false, null, true),              
						new BooleanOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.clear.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.clear.desc"),
								true, false)
				}
				, false, 1);// alias of options
		// subproject, parent project, project
		CmdLineOptionSet subProjectOptionSet = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new StringOption(
								TPFtoolCmdResources.getString("project.tag"),
								TPFtoolCmdResources.getString("parentProj.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.parentproject.desc"),
								false, false, null, true),              
						new StringOption(
								SUBPROJECT_TAG_P,
								TPFtoolCmdResources.getString("subproject.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.subproject.desc"),
								false, false, null, true) ,
						new EnumerationOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.option.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.option.desc"), false,
								new String[] {TPFtoolCmdResources.getString("ModifyBuildListAction.option.singleFile"),
										TPFtoolCmdResources.getString("ModifyBuildListAction.option.loadFromParent"),
										TPFtoolCmdResources.getString("ModifyBuildListAction.option.loadFromFilter"),},
								false,-1
						),
						new StringOption(
								TPFtoolCmdResources.getString("filter.tag"),
								TPFtoolCmdResources.getString("filter.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.filter.desc"),
								true, false, null, true),  
						new BooleanOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.clear.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.clear.desc"),
								true, false)		
				}
				, false, 6);// alias of options
		// Action options apply only when a single file is added. runWithEvent rejects a missing
		// action name or action file with -7, and in the other modes it ignores them with warning
		// -8.
		CmdLineOptionSet actionSet = new CmdLineOptionSet(
				new AbstractCmdLineOption[] {
						new PathOption(
								TPFtoolCmdResources.getString("file.tag"),
								TPFtoolCmdResources.getString("file.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.file.desc"),
								true, false, validator),
						new StringOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.action.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.action.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.action.desc"),
								true, false, null, true), 
						new PathOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.actionfile.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.actionfile.name"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.actionfile.desc"),
								true, false, validator),  
						new BooleanOption(
								TPFtoolCmdResources.getString("ModifyBuildListAction.useActionAsDefault.tag"),
								TPFtoolCmdResources.getString("ModifyBuildListAction.useActionAsDefault.desc"),
								true, false)
				}
				, true, 5);// alias of options
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet[] {optionSet, subProjectOptionSet, actionSet});

		return bundle;
	}

	/**
	 * Parameters are looked up by index: 0 project name, 1 mode, 2 filter name, 3 clear flag, 5
	 * subproject name, 9 file path, 10 action name, 11 action file, 12 use-as-default flag. Events
	 * of any other type are ignored without touching a reply.
	 */
	public void runWithEvent(Event e) {
		if (e instanceof TPFtoolCmdEvent) {
			TPFtoolCmdEvent event = (TPFtoolCmdEvent) e;
			AbstractCmdLineOption[] params = event.params;
			Reply reply = event.reply;
			TPFContainer project = null;
			

			if (!params[0].hasValue()) {
				customizeReply(reply, -1,
						new String[] { TPFtoolCmdResources
								.getString("project.name") });
				return;
			}
			String projectName = (String) params[0].getValue();
			project = TPFProjectRoot.getInstance().getProject(projectName);
			// A name that resolves to a container that is not a project is rejected the same way
			// as an unknown name.
			if (project == null || !(project instanceof TPFProject)) {
				customizeReply(reply, -2,
						new String[] { projectName });
				return;
			}
			
			// No return here: code -5 only warns that the project does not use a project build,
			// and the request still runs. A missing build mechanism counts as not selected.
			if (!isProjectBuildSelected(project))
			{
				customizeReply(reply, -5,
						new String[] {projectName});
			}

			int choice = -1;
			if (!params[1].hasValue()) {
				customizeReply(reply,-1,
						new String[] { TPFtoolCmdResources.getString("cmd.delimiter")+TPFtoolCmdResources.getString("ModifyBuildListAction.option.tag") });
				return;
			}

			choice = ((Integer) params[1].getValue()).intValue();
			
			// The subproject is resolved before filters, so the filter named later is searched in
			// the subproject, and the build list that changes is the subproject's.
			if (params[5].hasValue())
			{
				String subProjName = (String) params[5].getValue();
				if (project instanceof TPFProject)
				{
					TPFSubproject subProj = ((TPFProject)project).getSubprojectbyName(subProjName);
					if (subProj == null)
					{
						customizeReply(reply,-10, new String[] {subProjName});
						return;
					}
					
					// now maps to this subproj
					project = subProj;
				}
			}

			ConnectionPath filePath = null;
			if (choice == ADD_SINGLE_FILE) {
				if (!params[9].hasValue()) {
					customizeReply(reply,-1, new String[] { TPFtoolCmdResources
									.getString("file.name") });
					return;
				}
				filePath = (ConnectionPath) params[9].getValue();
			}

			TPFProjectFilter filter = null;
			// A single file also needs a filter, because addSingleFile searches for the file
			// through it and names it in the -4 message.
			if (choice == ADD_FROM_FILTER || choice == ADD_SINGLE_FILE) {
				if (!params[2].hasValue()) {
					customizeReply(reply, -1, new String[] { TPFtoolCmdResources.getString("filter.name") });
					return;
				}
				String filterName = (String) params[2].getValue();
				filter = project.getFilterByName(filterName);
				if (filter == null) {
					customizeReply(reply, 
							-3,
							new String[] {
								filterName,
								TPFProjectUtil.getTPFContainerPath(project)});
					return;
				}
			}
			
			Action action = null;
			boolean useAsDefault = false;
			// Action handling starts if an action name or an action file is given, or if
			// use-as-default is given as true. A false use-as-default alone does not count.
			if (params[10].hasValue() || params[11].hasValue() || (params[12].hasValue() && ((Boolean)params[12].getValue()).booleanValue())) {
				// at least one of the parms has a value, so we know we will need to
				// create an action object

				if (choice == ADD_SINGLE_FILE) {
					if (!params[10].hasValue() || !params[11].hasValue()) {
						customizeReply(reply, -7, null);
						return;
					}

					String actionName = (String) params[10].getValue();
					ConnectionPath actionPath = (ConnectionPath) params[11].getValue();
					
					// The menu manager maps a menu file path to a vector of its actions. The first
					// action whose display text equals the given name is used; an unknown file and
					// an unknown name both give -6.
					Vector actions = (Vector) MenuAccessInterface.getInstance().getFileToActionList().get(actionPath);
					if (actions == null) {
						customizeReply(reply, -6, 
								new String[] {
									actionName,
									actionPath.getPathWithFilterOrFileName()});
						return;
					}
					
					// find the action in the list
					for (int i = 0; i < actions.size(); i++) {
						Action tempAction = (Action)actions.get(i);
						if (tempAction.getText().equals(actionName)) {
							action = tempAction;
							break;
						}
					}
					
					if (action == null) {
						customizeReply(reply, -6, 
								new String[] {
									actionName,
									actionPath.getPathWithFilterOrFileName()});
						return;
					}

					// is the file ext valid for the action as specified by the action menufile
					if (!MenuAccessInterface.getInstance().isValidFileType(action.getId(), filePath.getFileExtension())) {
						customizeReply(reply, -9, new String[] { actionName, filePath.getFileExtension()});
						return;
					}

					// useAsDefault becomes true only here, after action has been found, so
					// addSingleFile can read action.getId() whenever useAsDefault is set.
					if (params[12].hasValue()) useAsDefault = ((Boolean)params[12].getValue()).booleanValue();

				} else {
					// action info is ignored unless a single file is added
					customizeReply(reply, -8, null);
					// continue along...
				}

			}


			// With clear set, each loader empties the existing list before adding, so the result
			// holds only the new items.
			boolean clearBeforeAlter = false;		
			if (params[3].hasValue()) clearBeforeAlter = ((Boolean)params[3].getValue()).booleanValue(); 
			

			// These branches rely on the earlier checks: filePath and filter are set for mode 1,
			// and filter is set for mode 3, because both were required above.
			if (choice == ADD_SINGLE_FILE) {
				addSingleFile(project, filter, filePath, action, useAsDefault, clearBeforeAlter, reply);
			} else if (choice == ADD_FROM_FILTER) {
				loadFromFilter(project, filter, clearBeforeAlter, reply);
			} else {
				loadFromProject(project, clearBeforeAlter, reply);
			}
			
			// The loaders report nothing except addSingleFile's -4, so a code of 0 means no
			// problem was found. Example: for a project whose build mechanism is not a project
			// build, the code stays -5 after the change is made, and the success text is appended
			// to the -5 message rather than replacing it.
			if (reply.getRC() == 0) {
				customizeReply(reply, 0, null);
			} else if (reply.getRC() == -8 ||
					   reply.getRC() == -5) {

				reply.appendErrorMsg(TPFtoolCmdResources.getString("ModifyBuildListAction.ModifySuccessful"));
			}
		}

	}

	/**
	 * Asks the container's current build mechanism whether it builds by project. A container
	 * without a build mechanism is treated as not using project build.
	 */
	private boolean isProjectBuildSelected(TPFContainer project) {
		
		BuildMechanismBuildingBlockObject obj = 
			project.getCurrentBuildMechanism();
		
		if (obj != null)
		{
			return obj.isProjectBuild();
		}
		
		// if all else fails, consider project build does not apply
		return false;
	}

	/**
	 * Rebuilds from the container's own content. The generated items are deduplicated first, then
	 * each one is merged into the existing vector through BuildListUtil.addToBuildList, and the
	 * vector is passed back with setBuildList.
	 */
	private void loadFromProject(TPFContainer project, boolean clearBeforeAlter, Reply reply)
	{
		Vector origBuildList = project.getBuildList();
		// Clearing acts in place on the vector that getBuildList returned, before any new item is
		// merged.
		if (clearBeforeAlter) origBuildList.clear();
		Vector newBuildList = project.createBuildListFromContent();
		
		newBuildList = removeDuplicates(newBuildList);
		
		for (int i=0;i<newBuildList.size();i++) {
			BuildListItem item = (BuildListItem) newBuildList.get(i);
			BuildListUtil.addToBuildList(origBuildList, item);
		}
		project.setBuildList(origBuildList);
	}

	/**
	 * Keeps the first item of each group that isEqual matches, in the original order. Example: [A,
	 * B, A2] with A2 equal to A yields [A, B]. The check is quadratic in the list length.
	 */
	private Vector removeDuplicates(Vector newBuildList) {
		Vector result = new Vector();
		
		for (int j=0;j<newBuildList.size();j++) {
			if (!contains(result, (BuildListItem)newBuildList.get(j))) {
				result.add(newBuildList.get(j));
			}
		}
		
		return result;
	}

	/**
	 * A linear scan that uses BuildListItem.isEqual rather than equals, so a match follows that
	 * method's idea of sameness.
	 */
	private boolean contains(Vector result, BuildListItem item) {
		for (int i=0;i<result.size();i++) {
			if (item.isEqual((BuildListItem)result.get(i))) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Same merge as loadFromProject, but it uses the filter's build-list items and skips the
	 * removeDuplicates pass.
	 */
	private void loadFromFilter(TPFContainer project, TPFProjectFilter filter, boolean clearBeforeAlter, Reply reply) {
		Vector origBuildList = project.getBuildList();
		if (clearBeforeAlter) origBuildList.clear();
		Vector newBuildList = filter.getBuildListItems();
		
		for (int i=0;i<newBuildList.size();i++) {
			BuildListItem item = (BuildListItem) newBuildList.get(i);
			BuildListUtil.addToBuildList(origBuildList, item);
		}
		project.setBuildList(origBuildList);
	}

	/**
	 * Looks the file up through the filter, and only a TPFFile result is added. A folder or no
	 * match produces -4, naming the filter and the path. action may be null when no action options
	 * were given.
	 */
	private void addSingleFile(TPFContainer project, TPFProjectFilter filter, ConnectionPath filePath, Action action, boolean useAsDefault, boolean clearBeforeAlter, Reply reply) {
		AbstractTPFResource res = 
			SelectionUtil.findFileOrFolder(filePath, false, filter, true, true);
		
		if (res != null && res instanceof TPFFile) {
			TPFFile file = (TPFFile)res;
			Vector origBuildList = project.getBuildList();

			// When clearing, use-as-default has no effect, because no existing items remain to
			// retarget.
			if (clearBeforeAlter) {
				origBuildList.clear();
			} else if (useAsDefault) {
				// change the action to that specified
				for (int i = 0; i < origBuildList.size(); i++) {
					// Every existing item is switched to the chosen action id before the new file
					// is added with the same action.
					BuildListItem item = (BuildListItem)origBuildList.get(i);
					item.setActionId(action.getId());
				}
			}

			BuildListUtil.addToBuildList(origBuildList,file,action);
			project.setBuildList(origBuildList);
		} else {
			customizeReply(reply, -4, 
					new String[] {
						filter.getName(),
						filePath.getPathWithFilterOrFileName()});
		}
	}
	



	/**
	 * Shorthand that lets the return code pick the message key.
	 */
	private static void customizeReply(Reply reply, int RC, String[] subVars) {
		customizeReply(reply, RC, null, subVars);
	}

	private static void customizeReply(Reply reply, int RC, String stringID, String[] subVars) {
		
		// An explicit key wins. Otherwise the code selects the key, and a code not listed leaves
		// it null.
		if (stringID == null) 
		{
			    switch (RC)
			    {
			      case 0:
			        stringID = "ModifyBuildListAction.ModifySuccessful";
			        break;
			        
			      case -1:
			    	stringID = "ModifyBuildListAction.missingParameter";
			    	break;
			    	
			      case -2:
			    	stringID = "ModifyBuildListAction.projectNotExists";
			    	break;  	
			    	
			      case -3:
			    	stringID = "ModifyBuildListAction.filterNotExists";
			    	break;  		
			    	
			      case -4:
			    	stringID = "ModifyBuildListAction.filterNotContainFile";
			    	break;  		
			    	
			      case -6:
			    	stringID = "ModifyBuildListAction.actionNotFound";
			    	break;  		  	
			    	
			      case -9:
			    	stringID = "ModifyBuildListAction.actionNotValidForExt";
			    	break;  	
			    	
			      case -7:
			    	stringID = "ModifyBuildListAction.invalidActionInfo";
			    	break;  	
			    	
			      case -8:
			      	stringID = "ModifyBuildListAction.actionInfoIgnored";
			      	break;  	
			      	
			      case -5:
			    	stringID = "ModifyBuildListAction.projectBuildMechanism";
			    	break;  		
			    	
			      case -10:
			    	stringID = "ModifyBuildListAction.subprojectNotExists";
			    	break; 
			    	
			      case -11:
			    	stringID = "ModifyBuildListAction.subfilterNotExists";
			    	break;  			    	
			    	
			      default:
			        break;  
			    	
			    }
		}
		
	    // A null reply drops the result silently.
	    if (reply != null) {
	        reply.customizeReply(RC, stringID, subVars);
	    }
	}

}
