/*
 * Implements a command-line action that adds an existing target environment to an existing
 * project, optionally making it the current one. getCmdLineParams declares the project name, the
 * target environment name and a set-as-current flag, and runWithEvent reads the parsed values from
 * the event by position. runWithEvent checks the project, then the target environment, then
 * whether the project already references it, and stops at the first failure with a negative return
 * code in the event's reply. On success it updates the project, queues a viewer refresh on the UI
 * thread and sets return code 0.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.BooleanOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.util.TPFModelUtil;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

public class AddTargetEnvironmentAction extends Action implements ITPFtoolAction {

	// command line parameters.
	//  <PROJECT_TAG_P>        Specifies the name of the project to which the Target Env will be added. MANDATORY
	private static final int POSITION_PROJECT = 0;
	
	//  <TARGET_ENV_TAG>			Specifies the Target Environment which will be added to the project. MANDATORY
	private static final int POSITION_TARGET_ENV = 1;
	
	//  <SET_AS_CURRENT_TAG>	Specifies that the target Environment is added as current.         OPTIONAL
	private static final int POSITION_SET_AS_CURRENT = 2;

	public AddTargetEnvironmentAction()
	{
	}

	/*
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() 
	{		
		// The POSITION_ constants 0, 1 and 2 match the order in which these two options and the
		// set-as-current flag are added to the bundle below, so any reordering has to be mirrored
		// in those constants.
		AbstractCmdLineOption[] params = new AbstractCmdLineOption[] {
							
			// <PROJECT_TAG_P>          			
			new StringOption(PROJECT_TAG_P, TPFtoolCmdResources.getString("project.name"),
			                TPFtoolCmdResources.getString("addTargetEnvAction.proj.des"), 
			                false, false, null, true),
		                
			// <TARGET_ENV_TAG>           				
			new StringOption(TARGET_ENV_TAG, TPFtoolCmdResources.getString("target.env.name"),
			                TPFtoolCmdResources.getString("addTargetEnvAction.targetEnvName.des"), 
			                false, false, null, true),
			};
			
			CmdLineOptionSet setAsCurrent = new CmdLineOptionSet(
				new AbstractCmdLineOption[]{
	            
					// <SET_AS_CURRENT_TAG>
					new BooleanOption(TPFtoolCmdResources.getString("addTargetEnvAction.setCurrent.tag"),
					                TPFtoolCmdResources.getString("addTargetEnvAction.setCurrent.des"),
					                false, false)
				},
				true);
				
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(new CmdLineOptionSet(params, false, 1));
		bundle.add(setAsCurrent);
		
		return bundle;
	}

	/*
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event event) 
	{
		// Events of any other type are ignored, so no reply is set for them.
		if(event instanceof TPFtoolCmdEvent)
		{
			TPFtoolCmdEvent tpftoolevent = (TPFtoolCmdEvent)event;
			AbstractCmdLineOption[] params = ((TPFtoolCmdEvent)event).params;
			
			TPFContainer project = null;
			String targetEnvName = "";
			boolean setAsCurrent = false;
			String projName = "";
			
			if(params[POSITION_PROJECT].hasValue())
			{
				// get project name
				projName = (String)params[POSITION_PROJECT].getValue();
				
				project = TPFModelUtil.getTPFProjectRoot().getProject(projName);
				// Only a TPFProject is accepted; a missing name or another TPFContainer type
				// returns -2 before the target environment is examined.
				if (project == null || !(project instanceof TPFProject))
				{
					tpftoolevent.reply.customizeReply(-2, 
					"addTargetEnvAction.msg.projNotExist", new String[]{projName});
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Error adding target environment to project. " +
											"Project '" + projName + "' does not exist." ,20);
					return;
				}
			}
			else
			{
				// Return code -1 is used for a missing required parameter, which the parser is
				// expected to reject before this point.
				tpftoolevent.reply.customizeReply(-1, 
					"addTargetEnvAction.msg.missingProjectInfo", new String[]{params[POSITION_PROJECT].getValueName()});
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Parameter (project name) is not set - should be caught by parser."
										, 20);
				return;
			}
			
			if (params[POSITION_TARGET_ENV].hasValue())
			{
				targetEnvName = (String)params[POSITION_TARGET_ENV].getValue();

				// The name must exist in the TargetSystemsManager registry; otherwise -4 is
				// returned and the project is left unchanged.
				TargetSystemObject tsObj = TargetSystemsManager.getInstance().getTargetSystem(targetEnvName);
				
				if (tsObj == null)
				{
					tpftoolevent.reply.customizeReply(-4, 
										"addTargetEnvAction.msg.TargetEnvNotExist", new String[]{targetEnvName, projName});
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Error adding target env to project. " +
										     "Target Environment " + targetEnvName + " does not exist" ,20);
					return;
				}
			}
			else
			{
				tpftoolevent.reply.customizeReply(-1, 
								"addTargetEnvAction.msg.missingTargetEnvInfo", new String[]{params[POSITION_TARGET_ENV].getValueName()});
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Error adding target env to project. " +
						"Missing Target Environment name" ,20);
				return;
			}
			
			if (params[POSITION_SET_AS_CURRENT].hasValue())
			{
				// Without the flag, the environment is added but not made current.
				setAsCurrent = ((Boolean)params[POSITION_SET_AS_CURRENT].getValue()).booleanValue();	
			}
			
			// A name the project already references is rejected with -3, so the add never creates
			// a duplicate reference.
			if (project.referencesTargetEnvironment(targetEnvName))
			{
				tpftoolevent.reply.customizeReply(-3, 
					"addTargetEnvAction.msg.targetEnvExists", new String[]{targetEnvName, projName});
				TPFCorePlugin.writeTrace(this.getClass().getName(), 
					"project already references target Environment" ,20);
				return;
			}
			
			// The model change happens here on the calling thread; only the viewer refresh is
			// deferred.
			project.addTargetEnvironment(targetEnvName, setAsCurrent);
			
			// The project is copied into a final local so the anonymous Runnable can capture it.
			final TPFContainer projectToRefresh = project;
			// asyncExec queues the refresh on the display thread and returns at once, so the
			// success reply below is set before the viewers refresh.
			Display.getDefault().asyncExec(new Runnable(){
				public void run() {
					TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(projectToRefresh);
				}
			});
			
			tpftoolevent.reply.customizeReply(0, "addTargetEnvAction.msg.addSuccess",
					new String[]{targetEnvName,projName});
			
			TPFCorePlugin.writeTrace(this.getClass().getName(), "target env " + targetEnvName + " successfully added to project "
								     + projName ,20);
		}
	}
}
