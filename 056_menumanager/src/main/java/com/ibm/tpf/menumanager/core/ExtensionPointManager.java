/*
 * Reads the Menu Manager's Eclipse extension points once, in the private constructor reached
 * through getInstance, and keeps the results in maps keyed by view id, context name, action id or
 * dynamic group id. Some contributions are created at load time: substitution engines, save
 * objects, context classes, the first dataset filter manager that loads, save handlers and
 * listeners. Others are stored as configuration elements and created the first time a getter asks
 * for them; the created object is cached, so later calls return the same instance. Getters hand
 * out the live maps and vectors held in the fields. Sources contributions are not cached: each
 * call to getAllSourceListContributions reads the registry again and creates new objects.
 */
package com.ibm.tpf.menumanager.core;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.menumanager.extensionpoint.api.ISaveAble;
import com.ibm.tpf.menumanager.extensionpoint.api.ISourceList;

import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import com.ibm.tpf.menumanager.extensionpoint.api.IActionEventHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IConfigurationSaveHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IContext;
import com.ibm.tpf.menumanager.extensionpoint.api.IDatasetFilterManager;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.menumanager.extensionpoint.api.IRemoteActionHandler;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import java.util.LinkedHashMap;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;

public class ExtensionPointManager {
	/**
	 * Set by the first getInstance call and never reset in this class, so the registry is scanned
	 * only once.
	 */
	static ExtensionPointManager manager;
	private HashMap engineMap=new HashMap();
	private HashMap viewToNameMap=new HashMap();
	private HashMap ViewToSaveObj=new HashMap();
	private HashMap actionRegistry=new HashMap();
	private HashMap separateThreadRegistry=new HashMap();
	/**
	 * The maps declared below the constructor are already built when this body runs, because Java
	 * runs instance field initializers before the constructor body.
	 */
	private ExtensionPointManager()
	{
		IExtensionRegistry registry=Platform.getExtensionRegistry();
		IConfigurationElement[] elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.contexts");
		for (int j=0;j<elements.length;j++)
		{
			// Only elements named "context" are read; any other element under this point is
			// ignored.
			if ("context".equals(elements[j].getName()))
			{
				String name=elements[j].getAttribute("name");
				String view_id=elements[j].getAttribute("view_id");
				IConfigurationElement[] children=elements[j].getChildren();
				for (int k=0;k<children.length;k++)
				{
					// Children are keyed by the context's view_id, so a later context with the
					// same view_id overwrites the earlier entry in each map.
					if ("subengine".equals(children[k].getName()))
					{
						try {
							ISubstitutionEngine engine=(ISubstitutionEngine)children[k].createExecutableExtension("class");
							engineMap.put(view_id, engine);
						} catch (CoreException e) {
							// A failed engine leaves no entry, so getEngine returns null for that
							// view.
							e.printStackTrace();
						}
						
					}
					else if ("remote_handler".equals(children[k].getName()))
					{
						// Only the configuration element is stored here; create() swaps in the
						// handler object on the first getRemoteActionHandler call.
						remoteHandlerMap.put(view_id, children[k]);
					}
					else if ("event_handler".equals(children[k].getName()))
					{
						eventHandlerMap.put(view_id, children[k]);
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
				// The class attribute is optional, so contextMap holds only contexts that name a
				// class and load successfully.
				if (elements[j].getAttribute("class") != null)
				{
					try {
						contextMap.put(name, elements[j].createExecutableExtension("class"));
					} catch (CoreException e) {
						e.printStackTrace();
					}
				}
				// Counted for every context element, including those without a class or whose
				// class failed to load.
				contextCount++;
				viewToNameMap.put(view_id, name);
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.actions");
		for (int j=0;j<elements.length;j++)
		{
			if ("action".equals(elements[j].getName()))
			{
				String id=elements[j].getAttribute("id");
				// The same element goes into both maps: getAction replaces the actionRegistry
				// entry with the IAction, while actionDeclarations keeps the element so isDeclared
				// can still read its attributes.
				actionRegistry.put(id, elements[j]);
				actionDeclarations.put(id, elements[j]);
				String pluginId=elements[j].getContributor().getName();
				// Action ids are grouped by contributing plug-in; the LinkedHashMap keeps plug-ins
				// in the order they were first seen.
				Vector ids=(Vector)pluginToActionIds.get(pluginId);
				if (ids==null)
				{
					ids=new Vector();
					pluginToActionIds.put(pluginId, ids);
				}
				ids.addElement(id);
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.dynamicgroups");
		for (int j=0;j<elements.length;j++)
		{
			if ("dynamicgroup".equals(elements[j].getName()))
			{
				dynamicGroupRegistry.put(elements[j].getAttribute("id"), elements[j]);
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.datasetfilters");
		// The loop stops once a manager has been created; a contribution that fails lets the next
		// one try. The datasetActions flag is read from the same element that succeeded.
		for (int j=0;j<elements.length&&datasetFilterManager==null;j++)
		{
			try {
				datasetFilterManager=(IDatasetFilterManager)elements[j].createExecutableExtension("class");
				datasetActionsEnabled="true".equalsIgnoreCase(elements[j].getAttribute("datasetActions"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.savehandlers");
		for (int j=0;j<elements.length;j++)
		{
			try {
				// A handler that fails to load is skipped, and the rest are still added.
				saveHandlers.addElement((IConfigurationSaveHandler)elements[j].createExecutableExtension("class"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.rtclisteners");
		for (int j=0;j<elements.length;j++)
		{
			try {
				rtcListeners.addElement((ISystemRemoteChangeListener)elements[j].createExecutableExtension("class"));
			} catch (CoreException e) {
				e.printStackTrace();
			}
		}
	}

	private HashMap remoteHandlerMap=new HashMap();
	private HashMap eventHandlerMap=new HashMap();
	private HashMap contextMap=new HashMap();
	private int contextCount=0;
	private HashMap actionDeclarations=new HashMap();
	private LinkedHashMap pluginToActionIds=new LinkedHashMap();
	private HashMap dynamicGroupRegistry=new HashMap();
	private HashMap dynamicGroups=new HashMap();
	private IDatasetFilterManager datasetFilterManager;
	private boolean datasetActionsEnabled=false;
	private Vector<IConfigurationSaveHandler> saveHandlers=new Vector<IConfigurationSaveHandler>();
	private Vector<ISystemRemoteChangeListener> rtcListeners=new Vector<ISystemRemoteChangeListener>();

	/**
	 * Lazy creation shared by the handler getters. A missing key returns null, and an
	 * already-created object is returned as is. A stored element is instantiated from its class
	 * attribute and replaces the map entry. If creation fails, null is returned and the element
	 * stays in place, so the next call tries again.
	 */
	private static Object create(HashMap map, Object key)
	{
		Object element=map.get(key);
		if (element instanceof IConfigurationElement)
		{
			try {
				Object created=((IConfigurationElement)element).createExecutableExtension("class");
				map.put(key, created);
				return created;
			} catch (CoreException e) {
				e.printStackTrace();
				return null;
			}
		}
		return element;
	}

	/** The remote action handler contributed for the given view, or null. */
	public IRemoteActionHandler getRemoteActionHandler(String view_id)
	{
		return (IRemoteActionHandler)create(remoteHandlerMap, view_id);
	}

	/** The action event handler contributed for the given view, or null. */
	public IActionEventHandler getActionEventHandler(String view_id)
	{
		return (IActionEventHandler)create(eventHandlerMap, view_id);
	}

	/** Context name to its IContext (contexts that name a class). */
	public HashMap getContextMap()
	{
		return contextMap;
	}

	/** True when more than one context is contributed. */
	public boolean isMultiContextEnvironment()
	{
		return contextCount>1;
	}

	/** Dynamic group id to its declaration. */
	public HashMap getDynamicGroupRegistry()
	{
		return dynamicGroupRegistry;
	}

	/**
	 * Created groups are cached in dynamicGroups rather than in dynamicGroupRegistry. The registry
	 * therefore keeps its configuration elements, which getDynamicGroupDescription and
	 * getDynamicGroupByActionID read. A failed creation caches nothing and is retried on the next
	 * call.
	 */
	public IDynamicGroup getDynamicGroup(String id)
	{
		if (id==null)
		{
			return null;
		}
		Object group=dynamicGroups.get(id);
		if (group==null)
		{
			IConfigurationElement element=(IConfigurationElement)dynamicGroupRegistry.get(id);
			if (element!=null)
			{
				try {
					group=element.createExecutableExtension("class");
					dynamicGroups.put(id, group);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
		return (IDynamicGroup)group;
	}

	public String getDynamicGroupDescription(String id)
	{
		IConfigurationElement element=(IConfigurationElement)dynamicGroupRegistry.get(id);
		return element==null ? null : element.getAttribute("description");
	}

	/** The id of the dynamic group that is shown for the given IAction id, or null. */
	public String getDynamicGroupByActionID(String actionId)
	{
		if (actionId==null)
		{
			return null;
		}
		// Linear scan in HashMap order; if two groups declare the same actionId, which one is
		// returned is not defined.
		java.util.Iterator iter=dynamicGroupRegistry.values().iterator();
		while (iter.hasNext())
		{
			IConfigurationElement element=(IConfigurationElement)iter.next();
			if (actionId.equals(element.getAttribute("actionId")))
			{
				return element.getAttribute("id");
			}
		}
		return null;
	}

	public IDatasetFilterManager getDatasetFilterManager()
	{
		return datasetFilterManager;
	}

	public boolean isDatasetFilteringEnabled()
	{
		return datasetFilterManager!=null;
	}

	public boolean isDatasetActionsEnabled()
	{
		return datasetActionsEnabled;
	}

	public Vector<IConfigurationSaveHandler> getConfigurationSaveHandlers()
	{
		return saveHandlers;
	}

	public Vector<ISystemRemoteChangeListener> getRTCListeners()
	{
		return rtcListeners;
	}

	/** Ids of the plug-ins that contribute IActions. */
	public Vector getIActionPluginIDs()
	{
		// A new Vector built from the key set, in the order the plug-ins were first seen; changing
		// it does not touch the registry.
		return new Vector(pluginToActionIds.keySet());
	}

	public Vector getIActionIDsForPluginID(String pluginId)
	{
		Vector ids=(Vector)pluginToActionIds.get(pluginId);
		// An unknown plug-in gets a fresh empty Vector; a known one gets the live Vector stored in
		// the map.
		return ids==null ? new Vector() : ids;
	}

	private boolean isDeclared(String id, String attribute)
	{
		IConfigurationElement element=(IConfigurationElement)actionDeclarations.get(id);
		// Only a case-insensitive "true" counts; an undeclared action or a missing attribute gives
		// false.
		return element!=null && "true".equalsIgnoreCase(element.getAttribute(attribute));
	}

	public boolean doesSupportMultiOutput(String id)
	{
		return isDeclared(id, "multiOutput");
	}

	public boolean doesSupportAsciiConversion(String id)
	{
		return isDeclared(id, "asciiConversion");
	}
	/**
	 * The first call builds the manager and scans every extension point before returning.
	 */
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
	 * return the same IAction. It also records the separateThread attribute at that point. If
	 * creation fails, null is returned and the element stays, so the next call retries.
	 */
	public IAction getAction(String id)
	{
		Object element=actionRegistry.get(id);
		if (element!=null&&element instanceof IConfigurationElement)
		{
			try {
				IAction action=(IAction)((IConfigurationElement)element).createExecutableExtension("class");
				actionRegistry.put(id, action);
				// new Boolean(String) is true only for a case-insensitive "true"; a missing
				// attribute gives false.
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
	 * Stays false until getAction has created the action, because separateThreadRegistry is filled
	 * only there.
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
		Vector sources=new Vector();
		IExtensionRegistry registry=Platform.getExtensionRegistry();
		IConfigurationElement[] elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.contexts");
		elements=registry.getConfigurationElementsFor("com.ibm.tpf.menumanager.sources");
		// Only "sources" elements are instantiated, and entries whose class fails to load are left
		// out of the result.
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
		// Copying into an array sized to the vector gives a typed ISourceList array, which is
		// empty when nothing loaded.
		ISourceList[] allSourceContributors=new ISourceList[sources.size()];
		sources.toArray(allSourceContributors);
		return allSourceContributors;
	}
}
