/*
 * Loads an IAction from another plugin as a Runnable: run finds the plugin descriptor for the
 * plugin ID, loads the class ID with that plugin's class loader and instantiates it.
 * getLoadedAction gives that instance only after run has finished, and null before then or when
 * loading failed.
 */
package com.ibm.tpf.core.TPFtoolMain;

import org.eclipse.core.runtime.IPluginDescriptor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;

	  class LoadOutsiderAction implements Runnable{
		 
		  String classID;
		  String pluginID;
		  IAction result;
		  
		  public LoadOutsiderAction(String classID, String pluginID){
			  this.classID=classID;
			  this.pluginID=pluginID;
		  }
		  
		  public void run(){
			  IPluginDescriptor desc = Platform.getPluginRegistry().getPluginDescriptor(pluginID);
			  try {
				  Class actionClass = desc.getPluginClassLoader().loadClass(classID);

				  if (actionClass != null) {
					  // newInstance calls the class's no-argument constructor; each exception
					  // caught below leaves result null.
					  result = (IAction) actionClass.newInstance();
				  }
			  } catch (ClassNotFoundException e) {
				  e.printStackTrace();
			  } catch (InstantiationException e) {
				  e.printStackTrace();
			  } catch (IllegalAccessException e) {
				  e.printStackTrace();
			  }
		  }
		  
		  public IAction getLoadedAction(){
			  return result;
		  }
	  }
