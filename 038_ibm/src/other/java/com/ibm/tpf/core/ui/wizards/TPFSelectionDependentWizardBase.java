package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.view.TPFProjectNavigator;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * A TPF wizard class base which looks for details on where to place one or
 * more new objects based on the selection.
 */
public abstract class TPFSelectionDependentWizardBase extends AbstractTPFPerspectiveWizard
{
  //
  // Fields
  //
  
  /** The workbench associated with this wizard. */
  private IWorkbench workbench;
  
  /** The selection when this wizard was activated. */
  private IStructuredSelection selection = null;
  
  /** The parent connection path, retrieved from the selection data. */
  private ConnectionPath parent_folder_path = null;

  /** The parent filter, retrieved from the selection data. */
  private TPFProjectFilter parent_filter = null;

  /** The parent project, retrieved from the selection data. */
  private TPFProject parent_project = null;
  
  /** The parent folder, retrieved from the selection data. */
  private TPFFolder parent_folder = null;
  
  /** Flag to indicate if the overriding starting location is a folder. */
  private boolean startIsFolder = false;
  
  /** Allow an override of the starting connection path. */ 
  private ConnectionPath startingLocation = null;
  
  //
  // Constants
  //
  public static int TYPE_FILE = 0;
  public static int TYPE_FOLDER = 1;
  
  /** Resource string for a folder resource type. */
  public static final String s_folder_resource_type = TPFWizardsResources.getString("NewResourceFolderName");

  /** Resource string for a file resource type. */
  public static final String s_file_resource_type = TPFWizardsResources.getString("NewResourceFileName");

  //
  // Methods
  //

  /**
   * This method initializes the wizard. If you override this method, be sure
   * to call this superclass implementation at the TOP of your overridden method.<br>
   * <p>
   * Override:<br>
   * Be sure to call overridding implementation of init().
   * </p>
   * @see org.eclipse.ui.IWorkbenchWizard#init(org.eclipse.ui.IWorkbench, org.eclipse.jface.viewers.IStructuredSelection)
   */
  public void init(IWorkbench workbench, IStructuredSelection selection)
  {
    // analyzeSelection reads the selection field, so both fields must be assigned before it is
    // called below.
    this.workbench = workbench;
    this.selection = selection;
    
    // all TPF wizards will use the same title center page and other flexible components
    setWindowTitle(getWizardTitle());
    // The title and image come from abstract methods, so a subclass must be able to answer them
    // before its own init body runs.
    setDefaultPageImageDescriptor(getWizardImage());
    
    // derive the parent location details from the selection
    analyzeSelection();
  }

  /**
   * Does nothing by default.
   */
  public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws CoreException, InterruptedException, InvocationTargetException
  {
  }

  // ========================================================================================================
  // METHODS THAT SUBCLASSES MUST IMPLEMENT
  // ========================================================================================================
  /**
   * {@inheritDoc}
   */
  public abstract boolean performFinish();
  
  /**
   * {@inheritDoc}
   */
  public abstract void addPages();
  
  /**
   * Obtains the title of the wizard.
   * @return the wizard title
   */
  public abstract String getWizardTitle();
  
  /**
   * Retrieves the image for the wizard page.
   * @return the wizard's ImageDescriptor
   */
  public abstract ImageDescriptor getWizardImage();

  // ========================================================================================================
  // END METHODS THAT SUBCLASSES MUST IMPLEMENT
  // ========================================================================================================
  
  /**
   * Retrieves the selection present <b>at the time the wizard was created</b>.
   * @return the selection, as a structured selection
   */
  public IStructuredSelection getSelection()
  {
    // After init this may not be the selection passed in. With an empty or null selection it
    // becomes the navigator's selection. With a single IResource it becomes the TPF resource found
    // for it.
    return selection;
  }
  
  /**
   * The parent connection path for the new object. This is the Connection
   * Path where a new folder would be created.
   * @return the path location where the object should be created
   */
  public ConnectionPath getParentFolderPath()
  {
    // Null when there was no usable selection, when several items were selected, or when no path
    // could be derived. For a selected file it is the file's own path with its filter cleared.
    return parent_folder_path;
  }
  
  /**
   * Retrieves the parent filter.
   * @return the parent filter
   */
  public TPFProjectFilter getParentFilter()
  {
    return parent_filter;
  }
  
  /**
   * Retrieves the parent project.
   * @return the parent project
   */
  public TPFProject getParentProject()
  {
    return parent_project;
  }
  
  /**
   * Retrieves the parent folder.
   * @return the parent folder
   */
  public TPFFolder getParentFolder()
  {
    // Set only when a folder itself was selected. It stays null for a selected file, filter or
    // project.
    return parent_folder;
  }
  
  /**
   * analyze the selection and retrieve as many details as possible from it
   */
  private void analyzeSelection()
  {
    TPFCorePlugin.writeTrace(this.getClass().getName(),
         "START - Wizard selection analysis", 
         300);
    
    // Each branch fills only the parent details it can derive. Anything it cannot derive keeps its
    // previous value, which is null on first use.
    if (selection != null && !selection.isEmpty()) // there is a selection
    {
      if (selection.size() == 1) // only one object is selected
      {
        Object selected_item = selection.getFirstElement();
        if (selected_item instanceof TPFFile) // file was selected directly
        {
          TPFFile selected_file = (TPFFile) selected_item;
          TPFCorePlugin.writeTrace(this.getClass().getName(),"Selection is a file: " + 
                                   (selected_file.getBaseRepresentation()==null?"null":selected_file.getBaseRepresentation().getAbsoluteName()),
                                   275);
          // The path is built from the file, and its filter is cleared right after.
          parent_folder_path = selected_file.getFileDescriptionAsConnectionPath();
          parent_folder_path.setFilter("");
          
          parent_filter = selected_file.getParentFilter();
          parent_project = selected_file.getParentTPFProject();
        }
        else if (selected_item instanceof TPFFolder) // folder was selected directly
        {
          TPFFolder selected_folder = (TPFFolder) selected_item;
          TPFCorePlugin.writeTrace(this.getClass().getName(),"Selection is a folder: " + 
                                   (selected_folder.getBaseRepresentation()==null?"null":selected_folder.getBaseRepresentation().getAbsoluteName()),
                                   275);
          // Only a directly selected folder sets parent_folder. The other branches leave it
          // untouched.
          parent_folder = selected_folder;
          parent_folder_path = selected_folder.getFolderDescriptionAsConnectionPath();
          
          parent_filter = selected_folder.getParentFilter();
          parent_project = selected_folder.getParentTPFProject();
        }
        else if (selected_item instanceof TPFProjectFilter) // filter was selected directly
        {
          TPFProjectFilter selected_filter = (TPFProjectFilter) selected_item;
          TPFCorePlugin.writeTrace(this.getClass().getName(),"Selection is a filter: " + 
                                   (selected_filter.getName()==null?"null":selected_filter.getName()),
                                    275);
          parent_filter = selected_filter;
          parent_project = selected_filter.getParentTPFProject();
          
          Vector all_paths = parent_filter.getParentDirectorySummary();
          // The filter's first directory is used only when the summary has exactly two entries.
          // Otherwise the project's remote working directory is used if it has one.
          if (all_paths != null && all_paths.size() == 2)
          {
            ConnectionPath parent_directory = (ConnectionPath) all_paths.firstElement();
            parent_folder_path = parent_directory;
          }
          else
          {
            // When the project has no remote working directory, parent_folder_path keeps its
            // current value.
            ConnectionPath remoteWorkingDirLoc = parent_project.getRemoteWorkingDir();
            if (remoteWorkingDirLoc != null)
            {
              parent_folder_path = remoteWorkingDirLoc;
            }
          }
        }
        else if (selected_item instanceof TPFProject) // project was selected directly
        {
          TPFProject selected_project = (TPFProject) selected_item;
          TPFCorePlugin.writeTrace(this.getClass().getName(),"Selection is a project: " + 
                                   (selected_project.getName()==null?"null":selected_project.getName()),
                                    275);
          parent_project = selected_project;
          
          ConnectionPath remoteWorkingDirLoc = parent_project.getRemoteWorkingDir();
          if (remoteWorkingDirLoc != null)
          {
            parent_folder_path = remoteWorkingDirLoc;
          }
        }
        else if (selected_item instanceof IResource) // a selected IResource
        {
          TPFCorePlugin.writeTrace(this.getClass().getName(),"Selection is an IResource",
                                   300);
          
          // An IResource is analysed by first mapping it to its TPF resource. The original
          // IResource is not analysed itself.
          AbstractTPFRootResource selected_tpf_item = SelectionUtil.findTPFResource((IResource) selected_item, false);          
          if (selected_tpf_item != null)
          {
            // The selection field is replaced so that the recursive call and later getSelection()
            // calls see the TPF resource.
            selection = new StructuredSelection(selected_tpf_item);
            analyzeSelection();
          }
          else
          {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                "IResource '" + ((IResource)selected_item).getName() + "' cannot be found as TPF Item",
                                     275);
          }
        }
      }
      else // multiple items are selected
      {
        // Several selected items give no parent details at all. Every parent field keeps its
        // previous value.
        TPFCorePlugin.writeTrace(this.getClass().getName(),"Multiple objects in selections, wizard will not have any selection details.",
                                            275);
      }
    }
    else // no selection; check for selection in the main view
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(),
                               "No selection for wizard, looking for IResource selection in default tree",
                               275);
      if (TPFCorePlugin.getDefault() != null)
      {
        TPFProjectNavigator projNav = TPFCorePlugin.getDefault().getTPFProjectNavigator(); 
        if (projNav != null)
        {
          TPFProjectNavigatorViewer navigator = projNav.getTreeViewer();
          if (navigator != null)
          {
            // This overwrites the (null or empty) selection passed to init with the navigator's
            // current selection.
            selection = navigator.getTPFSelection();
            if (selection != null && !selection.isEmpty())
            {
              // Recursion only happens with a non-empty selection, so the nested call takes the
              // first branch and cannot come back here.
              analyzeSelection();
              TPFCorePlugin.writeTrace(this.getClass().getName(),
                  "Resource selection found and analyzed.",
                  300);
            }
            else
            {
              TPFCorePlugin.writeTrace(this.getClass().getName(),
                  "Default navigator contains no selection, check completed successfully.",
                  300);
            }
          }
          else
          {
            TPFCorePlugin.writeTrace(this.getClass().getName(),
                                     "No navigator viewer available for selection check.",
                                     40);
          }
        }
      }
      else
      {
        TPFCorePlugin.writeTrace(this.getClass().getName(),
                                 "No default object available for selection check.",
                                 50);
      }
    }
  }
  
  /**
   * Select a newly created file or folder in the navigator.
   * @param parent The parent filter
   * @param file_name The name of the file or folder to select
   * @param is_folder true if the new object is a folder
   */
  protected void selectNewFileorFolderInFilter(TPFProjectFilter parent,
                                               String file_name, boolean is_folder)
  {
	  TPFCorePlugin.writeTrace(this.getClass().getName(),
          "Entered select new file or folder.",
          300);
	  
	  // The perspective is updated from this wizard's configuration element before the navigator
	  // is looked up and given a new selection.
	  BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
	  
    AbstractTPFResource found = SelectionUtil.findFileOrFolder(file_name,is_folder, parent, true, true);
    // A match that is neither a TPFFile nor a TPFFolder counts as not found, and only the failure
    // is logged.
    if (found != null && (found instanceof TPFFile || found instanceof TPFFolder))
    {
      StructuredSelection selection = new StructuredSelection(found);
      TPFProjectNavigator projNav = TPFCorePlugin.getDefault().getTPFProjectNavigator();
      TPFProjectNavigatorViewer main_navigator = (projNav == null ? null : projNav.getTreeViewer());
      if (main_navigator != null)
      {
        main_navigator.setSelection(selection);
      }
      TPFCorePlugin.writeTrace(this.getClass().getName(),
                               ExtendedString.substituteOneVariableInError("Found and selected: '{0}'",file_name),
                               275);
    }
    else
    {
      TPFCorePlugin.writeTrace(this.getClass().getName(),
          ExtendedString.substituteTwoVariablesInError("Could not select newly created file '{0}' in filter '{1}'",
                                   file_name,(parent==null?"null parent":parent.getName())),
                                   40);
      // When the item is not found, the user-facing log message also gets "null" placeholders for
      // a missing name or parent.
      String user_message = TPFCoreAccessor.getLogString("TPFLogMessage.CantFindNewItem");
      user_message = ExtendedString.substituteTwoVariables(user_message,
                                                           (file_name==null?"null":file_name),
                                                           (parent==null?"null":(parent.getName()==null?"null name":parent.getName())));
      TPFCorePlugin.getDefault().writeLogMessage(this.getClass().getName(),user_message);
    }
  } 
  
  /**
   * Sets an override for the starting location.  Otherwise, the starting connection path
   * is retrieved from the selection.
   * 
   * @param startingLocation the starting location
   * @param isFolder true if folder; false if file
   */
  public void setStartingLocation(ConnectionPath startingLocation, boolean isFolder)
  {
    this.startingLocation = startingLocation;
    this.startIsFolder = isFolder;
  }
  
  /**
   * Retrieves the starting path for the connection path browse page.
   * Uses the starting location if set, otherwise retrieves given selection.
   * 
   * @return the connection path to use when starting the browse
   */
  public ConnectionPath getStartingConnectionPath()
  {
    // A starting location set with setStartingLocation always takes precedence over the path
    // derived from the selection.
    if (startingLocation != null)
    {
      return startingLocation;
    }
    else
    {
      // This may be null when the selection gave no parent path.
      return getParentFolderPath();
    }
  }
  
  /**
   * Determines if the starting location is a folder
   * @return true if the starting location is a folder; false if a file 
   */
  public boolean isStartingLocationAFolder()
  {
    if (startingLocation != null)
    {
      return startIsFolder;
    }
    else // from selection ...
    {
      // Without an override, the selection-derived path is always treated as a folder.
      return true;
    }
  }
}
// end of file
