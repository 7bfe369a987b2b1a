/*
 * Reads the Eclipse extension registry once, when the singleton is built, and caches what
 * contributors have registered. That includes menu actions, dynamic menu groups, sorted prompt
 * field descriptions, several listener and handler lists, a search page, an extra wizard page,
 * project configurators and the configuration elements of four project natures. Callers take the
 * instance from getInstance and read the cached objects through getters, which return the stored
 * Vector or HashMap itself rather than a copy. Nature objects are not cached; each nature getter
 * creates a new one from its stored element on every call. A contribution that fails to load is
 * written to the trace, and depending on the block either just that contribution or the rest of
 * its extension point is skipped.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.core.model.ITPFProjectConfigurator;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.promptvariables.PromptFieldInfo;
import com.ibm.tpf.core.promptvariables.PromptFieldInfoComparator;
import com.ibm.tpf.core.util.ITPFDaemonMessageHandler;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.menumanager.extensionpoint.api.IDynamicGroup;
import com.ibm.tpf.util.IMakeConfigurationChangesListener;
import com.ibm.tpf.util.IRSEGrepSearchPage;
import com.ibm.tpf.util.ITPFRenameListener;
import com.ibm.tpf.util.ITargetEnvironmentChangesListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.InvalidRegistryObjectException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;

/**
* Caches, manages, and provides access to all registered extension points.
*/
public class ExtensionPointManager
{
  public static final String Copyright = "\u00A9 Copyright IBM Corp. 2002, 2011.  All Rights Reserved."; //$NON-NLS-1$

  // -------
  // Members
  // -------
  
  // Singleton instance
  private static ExtensionPointManager inst = new ExtensionPointManager();
  
  // Local members
  private Vector<IAction> newMenuActions;
  /**
   * Maps each created dynamic group to the value of its "group" attribute, which is null when the
   * attribute is absent; being a HashMap, iteration order is not registration order.
   */
  private HashMap<IDynamicGroup, String> menuContributions;
  
  //  This is the TPF Nature
  private IConfigurationElement natureElement;
  /**
   * Like natureElement, each of these holds only the first element registered for its nature
   * extension point, or null when there is none.
   */
  private IConfigurationElement natureSubprojectElement;
  private IConfigurationElement natureTDDTElement;
  private IConfigurationElement natureOfflineElement;
  
  /**
   * Project configurators (extension point projectConfigurators, element configurator): each one
   * handles the projects its isProjectHandled accepts.
   */
  private Vector<ITPFProjectConfigurator> projectConfigurators = new Vector<ITPFProjectConfigurator>();
  
  /**
  * A vector of PromptField objects.
  */
  private Vector<PromptFieldInfo> promptFields;
  
  /**
   * Filled only by initialize; a listener added here by a caller through the getter is seen by
   * every later caller, because the getter hands out this same Vector.
   */
  private Vector<ITargetEnvironmentChangesListener> targetEnvChangesListeners = new Vector<ITargetEnvironmentChangesListener>();
  
  private Vector<IMakeConfigurationChangesListener> makeConfigChangesListeners = new Vector<IMakeConfigurationChangesListener>();
  
  /**
   * Stays null unless the first grepSearchPage element is named searchClass and its class is
   * created without error.
   */
  private IRSEGrepSearchPage searchPage;
  
  private Vector<ITPFDaemonMessageHandler> tpfDaemonMessageHandlers = new Vector<ITPFDaemonMessageHandler>();
  
  /**
   * Stays null unless the first extraNewTPFProjectWizardPage element is named extraWizardPageClass
   * and its class is created without error.
   */
  private WizardPage extraNewTPFProjectWizardPage;
  
  private Vector<ITPFRenameListener> tpfRenameListeners = new Vector<ITPFRenameListener>();
  
  /**
   * Remote change listeners read from the TPFRemoteResourceChangeListener extension point.
   */
  private Vector<ISystemRemoteChangeListener> tpfRTCListeners = new Vector<ISystemRemoteChangeListener>();
  
  
  /**
  * Private constructor.  Use getInstance() to get the instance of the manager.
  */
  private ExtensionPointManager()
  {
    // The registry passed here is used by the nature, configurator, menu and prompt field blocks;
    // the later listener blocks fetch it again from Platform themselves.
    IExtensionRegistry registry = Platform.getExtensionRegistry();
    
    // This runs from the static initializer of inst, so all loading happens on first use of the
    // class. An unchecked exception escaping initialize, such as a ClassCastException from one of
    // its casts, surfaces as ExceptionInInitializerError.
    initialize(registry);
  }
  
  /**
  * Get the instance of the manager.
  */
  public static ExtensionPointManager getInstance()
  {
    // inst is created eagerly in a static field, so no locking is needed and every call returns
    // the same object.
    return inst;
  }
  
  /**
  * Initialize manager with all currently registered extension point objects.
  */
  private void initialize(IExtensionRegistry registry)
  {
    IConfigurationElement[] elements;
    // These three collections are created here; the other Vector fields are already initialized at
    // their declarations.
    newMenuActions = new Vector<IAction>();
    menuContributions = new HashMap<IDynamicGroup, String>();
    promptFields = new Vector<PromptFieldInfo>();
    
    IConfigurationElement[] natureList = null;
    natureElement = null;
    // Only natureList[0] is kept, so if several plug-ins contribute the same nature, all but the
    // first in registry order are ignored.
    natureList = registry.getConfigurationElementsFor("com.ibm.tpf.core", "TPFProjectNature"); //$NON-NLS-1$ //$NON-NLS-2$
    if ((natureList != null) && (natureList.length > 0)) 
    {
      natureElement = natureList[0];
    }
    
    natureList = null;
    natureSubprojectElement = null;
    natureList = registry.getConfigurationElementsFor("com.ibm.tpf.core", "TPFSubprojectNature"); //$NON-NLS-1$ //$NON-NLS-2$
    if ((natureList != null) && (natureList.length > 0)) 
    {
      natureSubprojectElement = natureList[0];
    }
    
    natureList = null;
    natureOfflineElement = null;
    natureList = registry.getConfigurationElementsFor("com.ibm.tpf.core", "TPFProjectOfflineNature"); //$NON-NLS-1$ //$NON-NLS-2$
    if ((natureList != null) && (natureList.length > 0))
    {
      natureOfflineElement = natureList[0];
    }
    
    elements = registry.getConfigurationElementsFor("com.ibm.tpf.core", "projectConfigurators"); //$NON-NLS-1$ //$NON-NLS-2$
    // The null check sits in the loop condition. Each configurator gets its own try, so one that
    // fails is traced and the rest still load. The order of addition matters, because
    // getProjectConfigurator returns the first match.
    for (int i = 0; elements != null && i < elements.length; ++i)
    {
      if ("configurator".equals(elements[i].getName())) //$NON-NLS-1$
      {
        try
        {
          projectConfigurators.add((ITPFProjectConfigurator)elements[i].createExecutableExtension("class")); //$NON-NLS-1$
        }
        catch (CoreException e)
        {
          TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting project configurator: " + e.getMessage(), 40); //$NON-NLS-1$
        }
      }
    }
    
    natureList = null;
    natureTDDTElement = null;
    // This nature is read from the com.ibm.tpf.dfdl.core namespace. When nothing is registered
    // there, the registry returns an empty array and natureTDDTElement stays null.
    natureList = registry.getConfigurationElementsFor("com.ibm.tpf.dfdl.core", "TDDTProjectNature");
    if ((natureList != null) && (natureList.length > 0))
    {
      natureTDDTElement = natureList[0];
    }
    // -----------------------------------------
    // Get list of New Menu Contribution actions
    // -----------------------------------------
    elements = registry.getConfigurationElementsFor("com.ibm.tpf.core", "newMenuContributions"); //$NON-NLS-1$ //$NON-NLS-2$
    // Here each element has its own try, so a CoreException from one contribution is traced and
    // the remaining ones still load.
    if (elements != null)
    {
      for (int i = 0; i < elements.length; ++i)
      {
        IConfigurationElement element = elements[i];
        
        if (element.getName().equals("newMenuContribution")) //$NON-NLS-1$
        {
          try
          {
            IAction action = (IAction)element.createExecutableExtension("class"); //$NON-NLS-1$
            newMenuActions.add(action);
          }
          catch (CoreException e)
          {
            TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting new menu contribution: " + e.getMessage(), 40); //$NON-NLS-1$
          }
        }
      }
    }
    
    // --------------------------------
    // Get list of MenuContribution objects
    // --------------------------------
    elements = registry.getConfigurationElementsFor("com.ibm.tpf.core", "menuContributions"); //$NON-NLS-1$ //$NON-NLS-2$
    if (elements != null)
    {
      for (int i = 0; i < elements.length; ++i)
      {
        IConfigurationElement element = elements[i];
        
        if (element.getName().equals("menuContribution")) //$NON-NLS-1$
        {
          try
          {
            IDynamicGroup group = (IDynamicGroup)element.createExecutableExtension("class"); //$NON-NLS-1$
            // Only groups whose class is created and cast without error get an entry; a
            // CoreException skips just that contribution.
            menuContributions.put(group, element.getAttribute("group")); //$NON-NLS-1$
          }
          catch (CoreException e)
          {
            TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting menu contribution: " + e.getMessage(), 40); //$NON-NLS-1$
          }
        }
      }
    }
    
    // --------------------------
    // Get list of Prompt Variables
    // --------------------------
    elements = registry.getConfigurationElementsFor("com.ibm.tpf.core", "promptFields"); //$NON-NLS-1$ //$NON-NLS-2$
    // After this loop the list is sorted with PromptFieldInfoComparator. Collections.sort is
    // stable, so entries the comparator ranks equal keep their registry order.
    if (elements != null)
    {
      for (int i = 0; i < elements.length; ++i)
      {
        IConfigurationElement element = elements[i];
        
        if (element.getName().equals("promptField")) //$NON-NLS-1$
        {
          PromptFieldInfo info = new PromptFieldInfo(element);
          promptFields.add(info);
        }
      }
      
      // Sort the prompt variable info objects
      Collections.sort(promptFields, new PromptFieldInfoComparator());
    }
    
    // From here on, each extension point is read with a single try around its whole loop, so the
    // first failing contribution stops the rest of that point. Listeners already added stay in the
    // list. These blocks pass the full extension point id to the one-argument
    // getConfigurationElementsFor.
    try
    {
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.targetEnvironmentChangesListener"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        ITargetEnvironmentChangesListener listener = null;
        for (int i = 0; i < elements.length; i++)
        {
          // Elements with any other name are ignored; the implementing class comes from the
          // listenerClass attribute rather than class.
          if (elements[i] != null && elements[i].getName() != null && 
              elements[i].getName().equals("listener")) //$NON-NLS-1$
          {
            listener = (ITargetEnvironmentChangesListener)elements[i].createExecutableExtension("listenerClass"); //$NON-NLS-1$
            targetEnvChangesListeners.add(listener);
          }
        }
        
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting target env changes listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting target env changes listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // Same pattern as the block above, for make configuration change listeners.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.makeConfigurationChangesListener"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        IMakeConfigurationChangesListener listener = null;
        for (int i = 0; i < elements.length; i++)
        {
          if (elements[i] != null && elements[i].getName() != null && 
              elements[i].getName().equals("listener")) //$NON-NLS-1$
          {
            listener = (IMakeConfigurationChangesListener)elements[i].createExecutableExtension("listenerClass"); //$NON-NLS-1$
            makeConfigChangesListeners.add(listener);
          }
        }
        
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting make config changes listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting target make config listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // Only elements[0] is examined. If the first contribution is not named searchClass,
      // searchPage stays null even when a later element would match.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.grepSearchPage"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        if (elements[0] != null && elements[0].getName() != null && 
            elements[0].getName().equals("searchClass")) //$NON-NLS-1$
        {
          searchPage = (IRSEGrepSearchPage)elements[0].createExecutableExtension("class"); //$NON-NLS-1$
        }
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting target env changes listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting target env changes listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // Elements must be named handlerClass, and the implementing class comes from their class
      // attribute.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.TPFDaemonMessageHandler"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)      
      {
        ITPFDaemonMessageHandler listener = null;
        for (int i = 0; i < elements.length; i++)
        {
          if (elements[i] != null && elements[i].getName() != null && 
              elements[i].getName().equals("handlerClass")) //$NON-NLS-1$
          {
            listener = (ITPFDaemonMessageHandler)elements[i].createExecutableExtension("class"); //$NON-NLS-1$
            tpfDaemonMessageHandlers.add(listener);
          }
        }        
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting TPF daemon message handlers: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting TPF daemon message handlers: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // As with the search page, only the first contribution is considered, and it must be named
      // extraWizardPageClass.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.extraNewTPFProjectWizardPage"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        if (elements[0] != null && elements[0].getName() != null && 
            elements[0].getName().equals("extraWizardPageClass")) //$NON-NLS-1$
        {
          extraNewTPFProjectWizardPage = (WizardPage)elements[0].createExecutableExtension("class"); //$NON-NLS-1$
        }
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting extra wizard page for new tpf project wizard: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting extra wizard page for new tpf project wizard: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // Elements must be named renameListenerClass; each one matched is created from its class
      // attribute and appended in registry order.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.tpfRenameListener"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        ITPFRenameListener listener = null;
        for (int i = 0; i < elements.length; i++)
        {
          if (elements[i] != null && elements[i].getName() != null && 
              elements[i].getName().equals("renameListenerClass")) //$NON-NLS-1$
          {
            listener = (ITPFRenameListener)elements[i].createExecutableExtension("class"); //$NON-NLS-1$
            tpfRenameListeners.add(listener);
          }
        }        
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting TPF rename listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting TPF rename listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
    try
    {
      // Elements must be named remoteChangeListener; each one matched is created from its class
      // attribute.
      elements = Platform.getExtensionRegistry().getConfigurationElementsFor("com.ibm.tpf.core.TPFRemoteResourceChangeListener"); //$NON-NLS-1$
      if (elements != null && elements.length > 0)
      {
        ISystemRemoteChangeListener listener = null;
        for (int i = 0; i < elements.length; i++)
        {
          if (elements[i] != null && elements[i].getName() != null && 
              elements[i].getName().equals("remoteChangeListener")) //$NON-NLS-1$
          {
            listener = (ISystemRemoteChangeListener)elements[i].createExecutableExtension("class"); //$NON-NLS-1$
            tpfRTCListeners.add(listener);
          }
        }        
      }
    }
    catch (InvalidRegistryObjectException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting RTC listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    catch (CoreException e)
    {
      TPFCorePlugin.writeTrace(ExtensionPointManager.class.getName(), "Error getting RTC listeners: " + e.getMessage(), 40); //$NON-NLS-1$
    }
    
  }
  
  /**
   * These getters return the cached field itself, so changes a caller makes are visible to every
   * other caller. Vector keeps each single call synchronized, but iteration is not.
   */
  public Vector<PromptFieldInfo> getPromptFields()
  {
    return promptFields;
  }
  
  public Vector<IAction> getNewMenuActions()
  {
    return newMenuActions;
  }
  
  public HashMap<IDynamicGroup, String> getMenuContributions()
  {
    return menuContributions;
  }
  
  public Vector<ITargetEnvironmentChangesListener> getTargetEnvChangesListeners()
  {
    return targetEnvChangesListeners;
  }
  
  public Vector<IMakeConfigurationChangesListener> getMakeConfigChangesListeners()
  {
    return makeConfigChangesListeners;
  }
  
  /**
   * Null when no search page was loaded.
   */
  public IRSEGrepSearchPage getSystemSearchPage()
  {
    return searchPage;
  }
  
  public Vector<ITPFDaemonMessageHandler> getTPFDaemonMessageHandlers()
  {
    return tpfDaemonMessageHandlers;
  }
  
  /**
   * Null when no extra wizard page was loaded.
   */
  public WizardPage getExtraNewTPFProjectWizardPage()
  {
    return extraNewTPFProjectWizardPage;
  }
  
  public Vector<ITPFRenameListener> getTPFRenameListeners()
  {
    return tpfRenameListeners;
  }
  
  public Vector<ISystemRemoteChangeListener> getRTCListeners()
  {
    return tpfRTCListeners;
  }
  
  /**
   * Creates a new nature object from natureElement on every call. The result is null when no
   * nature was registered, or when creation or the cast fails. Such failures go to
   * Util.handleException with id TPFC9050, since any Exception is caught here.
   */
  public IProjectNature getTPFProjectNatureImplClass()
  {
    try
    {
      if (natureElement == null) 
      {
        return null;
      }
      IProjectNature projectNatureImpl = null;
      projectNatureImpl = (IProjectNature) natureElement.createExecutableExtension("class"); //$NON-NLS-1$
      return projectNatureImpl;
    }
    catch (Exception e)
    {
      Util.handleException("TPFC9050", e); //$NON-NLS-1$
      return null;
    }
  }
  
  /**
   * Same contract as getTPFProjectNatureImplClass, using the subproject nature element.
   */
  public IProjectNature getTPFSubprojectNatureImplClass()
  {
    try
    {
      if (natureSubprojectElement == null) 
      {
        return null;
      }
      IProjectNature projectNatureImpl = null;
      projectNatureImpl = (IProjectNature) natureSubprojectElement.createExecutableExtension("class"); //$NON-NLS-1$
      return projectNatureImpl;
    }
    catch (Exception e)
    {
      Util.handleException("TPFC9050", e); //$NON-NLS-1$
      return null;
    }
  }
  
  /**
   * Same contract as getTPFProjectNatureImplClass, for the offline project nature.
   */
  public IProjectNature getTPFProjectOfflineNatureImplClass()
  {
    try
    {
      if (natureOfflineElement == null)
      {
        return null;
      }
      return (IProjectNature) natureOfflineElement.createExecutableExtension("class"); //$NON-NLS-1$
    }
    catch (Exception e)
    {
      Util.handleException("TPFC9050", e); //$NON-NLS-1$
      return null;
    }
  }
  
  /**
   * @return the first contributed project configurator that handles the project, or null
   */
  public ITPFProjectConfigurator getProjectConfigurator(TPFProject project)
  {
    // Only projects whose base resource is an IProject can match; a null project, or one based on
    // a folder or file, gets null.
    if (project == null || !(project.getBaseIResource() instanceof IProject))
    {
      return null;
    }
    // Configurators are tried in registry order. The first whose isProjectHandled returns true
    // wins, and the later ones are never consulted for that project.
    for (int i = 0; i < projectConfigurators.size(); i++)
    {
      if (projectConfigurators.elementAt(i).isProjectHandled((IProject) project.getBaseIResource()))
      {
        return projectConfigurators.elementAt(i);
      }
    }
    return null;
  }
  
  /**
   * Same contract as the other nature getters, using the TDDT nature element.
   */
  public IProjectNature getTDDTProjectNatureImplClass()
  {
    try
    {
      if (natureTDDTElement == null)
      {
        return null;
      }
      IProjectNature projectNatureImpl = null;
      projectNatureImpl = (IProjectNature) natureTDDTElement.createExecutableExtension("class");
      return projectNatureImpl;
    }
    catch (Exception e)
    {
      Util.handleException("TPFC9050", e); //$NON-NLS-1$
      return null;
    }
  }
  
  /*
  * Strictly for logging purposes
  */
  public static String getLogString(IConfigurationElement element)
  {
    // Produces text such as "Provider: <contributor name> plugin: <extension id>". An extension
    // declared without an id has a null unique identifier, which appears as "null"; element must
    // not be null.
    String returnString = "Provider: " + element.getDeclaringExtension().getContributor().getName() //$NON-NLS-1$
                          + " plugin: " + element.getDeclaringExtension().getUniqueIdentifier(); //$NON-NLS-1$
    return returnString;
  }
  
}
