package com.ibm.tpf.menumanager.core;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IPluginRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;

/**
 * Reads the contexts and actions extension points once, on first getInstance, and caches per-view
 * engines, save objects and names, plus the action declarations.
 */
public class ExtensionPointManager {
	static ExtensionPointManager manager;
	private HashMap engineMap=new HashMap();
	private HashMap viewToNameMap=new HashMap();
	private HashMap ViewToSaveObj=new HashMap();
	private HashMap actionRegistry=new HashMap();
	private HashMap separateThreadRegistry=new HashMap();
	private ExtensionPointManager()
	{
		IPluginRegistry registry=Platform.getPluginRegistry();
		IConfigurationElement[] elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.contexts");
		for (int j=0;j<elements.length;j++)
		{
			// Only "context" elements count; within them only "subengine" and "save_obj" children.
			// A later contribution with the same view_id replaces the earlier map entry.
			if ("context".equals(elements[j].getName()))
			{
				String name=elements[j].getAttribute("name");
				String view_id=elements[j].getAttribute("view_id");
				IConfigurationElement[] children=elements[j].getChildren();
				for (int k=0;k<children.length;k++)
				{
					if ("subengine".equals(children[k].getName()))
					{
						// A class that fails to instantiate is printed and skipped, so getEngine
						// or getSaveObj can return null for a known view.
						try {
							ISubstitutionEngine engine=(ISubstitutionEngine)children[k].createExecutableExtension("class");
							engineMap.put(view_id, engine);
						} catch (CoreException e) {
							e.printStackTrace();
						}
						
					}
					else if ("save_obj".equals(children[k].getName()))
					{
						try {
							ISaveAble save_obj=(ISaveAble)children[k].createExecutableExtension("class");
							ViewToSaveObj.put(view_id, save_obj);
						}
						catch (CoreException e)
						{
							e.printStackTrace();
						}
						
					}
				}
				// The name is recorded even when the engine or save object could not be created.
				viewToNameMap.put(view_id, name);
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.actions");
		for (int j=0;j<elements.length;j++)
		{
			if ("action".equals(elements[j].getName()))
			{
				String id=elements[j].getAttribute("id");
				// The declaration is stored here and its class is only instantiated on the first
				// getAction call for this id.
				actionRegistry.put(id, elements[j]);
			}
		}
	}
	public static ExtensionPointManager getInstance()
	{
		if (manager==null)
		{
			manager=new ExtensionPointManager();
		}
		return manager;
	}
	public HashMap getEngineMap()
	{
		return engineMap;
	}
	public ISubstitutionEngine getEngine(String view_id)
	{
		return (ISubstitutionEngine)engineMap.get(view_id);
	}
	public String getViewName(String view_id) {
		return (String)viewToNameMap.get(view_id);
	}
	
	public HashMap getViewNameMap() {
		return viewToNameMap;
	}
	
	public HashMap getViewToSaveObj()
	{
		return ViewToSaveObj;
	}
	
	public ISaveAble getSaveObj(String view_id)
	{
		return (ISaveAble)ViewToSaveObj.get(view_id);
	}
	
	public HashMap getActionRegistry()
	{
		return actionRegistry;
	}
	
	/**
	 * The first call creates the action and replaces the registry entry with it, so later calls
	 * return the same instance. If creation fails, null is returned and the declaration stays, so
	 * the next call tries again.
	 */
	public IAction getAction(String id)
	{
		Object element=actionRegistry.get(id);
		if (element!=null&&element instanceof IConfigurationElement)
		{
			try {
				IAction action=(IAction)((IConfigurationElement)element).createExecutableExtension("class");
				actionRegistry.put(id, action);
				// A missing attribute gives false, since Boolean(String) is true only for "true"
				// ignoring case.
				separateThreadRegistry.put(id, new Boolean(((IConfigurationElement)element).getAttribute("separateThread")));
				return action;
			} catch (CoreException e) {
				e.printStackTrace();
			}
			
		}
		else if (element!=null&&element instanceof IAction)
		{
			return (IAction)element;
		}
		return null;
	}
	
	/**
	 * Also false for ids whose action has not yet been created through getAction, because the flag
	 * is only recorded there.
	 */
	public boolean isSeparateThread(String id)
	{
		Boolean val=(Boolean)separateThreadRegistry.get(id);
		if (val!=null)
		{
			return val.booleanValue();
		}
		return false;
	}
	/**
	 * 
	 * @return array of all contributions to sources point
	 */
	public static ISourceList[] getAllSourceListContributions()
	{
		// Creates fresh instances on every call and caches nothing; contributions whose class
		// fails are left out of the array.
		Vector sources=new Vector();
		IPluginRegistry registry=Platform.getPluginRegistry();
		IConfigurationElement[] elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.contexts");
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.sources");
		for (int j=0;j<elements.length;j++)
		{
			if ("sources".equals(elements[j].getName()))
			{
				String id=elements[j].getAttribute("id");
				try {
					ISourceList list=(ISourceList)elements[j].createExecutableExtension("class");
					sources.addElement(list);
				} catch (CoreException e) {
					e.printStackTrace();
				}
				
			}
		}
		ISourceList[] allSourceContributors=new ISourceList[sources.size()];
		sources.toArray(allSourceContributors);
		return allSourceContributors;
	}
}
