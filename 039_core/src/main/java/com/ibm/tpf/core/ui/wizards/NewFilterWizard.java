/*
 * Creates a TPF project filter with one name in each chosen parent project. Finish first runs a
 * filter-creation user exit check and stops if it rejects. It then runs the workspace modify
 * operation, in which doPerformWorkspaceModifyOperation creates a filter per parent project. Each
 * folder handle goes into all_new_filter_folders and each TPFProjectFilter into tpf_filters, and
 * performFinish reads the two lists by matching index. It then applies the string page's filter
 * strings, refreshes the parents' viewers and selects the new filters. prepareForFilterCreate can
 * preset the parents and name; otherwise both come from the name page.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/** 
 * A wizard for creating new TPF Filters.
 */
public class NewFilterWizard extends TPFSelectionDependentWizardBase implements IWizard  {


    private static final String s_wizard_title = TPFWizardsResources.getString("NewTPFFilterWizard.title"); //$NON-NLS-1$
    private static final ImageDescriptor new_filter_wizard_icon =  ImageUtil.getImageDescriptor("elcl16/projectfilter.gif");  //$NON-NLS-1$

    private NewFilterWizardFilterNamePage filterNamePage = null;
    private NewFilterWizardFilterStringPage filterStringPage = null;

    /**
     * When null, new filters are selected on every viewer held by the project viewer manager
     * instead of one viewer.
     */
    private org.eclipse.jface.viewers.Viewer navigator = null;
    /**
     * Controls whether finish refreshes the viewers of each parent container.
     */
    private boolean refreshNavigator = true;
    private boolean persist = true;

    /**
     * Preset by prepareForFilterCreate, or taken from the name page during creation when null or
     * empty.
     */
    private Vector parents_to_create_in = null;
    /**
     * An empty or null name means the name page's value is used at creation time.
     */
    private String filterName = "";  //$NON-NLS-1$

    /**
     * Folder handles created in the current finish, in the same order as tpf_filters.
     */
    private Vector all_new_filter_folders = new Vector();
    /**
     * Set to false when any created folder is null. performFinish returns this flag.
     */
    private boolean createdSuccessfully = true;
    
    /**
     * Model filters recorded by createNewProjectFilter. performFinish pairs index i with
     * all_new_filter_folders index i.
     */
    private ArrayList tpf_filters = new ArrayList();
/**
 * Default constructor for NewFilterWizard.
 */
public NewFilterWizard() 
{
    super();
}
/**
 * Constructor for NewFilterWizard.
 */
public NewFilterWizard(Viewer navigator) 
{
    // Refreshing the navigator defaults to true.
    this(navigator, true);
}

/**
 * Constructor for NewFilterWizard.
 */
public NewFilterWizard(Viewer navigator, boolean refreshNavigator) 
{
    // Persistence defaults to true.
    this(navigator, refreshNavigator, true);
}
/**
 * Constructor for NewFilterWizard.
 */
public NewFilterWizard(Viewer navigator, boolean refreshNavigator, boolean persist) 
{
    super();
    setWindowTitle(s_wizard_title);
    // A progress monitor is needed because finish runs the user exit check through the container.
    setNeedsProgressMonitor(true);
    this.navigator = navigator;
    this.refreshNavigator = refreshNavigator;
    this.persist = persist;
}

public String getWizardTitle() 
{
    return s_wizard_title;    
}

/**
* Returns the image to show in the upper right-hand corner of the wizard dialog box.
*/
public ImageDescriptor getWizardImage() 
{
    return  new_filter_wizard_icon;
}

public boolean canFinish() 
{
	return super.canFinish(); 
}

    /* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.TPFSelectionDependentWizardBase#performFinish()
	 */
	public boolean performFinish() {
	    // The container must be a WizardDialog, because it is cast to one for the user exit
	    // runnable.
	    WizardDialog wd = ((WizardDialog)getContainer());
		CheckFilterCreationUserExitRunnable checkExitRunnable =  new CheckFilterCreationUserExitRunnable(null, filterNamePage.getFilterName(), filterNamePage, wd);
		boolean uExitOK = false;
		try{
				// Runs forked and not cancelable. If running fails, the exception is only traced,
				// and the outcome is still read from the runnable below.
				getContainer().run(true,false,checkExitRunnable);
		  } catch (InvocationTargetException e) {
	  	    TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (ITE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		  } catch (InterruptedException e) {
	  	    TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception (IE) running project creation user exit: " + e.getMessage(), 20, Thread.currentThread()); //$NON-NLS-1$
		  }
		uExitOK = checkExitRunnable.getExitResult();
		if (!uExitOK) {
			return false;
		}
		
		all_new_filter_folders.clear(); // make sure it starts life empty before we use it when we create the filter.
		// Reset so a failure from an earlier finish does not carry over.
		createdSuccessfully = true;
	    performWorkspaceModifyOperation();
	  
	    IFolder next_new_filter = null;
	    
	    // apply the filter strings from the UI table to each new filter
		if (getFilterStringPage().isFilterStringListChanged())
		{
			// Strings are applied only when the string list changed. The same filterStrings vector
			// is passed to each new filter; for example, two parent projects give two filters at
			// indexes 0 and 1.
			Vector filterStrings = getFilterStringPage().getFilterStrings();
			if (filterStrings != null)
			{
				for (int i=0; i<all_new_filter_folders.size(); i++)
				{
					next_new_filter = (IFolder)all_new_filter_folders.elementAt(i);
					
					if (next_new_filter != null)
					{
					    if (tpf_filters.get(i) != null)
					        ((TPFProjectFilter)tpf_filters.get(i)).setFilterStrings(filterStrings);
					}
					else
					{
						// A null folder marks the run as failed, but the loop continues with the
						// remaining filters.
						TPFCorePlugin.writeTrace(this.getClass().getName(), "New filter creation failed in workspace modify operation.", 20); //$NON-NLS-1$
						createdSuccessfully = false;
					}					
				}
			}
		}
		// end setting filter strings
	  
	  // now refresh the navigator
    if (refreshNavigator) {
        // parents_to_create_in was filled during the creation operation, so every parent
        // container's viewers are refreshed.
        Iterator i = parents_to_create_in.iterator();
        while(i.hasNext()) {
            TPFContainer project = (TPFContainer)i.next();
            TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);     
        }
    }

    // Lets Eclipse apply the final perspective declared for this wizard's configuration element,
    // if any.
    BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
    
    // select it in the navigator
    Vector new_selection = new Vector();
    // Filters are selected by matching index. A null entry is skipped and traced, and does not
    // stop the rest from being selected.
    for (int i=0; i<all_new_filter_folders.size(); i++) {
        IFolder next_new_filter_folder = (IFolder)all_new_filter_folders.elementAt(i);
        
        if (tpf_filters.get(i) != null) {
            new_selection.addElement(tpf_filters.get(i));
        }
        else {
            TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("Can't select null filter ''{0}'' in navigator.", next_new_filter_folder), 20);  //$NON-NLS-1$
        }
    }
    
    selectInNavigator(new_selection);
    
    // Even when this returns false, the filters that were created stay in place and selected.
    return createdSuccessfully;
  } // performFinish

  /**
   * Select the new filters in the navigator.
   */ 
  public void selectInNavigator(Vector new_selection) {

      // With no navigator, the selection goes to all managed viewers, even when empty. The trace
      // below is still written for the null navigator.
      if (navigator == null) { 
          TPFProjectRoot.getInstance().getTPFProjectViewerManager().setSelectionOnViewers(new StructuredSelection(new_selection));
      }
      
      // A given navigator receives only a non-empty selection. An empty one is only traced.
      if ((navigator != null) && (!new_selection.isEmpty())) {   
          navigator.setSelection(new StructuredSelection(new_selection)); 
      }
      else {
          if (navigator == null) {
              TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't select new filter in null navigator.", 20);  //$NON-NLS-1$
          }
          else {
              TPFCorePlugin.writeTrace(this.getClass().getName(), "Can't select empty selection in navigator.", 20);  //$NON-NLS-1$
          }
      }
  }


 /**
  * @see org.eclipse.jface.wizard.IWizard#addPages()
  */
 public void addPages() 
 {
   // The name page and the validator both receive the TPF projects found in the current selection.
   filterNamePage = new NewFilterWizardFilterNamePage("", getTPFProjectsInSelection()); //$NON-NLS-1$
   filterNamePage.setFilterName(filterName);
   // The validator gets every filter name already present in those projects, so it can check the
   // new name against them.
   FilterNameValidator validator = new FilterNameValidator(getExistingFilters(getTPFProjectsInSelection())); 
   validator.setSelectionErrorCode(1);
   filterNamePage.setValidator(validator);
   addPage(filterNamePage);

   // The string page receives the parent folder path from the base wizard.
   filterStringPage = new NewFilterWizardFilterStringPage("", getParentFolderPath());  //$NON-NLS-1$
   addPage(filterStringPage);
 }
 
 public NewFilterWizardFilterNamePage getFilterNamePage() 
 {
   return filterNamePage;
 }

 /**
  * Return all projects that contain resources in the current selection.
  * The result is empty if there is no selection.
  * @return java.util.Vector
  */
 protected Vector getTPFProjectsInSelection() 
 {
   Vector tpfProjects = new Vector();
   IStructuredSelection selection = getSelection();
   
   // Falls back to the navigator's selection when the wizard has none. The cast assumes the viewer
   // gives a structured selection.
   if ((selection == null) && (navigator != null)) {
       selection = (IStructuredSelection)navigator.getSelection();
   }
   
   if (selection != null)
   {
     Iterator i = selection.iterator();
     while (i.hasNext())
     { 
       Object o = i.next();
             
       TPFContainer container = null;
       // A TPFSubproject counts as its own container. Any other element must be an
       // AbstractTPFResource, or the cast fails.
       if (o instanceof TPFSubproject)
         container = (TPFContainer)o;
       else
         container = ((AbstractTPFResource)o).getParentTPFContainer();
       // Containers are deduplicated with contains, so two files in the same project give one
       // entry.
       if(!tpfProjects.contains(container)){
         tpfProjects.add(container);
       }
     }
     return tpfProjects;
   }
   else
   {
       // A null selection gives an empty vector.
       TPFCorePlugin.writeTrace(this.getClass().getName(), "No TPF Projects in null selection.", 20);  //$NON-NLS-1$
       return tpfProjects;
   }  
 }
 public String getFilterName() {
   return filterName;
 }
 
 public void setFilterName(String name) {
   filterName = name;
 }


 /**
  * @param selectedProjects
  * @return The collection of filters that already exist in the given selected projects.
  */
 protected static Vector getExistingFilters(Vector selectedProjects) 
 {
   // Names are collected from each project in turn. The same name in two projects appears twice.
   Vector existingFilters = new Vector();
  
   for(Iterator i = selectedProjects.iterator(); i.hasNext();)
   {
     TPFContainer project = (TPFContainer)i.next();
     Vector filterNames = project.getFilterNames();
     existingFilters.addAll(filterNames);
   }
    
   return existingFilters;
 }

   /**
    * @return the filterStringPage
    */
   public NewFilterWizardFilterStringPage getFilterStringPage() {
   	return filterStringPage;
   }
   
   /**
    * Creates a new filter in the given project, records it in the list of created filters
    * and returns the folder handle for it.
    */
   public IFolder createNewProjectFilter(TPFContainer parentProject, String filterName) 
   {     
   	 // getFolder returns a folder handle under the project and does not create it on disk. The
   	 // container's base resource must be an IProject.
   	 IFolder newFilter = ((IProject) parentProject.getBaseIResource()).getFolder(filterName);
	 TPFProjectFilter tpfFilter = new TPFProjectFilter(filterName, parentProject);
   	
   	 if (tpfFilter != null) {
   	 	// The filter is registered with its project and appended to tpf_filters, in the same order
   	 	// that the caller appends the folders.
   	 	parentProject.addFilter(tpfFilter);
		tpf_filters.add(tpfFilter);		
   		return newFilter;
   	 }
   	 else {
   		TPFCorePlugin.writeTrace(this.getClass().getName(), "Unkown error creating new filter.", 20); //$NON-NLS-1$
   		return null;
   	 }
   }
   
  public Vector getParentProjectsOfNewFilter() {
      return parents_to_create_in;
  }
 
  public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) throws CoreException, InterruptedException, InvocationTargetException {
      
      // The name page is read only when no name was preset.
      if ((filterName == null) || (filterName.equals(""))) { //$NON-NLS-1$
          filterName = getFilterNamePage().getFilterName();
      }
      
      // The name page's selected parents are used only when no non-empty list was preset.
      if ((parents_to_create_in == null) || (parents_to_create_in.isEmpty())) {
          parents_to_create_in = filterNamePage.getSelectedParentProjects();
      }
      
      // =============================================================================================
      // Iterate through all the projects to create filters in.
      // =============================================================================================
      IFolder next_filter;
      // One filter with the same name is created in each parent project.
      for (int i=0; i<parents_to_create_in.size(); i++) {
          TPFContainer project = (TPFContainer)parents_to_create_in.elementAt(i);
          
          // create the filter itself
          next_filter = createNewProjectFilter(project, filterName);
          
              
          // Only non-null handles are recorded. A null handle is traced at level 40.
          if (next_filter != null) {
          all_new_filter_folders.addElement(next_filter);
          
          }
          else {
              TPFCorePlugin.writeTrace(this.getClass().getName(), NLS.bind("No IFolder created for new filter ''{0}'' in project ''{1}''", filterName, project), 40, Thread.currentThread());  //$NON-NLS-1$
    
          }
      }  
  }

    /**
     * Sets the parent projects and the name to use for the filters to be created.
     * @param parentProjects the projects to create the new filter in
     * @param newFilterName the name of the new filter
     */
    public void prepareForFilterCreate(Vector parentProjects, String newFilterName) {
        // Call this before the creation operation to skip reading the name page. The parents are
        // used only if non-empty, and the name only if non-empty.
        parents_to_create_in = parentProjects;
        filterName = newFilterName;
    }

}
