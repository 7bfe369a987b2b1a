/*
 * Describes one TPFtool service and lazily supplies its IAction, either by looking it up in the
 * menu manager's id-to-action map or by instantiating a class by name. The five-argument
 * constructor sets every field but pluginID, and the other constructors delegate to it. The
 * one-argument form selects the menu-manager path for both fetching and running, and resolves the
 * action at once to take the service name from its ActionItem. getActionInstance caches a non-null
 * result, while failures are only traced.
 */
package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ActionItem;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

/**
 * This class holds the information for the service name, action id of it if 
 * implemented using MenuMgr, and whether the action instance is obtained
 * through the normal way (reflection), or the MenuMgr way.
 * 
 */
public class ServiceDetails
{
	/**
	 * These are the two modes held by runMethod and getInstanceMethod; getActionInstance compares
	 * getInstanceMethod against THRU_MENUMANAGER and treats any other value as the reflection
	 * path.
	 */
	public static int THRU_TPFTOOL = 0;
	public static int THRU_MENUMANAGER = 1;
	/**
	 * Static, so shared by every instance and reassigned on each menu-manager lookup.
	 */
	static MenuAccessInterface maInterface;
	static ExtensionPointManager exPtMjr;
	
	private String serviceName;
	private String menuManagerAction;
	private IAction actionInstance = null;
	/**
	 * Filled only when a menu-manager lookup matches and runMethod is also THRU_MENUMANAGER.
	 */
	private ActionItem actionItem = null;
	private int runMethod;
	private int getInstanceMethod;
	private String menuManager_actionID;
	private String actualClassID;
	private String pluginID;
		
	public ServiceDetails(String serviceName, String actualClassID)
	{
		this(serviceName, THRU_TPFTOOL, THRU_TPFTOOL, "", actualClassID);
	}

	public ServiceDetails(String serviceName, String actualClassID, String pluginID)
	{
		// A non-null pluginID switches reflection loading to LoadOutsiderAction, run on the
		// display thread.
		this(serviceName, THRU_TPFTOOL, THRU_TPFTOOL, "", actualClassID);
		this.pluginID = pluginID;
	}

	
	public ServiceDetails(String serviceName, int runMethod, int getInstanceMethod, String menuManager_actionID, String actualClassID)
	{
		this.serviceName = serviceName;
		this.runMethod = runMethod;
		this.getInstanceMethod = getInstanceMethod;
		this.menuManager_actionID = menuManager_actionID;
		this.actualClassID = actualClassID;
	}

	public ServiceDetails(String menuManager_actionID)
	{
		this(null, THRU_MENUMANAGER, THRU_MENUMANAGER, menuManager_actionID, null);
		// Resolves the action at once; serviceName stays null when no ActionItem matched.
		getActionInstance();
		if (actionItem != null)
		{
			 serviceName = actionItem.name;
		}
	}

	
	public IAction getActionInstance()
	{
		if (actionInstance == null)
		{
			if (getInstanceMethod == THRU_MENUMANAGER)
			{
				//get it from menu manager
				
				if (TPFCorePlugin.DEBUG) 
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Begin getActionInstance() thru menumanager.", 100);
				
				maInterface = MenuAccessInterface.getInstance();
				exPtMjr = ExtensionPointManager.getInstance();
				HashMap map = maInterface.getIdToActionMap();
				// Walks an array copy of the keys, fetching each value from the live map; values
				// that are not ActionItems are skipped.
				Iterator iter = Arrays.asList(map.keySet().toArray()).iterator();
				while (iter.hasNext())
				{
					Object obj = map.get(iter.next());
					if (obj instanceof ActionItem)
					{
						ActionItem ai = (ActionItem) obj;
						
						// The match ignores case, and the break keeps the first hit, so HashMap
						// order decides which one wins if several match.
						if (ai.iaction_id.equalsIgnoreCase(menuManager_actionID))
						{
							if (TPFCorePlugin.DEBUG) 
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Found the actionItem from MenuManager", 150);
							
							if (runMethod == THRU_MENUMANAGER)
							{
								if (TPFCorePlugin.DEBUG) 
									TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved actionItem found from MenuManager, since the action's runMethod == THRU_MENUMANAGER", 150);
								
								actionItem = ai;
							}
							actionInstance = exPtMjr.getAction(ai.iaction_id);
		
							
							if (TPFCorePlugin.DEBUG) 
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved action instance acquired from MenuManager via action item.", 150);
		
							
							break;
						}
					}
				}
			}
			else
			{
				//get it from reflection
				
				if (TPFCorePlugin.DEBUG) 
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Begin getActionInstance() via reflection.", 100);
				
				try
				{
				    if (pluginID == null)
				    {
				        Class actClass = null;
						// Needs a class visible to Class.forName and a public no-argument
						// constructor for newInstance.
						actClass = Class.forName(actualClassID);
						actionInstance = (IAction) actClass.newInstance();
				    }
				    else
				    {
				        LoadOutsiderAction lOAs = new LoadOutsiderAction(actualClassID, pluginID);
				        // syncExec blocks until the runnable finishes on the UI thread, so
				        // getLoadedAction reads its finished result.
				        Display.getDefault().syncExec(lOAs);
				        actionInstance = lOAs.getLoadedAction();
				    }
				    
					if (TPFCorePlugin.DEBUG) 
						TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved action instance created via reflection.", 150);

				}
				catch (ClassNotFoundException cnfe)
				{
				    TPFCorePlugin.writeTrace(this.getClass().getName(), "Invalid class to instantiate via reflection: " + cnfe.getMessage(), 20);
				}
				catch (InstantiationException ie)
				{
	                TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + ie.getMessage(), 20);
				}
				catch (IllegalAccessException iae)
				{
	                TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + iae.getMessage(), 20);
				}
				catch (Exception e)
				{
				    TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + e.getMessage(), 20);
				}
				
			}

		}
		// Null when nothing was found or created.
		return actionInstance;
	}
	
	public int getRunMethod()
	{
		return runMethod;
	}
	
	public ActionItem getActionItem()
	{
		return actionItem;
	}
	public String getServiceName() {
		return serviceName;
	}

}
