package com.ibm.tpf.core.TPFtoolMain;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.osgi.framework.Bundle;

/**
 * this class will load the outside sub-section actions defined by other plugins as an extension point of TPFproject
 */
class LoadOutsiderAction implements Runnable
{
	String classID;
	String pluginID;
	IAction result;
	public LoadOutsiderAction (String classID, String pluginID)
	{
		this.classID=classID;
		this.pluginID=pluginID;
	}
	
	/**
	 * Called through Display.syncExec from ServiceDetails. On any caught failure, result stays
	 * null, and getLoadedAction() returns that null.
	 */
	public void run()
	{
		Bundle bundle=Platform.getBundle(pluginID);
		try
		{
			Class actionClass=bundle.loadClass(classID);
			if (actionClass!=null)
			{
				// The class needs an accessible no-argument constructor and must implement
				// IAction; a ClassCastException is not caught here.
				result=(IAction)actionClass.newInstance();
			}
		}
		catch (ClassNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public IAction getLoadedAction()
	{
		return result;
	}
}
