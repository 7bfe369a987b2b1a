package com.ibm.tpf.core.TPFtoolMain;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import java.util.HashMap;

import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Display;

/**
 * Using the information in this object, you can determine which way to run the TPFtool
 * service: either thru menumanager or thru reflection, and how to get the instance of needed
 * action/menumanageraction.
 */
public class ServiceDetails {

	/**
	 * These are the values compared against runMethod and getInstanceMethod.
	 */
	public static int THRU_TPFTOOL = 0;
	public static int THRU_MENUMANAGER = 1;
	
	private String serviceName;
	//This could be changed to the IMenuManagerAction, which has a getName() and getIActionId(),
	//but I think getting the IActionId works if you know it from the xml			
	private String menuManagerAction;
	private IAction actionInstance = null;
	private IMenuManagerAction actionItem = null;
	private int runMethod;
	private int getInstanceMethod;
	
	//r/c thru menuManager
	static MenuAccessInterface maInterface;
	/**
	 * Static, so each menu manager lookup overwrites the references shared by all instances.
	 */
	static ExtensionPointManager exPtMjr;
	
	private String menuManager_actionID;
	private String actualClassID;
        private String pluginID;

	/**
	 * Used when you have the actual class's name, but not the menuManager_actionID.
	 * Helps getActionInstance() get the instance of the class's name.
	 * @param serviceName
	 * @param actualClassID
	 */
	public ServiceDetails(
		String serviceName,
		String actualClassID) {

		// Both methods are THRU_TPFTOOL and pluginID stays null, so getActionInstance() creates
		// the action with Class.forName.
		this(serviceName, THRU_TPFTOOL, THRU_TPFTOOL, "", actualClassID); //$NON-NLS-1$
	}
	
        /**
         * Used when you have the actual class's name, but not the menuManager_actionID.
         * Helps getActionInstance() find the action of the class's name.
         * 
         * Same as the constructor above; only difference is for scenario of wanting to instantiate
         * an action from other plugin.
         * 
         * @param serviceName
         * @param actualClassID
         */
        public ServiceDetails(
                String serviceName,
                String actualClassID,
                String pluginID) {
                
                this(serviceName, THRU_TPFTOOL, THRU_TPFTOOL, "", actualClassID); //$NON-NLS-1$

                // Setting pluginID after delegation makes getActionInstance() load the class
                // through LoadOutsiderAction on the display thread instead of Class.forName.
                this.pluginID = pluginID;
        }
        
	
	/**
     * Creates the details with all values given explicitly.
     * 
     * @param serviceName
     * @param runMethod
     * @param getInstanceMethod
     * @param menuManager_actionID
     * @param actualClassID
     */
    public ServiceDetails(
		String serviceName,
		int runMethod,
		int getInstanceMethod,
		String menuManager_actionID,
		String actualClassID) {

		this.serviceName = serviceName;
		this.runMethod = runMethod;
		this.getInstanceMethod = getInstanceMethod;
		this.menuManager_actionID = menuManager_actionID;
		this.actualClassID = actualClassID;
	}

	/**
	 * Used when you have the menuManager_actionID, but not the class's name.
	 * Helps getActionInstance() get the instance of the class's name via menuManager.
	 */
	public ServiceDetails(String menuManager_actionID) {
		//Note: Assume that the MENUMANAGER_RUN method will have to be used as well.
		
		this(null, THRU_MENUMANAGER, THRU_MENUMANAGER, menuManager_actionID, null);
		// The lookup runs in the constructor because serviceName is taken from the matching item.
		// If no action ID matches, serviceName stays null.
		getActionInstance();

		//Now that you have the item, get the name		
		if (actionItem != null)
			this.serviceName = actionItem.getName();
	}
		
	/**
	 * @return the instance of the action represented by this class
	 */
	public IAction getActionInstance() {

		//if the action is already get, just return the action
		if (actionInstance != null)
			return actionInstance;


		// Only a non-null instance is cached, so a call that found nothing repeats the lookup or
		// reflection next time.
		if (getInstanceMethod == THRU_MENUMANAGER) {
			
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Begin getActionInstance() thru menumanager.", 100); //$NON-NLS-1$
			
			maInterface = MenuAccessInterface.getInstance();
			exPtMjr = ExtensionPointManager.getInstance();
			
			HashMap map = maInterface.getIdToActionMap();
			Object[] keys = map.keySet().toArray();
			for (int i = 0; i < keys.length; i++)
			{
				Object obj = map.get(keys[i]);
				
				//All entries in this particular map should be of type IMenuManagerAction
				if (obj instanceof IMenuManagerAction)
				{
					IMenuManagerAction item = (IMenuManagerAction) obj;
					// Matching ignores case, and the first match in HashMap iteration order wins.
					// That order is unspecified, so IDs that differ only in case may resolve to
					// either entry.
					if (item.getIActionId().equalsIgnoreCase(menuManager_actionID))
					{
						//this action entry is what you want
						if (TPFCorePlugin.DEBUG)
							TPFCorePlugin.writeTrace(this.getClass().getName(), "Found the actionItem from MenuManager", 150); //$NON-NLS-1$
						
						// actionItem is kept only when running through the menu manager, so
						// getActionItem() returns null otherwise. actionInstance is still set in
						// both cases.
						if (runMethod == THRU_MENUMANAGER)
						{
							//The action is running thru menuManager
							if (TPFCorePlugin.DEBUG)
								TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved actionItem found from MenuManager, since the action's runMethod == THRU_MENUMANAGER", 150); //$NON-NLS-1$
							
							actionItem = item;
						}
						
						this.actionInstance = exPtMjr.getAction(item.getIActionId());
						if (TPFCorePlugin.DEBUG)
							TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved action instance acquired from MenuManager via action item.", 150); //$NON-NLS-1$
						break;
					}
				}
				
			}
			
		}
		else
		{
			//just need to instantiate the class to get its instance
			if (TPFCorePlugin.DEBUG)
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Begin getActionInstance() via reflection.", 100); //$NON-NLS-1$
			
			//need to be careful of illegal exceptions here
			try
			{
				Class actionClass = null;
				if (pluginID != null)
				{//implies that the action is from other plugin
				        LoadOutsiderAction getActionClass=new LoadOutsiderAction(actualClassID, pluginID);
				        // syncExec blocks until the load finishes on the display thread. Failures
				        // inside are caught there and leave actionInstance null.
				        Display.getDefault().syncExec(getActionClass);
                                        actionInstance=getActionClass.getLoadedAction();
				}
				else
				{//implies the TPFtool is using TPFtool core classes
					// Needs a public no-argument constructor. A class that is not an IAction
					// throws ClassCastException, which the general Exception handler below
					// catches.
					actionClass = Class.forName(actualClassID);
					actionInstance = (IAction) actionClass.newInstance();
				}
			

				if (TPFCorePlugin.DEBUG)
					TPFCorePlugin.writeTrace(this.getClass().getName(), "Saved action instance created via reflection.", 150); //$NON-NLS-1$
			}
			catch (ClassNotFoundException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Invalid class to instantiate via reflection: " + e.getMessage(), 20); //$NON-NLS-1$
			}
			catch (InstantiationException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + e.getMessage(), 20); //$NON-NLS-1$
			}
			catch (IllegalAccessException e)
			{
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + e.getMessage(), 20); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				// Catches the remaining runtime failures. Every failure path only writes a trace,
				// and the method returns null.
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Instantiation via reflection failed: " + e.getMessage(), 20); //$NON-NLS-1$
			}
		}
		
		return actionInstance;
	}

	
	public int getRunMethod() {
		return runMethod;
	}

	public IMenuManagerAction getActionItem() {
		return actionItem;
	}

	public String getServiceName() {
		return serviceName;
	}

}
