/*
 * Handles a tool command that deletes one named target environment, or every one with the all
 * flag, and can also delete the option sets they reference. The positional parameters are checked
 * first: the name and the all flag must not both be missing or both be given. Only environments
 * whose persistence level is 1 are deleted, and project references to each deleted name are
 * updated. The result goes to the event's reply as a return code and message: 0 success, 1
 * referenced option sets deleted, 2 strings reported in the detailed message, -1 no target, -2
 * unknown name, -3 conflicting options, -4 nothing deletable.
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
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

public class TPFDeleteTargetEnvironment extends Action implements ITPFtoolAction 
{

	Item       buildingBlockList  =      null;
	
	public TPFDeleteTargetEnvironment() 
	{
	}

	public CmdLineOptionBundle getCmdLineParams() 
	{	
		// The option order in this bundle sets the positions runWithEvent reads: index 0 is the
		// name, 1 the all flag, 2 the referenced-option-sets flag, so reordering breaks those
		// lookups.
		CmdLineOptionSet nameOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]
				{
					new StringOption(TARGET_ENV_TAG, TPFtoolCmdResources.getString("target.env.name"), 
TPFtoolCmdResources.getString("TPFDeleteTargetEnv.TargetEnv.desc"), true, false, null, true)
				}, false, 0);
		
		CmdLineOptionSet booleanOptions = new CmdLineOptionSet(new AbstractCmdLineOption[]
				{
					new BooleanOption(ALL_TARGET_ENV_TAG, TPFtoolCmdResources.getString("TPFDeleteTargetEnv.AllTargetEnv.desc"), true, false),
					new BooleanOption(REFERENCED_OPTION_SET_TAG, TPFtoolCmdResources.getString("TPFDeleteTargetEnv.ReferencedOptions.desc"),
							true, false)
				}, false);
		
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(nameOptions);
		bundle.add(booleanOptions);
		return bundle;
	}

	public void runWithEvent(final Event event) 
	{		
		if (event != null)
		{
			if (event instanceof TPFtoolCmdEvent)
			{			
				boolean anyDeleted = false;
				PreferencePersistenceManager mgr = PreferencePersistenceManager.getInstance();
				TargetSystemsManager tsmgr = TargetSystemsManager.getInstance();
				SystemMessage detailed_message;
				Vector referencedOptionSets = new Vector();
				TargetSystemObject currentTargetEnv;
				boolean allTargetEnv = false;
				boolean deleteReferencedOptionSets = false;
				String targetEnvName = null;
				
				// Message for plain success; later branches replace it, and it is written to the
				// reply at the end even when nothing failed.
				detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6604"); //$NON-NLS-1$
	
				((TPFtoolCmdEvent)event).reply.setRC(0);
				
				AbstractCmdLineOption[] given_arguments = ((TPFtoolCmdEvent)event).params;
				
				// Both boolean values are cast straight to Boolean and unboxed, so these options
				// must always carry a value.
				allTargetEnv = ((Boolean)given_arguments[1].getValue()).booleanValue();
				deleteReferencedOptionSets = ((Boolean)given_arguments[2].getValue()).booleanValue();
				
				// With neither a name nor the all flag there is nothing to delete, so the tool
				// stops with -1.
				if(!given_arguments[0].hasValue() && !allTargetEnv)
				{
					detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6606");  //$NON-NLS-1$
					((TPFtoolCmdEvent)event).reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					((TPFtoolCmdEvent)event).reply.setRC(-1);
					return; 
				}
				
				// A name together with the all flag is ambiguous, so the tool stops with -3 before
				// deleting anything.
				if(allTargetEnv && given_arguments[0].hasValue())
				{
					detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6608");		 //$NON-NLS-1$
					((TPFtoolCmdEvent)event).reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
					((TPFtoolCmdEvent)event).reply.setRC(-3);
					return;
				}
				
				if(given_arguments[0].hasValue()) 
				{
					targetEnvName = (String)given_arguments[0].getValue();
				}			
				
				if(allTargetEnv)
				{
					Vector targetEnvs = tsmgr.getTargetSystems();
					for(int i = 0; i < targetEnvs.size(); i++)
					{
						currentTargetEnv = (TargetSystemObject)targetEnvs.get(i);
						// only target environments with persistence level 1 get deleted
						if(currentTargetEnv.getPersistenceLevel() == 1)
						{
							anyDeleted = true;
							if(deleteReferencedOptionSets)
							{
								// addAll gathers results across every deleted environment, whereas
								// the single-name branch simply assigns its one result.
								referencedOptionSets.addAll(TargetSystemUtil.deleteReferencedBuildingBlocks(currentTargetEnv, mgr));
								detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6605"); //$NON-NLS-1$
								((TPFtoolCmdEvent)event).reply.setRC(1);
							}
							currentTargetEnv.delete(mgr, true, true, true);
							// The name is read after delete and is used to update project
							// references to the removed environment.
							TargetSystemUtil.updateReferencesToTargetSystemInProjects(currentTargetEnv.getName(), false);
						}
					}
					// If no environment had persistence level 1, the code becomes -4 even though
					// the options were valid.
					if(!anyDeleted)
					{
						detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6615"); //$NON-NLS-1$
						((TPFtoolCmdEvent)event).reply.setRC(-4);
					}
				}
				else
				{
					currentTargetEnv = tsmgr.getTargetSystem(targetEnvName);
					if(currentTargetEnv == null)
					{
						detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6607"); //$NON-NLS-1$
						// The unknown name is put into the message text before it is copied into
						// the reply.
						detailed_message.makeSubstitution(targetEnvName);
						((TPFtoolCmdEvent)event).reply.setRC(-2);
						((TPFtoolCmdEvent)event).reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));
						return;
					}
					else
					{
						// An existing environment at another persistence level is left in place
						// and reported with -4 and message TPFC6616.
						if(currentTargetEnv.getPersistenceLevel() == 1)
						{
							anyDeleted = true;
							if(deleteReferencedOptionSets)
							{
								referencedOptionSets = TargetSystemUtil.deleteReferencedBuildingBlocks(currentTargetEnv, mgr);
								detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6605"); //$NON-NLS-1$
								((TPFtoolCmdEvent)event).reply.setRC(1);
							}
							currentTargetEnv.delete(mgr, true, true, true);
							TargetSystemUtil.updateReferencesToTargetSystemInProjects(currentTargetEnv.getName(), false);
						}
						if(!anyDeleted)
						{
							detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6616"); //$NON-NLS-1$
							detailed_message.makeSubstitution(targetEnvName);
							((TPFtoolCmdEvent)event).reply.setRC(-4);
						}
					}
				}
				
				String returnString = ""; //$NON-NLS-1$
				// Only String elements are joined, with no separator, so the results "A" and "B"
				// become "AB".
				for(int i = 0; i < referencedOptionSets.size(); i++)
				{
					if( referencedOptionSets.get(i) instanceof String ) 
					{
						returnString += (String)referencedOptionSets.get(i);
					}
				}
				// Any joined text replaces the return code with 2, overriding a 1 set during
				// deletion, and switches the message to TPFC6609.
				if(!returnString.equals("")) //$NON-NLS-1$
				{
					((TPFtoolCmdEvent)event).reply.setDetailedMsg(returnString);
					detailed_message = TPFCorePlugin.getDefault().getPluginMessage("TPFC6609"); //$NON-NLS-1$
					((TPFtoolCmdEvent)event).reply.setRC(2);
				}
				((TPFtoolCmdEvent)event).reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(detailed_message));				
			}
		}
	}

}
