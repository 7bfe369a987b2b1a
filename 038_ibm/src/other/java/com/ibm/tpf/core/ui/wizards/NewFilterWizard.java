/*
 * Runs a two-page wizard that creates one filter folder with the same name under each of several
 * TPF projects. performFinish first runs a user-exit check in the wizard container and stops if it
 * refuses. It then runs the workspace operation and expects that operation to fill
 * all_new_filter_folders. Next it copies any edited filter strings from the second page onto each
 * new filter, refreshes viewers for the parent projects, and selects the new filters in the
 * navigator. The filter name and parent projects can be preset through prepareForFilterCreate or
 * setFilterName; otherwise they are read from the name page when the folders are created.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.validators.FilterNameValidator;
import com.ibm.tpf.util.ExtendedString;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

public class NewFilterWizard extends TPFSelectionDependentWizardBase implements IWizard
{      
    /**
     * Looked up once when the class loads; the full constructor fetches the same key again for the
     * window title.
     */
    private static final String s_wizard_title = 
    	TPFWizardsResources.getString("NewTPFFilterWizard.title"); //$NON-NLS-1$
    private static final ImageDescriptor new_filter_wizard_icon = ImageUtil.getImageDescriptor("projectfilter.gif");
    
    /**
     * Both pages are built in addPages, so performFinish and the page getters return or use null
     * until addPages has run.
     */
    private NewFilterWizardFilterNamePage  filterNamePage   = null;
    private NewFilterWizardFilterStringPage filterStringPage = null;
    
    private TreeViewer navigator = null;
    /**
     * When false, performFinish skips refreshing viewers for the parent projects.
     */
    private boolean refreshNavigator = true;
    private boolean persist = true;
    
    /**
     * Preset by prepareForFilterCreate; if still null or empty when folders are created, it is
     * filled from the name page's selected projects.
     */
    private Vector parents_to_create_in = null;
    /**
     * An empty or null name means the name page's text is used at creation time.
     */
    private String filterName = "";
    
    /**
     * Holds one folder handle per project that got a filter in the current finish attempt, in the
     * order of parents_to_create_in.
     */
    private Vector all_new_filter_folders = new Vector();
    private boolean createdSuccessfully = true;
    
    /**
     * Leaves navigator null, so selectInNavigator later falls back to the plugin's project
     * navigator.
     */
    public NewFilterWizard()
    {
    }
    
    public NewFilterWizard(TreeViewer navigator)
    {
        this(navigator, true);
    }
    
    public NewFilterWizard(TreeViewer navigator, boolean refreshNavigator)
    {
        this(navigator, refreshNavigator, true);
    }
    
    /**
     * The progress monitor is needed because performFinish runs the user-exit check through
     * getContainer().run.
     */
    public NewFilterWizard(TreeViewer navigator, boolean refreshNavigator, boolean persist)
    {
        super();
        setWindowTitle(TPFWizardsResources.getString("NewTPFFilterWizard.title")); //$NON-NLS-1$
        setNeedsProgressMonitor(true);
        this.navigator = navigator;
        this.refreshNavigator = refreshNavigator;
        this.persist = persist;
    }
    
    public String getWizardTitle()
    {
        return s_wizard_title;
    }

    public ImageDescriptor getWizardImage()
    {
        return new_filter_wizard_icon;
    }

    public boolean canFinish()
    {
        return super.canFinish();
    }
    
    /**
     * This is a wizard method, and must be overridden.
     */
    public boolean performFinish()
    {
    	// The container must be a WizardDialog, or this cast throws ClassCastException.
    	WizardDialog wd = (WizardDialog)getContainer();
    	// The check gets the name page's current trimmed text, not the filterName field, which may
    	// still be empty at this point.
    	CheckFilterCreationUserExitRunnable checkExitRunnable = 
    		new CheckFilterCreationUserExitRunnable(null, filterNamePage.getFilterName(), filterNamePage, wd);
    	boolean uExitOK = false;
    	try 
    	{
			// Runs forked and not cancelable; the exceptions below are only traced, and the result
			// is still read from the runnable afterward.
			getContainer().run(true, false, checkExitRunnable);
		}
    	catch (InvocationTargetException e) 
    	{
			// record this in the trace
    		TPFCorePlugin.writeTrace(getClass().getName(), 
    				new StringBuffer("Exception (ITE) running project creation user exit: ").append(
    						e.getMessage()).toString(), 
    						20, Thread.currentThread());
			
		}
    	catch (InterruptedException e) 
    	{
			// record this in the trace
    		TPFCorePlugin.writeTrace(getClass().getName(), 
    				new StringBuffer("Exception (IE) running project creation user exit: ").append(
            				e.getMessage()).toString(), 
            				20, Thread.currentThread());
		}
    	uExitOK = checkExitRunnable.getExitResult();
    	
    	// only create the filter if that's OK...
    	if (!uExitOK)
    	{
    		// Returning false keeps the wizard open so the user can change the name.
    		return false;
    	}
    	
    	// now create the filter
    	all_new_filter_folders.clear();
    	// Clearing the list and the flag first keeps a second finish attempt from reusing folders
    	// or a failure from an earlier attempt.
    	createdSuccessfully = true;
       	// Creation happens here; the loops below read only the folders this call added to
       	// all_new_filter_folders.
       	performWorkspaceModifyOperation();
       	
       	// set the filter strings
       	if(getFilterStringPage().isFilterStringListChanged())
       	{
       	    // Strings are applied only when the user changed the list; the same Vector is passed
       	    // to every new filter.
       	    Vector filterStrings = getFilterStringPage().getFilterStrings();
       	    if(filterStrings != null)
       	    {
       	        IFolder next_new_filter = null;
       	        for(int i=0; i<all_new_filter_folders.size(); i++)
       	        {
       	            next_new_filter = (IFolder)all_new_filter_folders.elementAt(i);
       	            if(next_new_filter != null)
       	            {
       	                // ok, update the ui
       	                TPFProjectFilter tpfProjectFilter = 
       	                    (TPFProjectFilter)SelectionUtil.findTPFResource(next_new_filter, false);
       	                if(tpfProjectFilter != null)
       	                {
       	                    tpfProjectFilter.setFilterStrings(filterStrings);
       	                }
       	            }
       	            else
       	            {
               			TPFCorePlugin.writeTrace(getClass().getName(), 
               			 	 			"New filter creation failed in workspace modify operation.", 20);
               			// A missing folder marks the whole finish as failed but does not stop the
               			// strings from being set on the other filters.
               			createdSuccessfully = false;
       	            }
       	        }
       	    }
       	}
       	
    	// update the navigator with the new filter
    	if (refreshNavigator)
    	{
    		 // parents_to_create_in was filled by the workspace operation, so each parent
    		 // project's viewers are refreshed once.
    		 Iterator i = parents_to_create_in.iterator();
    		 while (i.hasNext())
    		 {
    			 TPFProject project = (TPFProject)i.next();
    			 TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(project);
    		 }
        }
        
        // Passes this wizard's configuration element so the perspective can switch as for a
        // new-resource wizard.
        BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
        
        // select the new filters in the navigator
        Vector new_selection = new Vector();
        IFolder next_filter_folder = null;
        AbstractTPFRootResource new_tpf_filter = null;
        // Folders whose TPF model resource cannot be found are traced and left out of the
        // selection, so the selection may hold fewer items than were created.
        for (int i = 0; i < all_new_filter_folders.size(); i++)
        {
        	next_filter_folder = (IFolder)all_new_filter_folders.elementAt(i);
        	new_tpf_filter = SelectionUtil.findTPFResource(next_filter_folder, false);
        	if (new_tpf_filter != null)
        	{
        		new_selection.addElement(new_tpf_filter);
        	}
        	else
        	{
        		TPFCorePlugin.writeTrace(getClass().getName(), 
        			 	 	 ExtendedString.substituteOneVariableInError(
        			 	 			"Can't select null filter '{0}' in navigator.", next_filter_folder), 
        			 	 	 		20);	
        	}
        }
        
        // select in the navigator
        selectInNavigator(new_selection);
        
    	// return the status of creating the filters
    	return createdSuccessfully;
    }
    
    /**
     * Also used on its own: a null navigator is replaced by the plugin's tree viewer and kept in
     * the field for later calls.
     */
    public void selectInNavigator(Vector new_selection)
    {
		// select the new filters in the navigator		
		if (navigator == null)
		{
			navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();
		}
		// An empty selection is traced rather than applied, so the navigator's current selection
		// stays as it was.
		if ((navigator != null) && (!new_selection.isEmpty()))
    	{
    		navigator.setSelection(new StructuredSelection(new_selection));
    	}
	    else if (navigator == null)
	    {
	    	TPFCorePlugin.writeTrace(getClass().getName(), 
		 	 			"Can't select new filter in null navigator.", 20);	
	    }
	    else // navigator is not null, but this is empty
	    { 
	    	TPFCorePlugin.writeTrace(getClass().getName(), 
		 	 			"Can't select empty selection in navigator.", 20);	
	    }

    }
    
    /**
     * Adds the filter name page and the filter string page.
     */
    public void addPages()
    {
    	// The page starts with the projects behind the current selection, and the validator checks
    	// the name against filter names already in those projects.
    	filterNamePage = new NewFilterWizardFilterNamePage("", getTPFProjectsInSelection());
    	filterNamePage.setFilterName(filterName);
    	FilterNameValidator validator = new FilterNameValidator(getExistingFilters(getTPFProjectsInSelection()));
    	validator.setSelectionErrorCode(1);
    	filterNamePage.setValidator(validator);
    	addPage(filterNamePage);
    	
    	// The string page gets the parent folder path from the base class for its remote working
    	// directory.
    	filterStringPage = new NewFilterWizardFilterStringPage("", getParentFolderPath());
    	addPage(filterStringPage);
    }
    
    public NewFilterWizardFilterNamePage getFilterNamePage()
    {
        return filterNamePage;
    }
    
    /**
     * Each selected element must be an AbstractTPFResource, or the cast throws ClassCastException;
     * for example, two filters of one project yield that project once.
     */
    protected Vector getTPFProjectsInSelection()
    {
    	Vector tpfProjects = new Vector();
    	// When the wizard has no selection of its own, the navigator's selection is used instead.
    	IStructuredSelection selection = getSelection();
    	if (selection == null)
    	{
    		if(navigator != null)
    		{
    			selection = (IStructuredSelection) navigator.getSelection();
    		}
    	}
    	if (selection != null)
    	{
    		Iterator i = selection.iterator();
    		while (i.hasNext())
    		{
    			Object o = i.next();

    			TPFProject project = ((AbstractTPFResource)o).getParentTPFProject();
    			if (!tpfProjects.contains(project))
    			{
    				tpfProjects.add(project);
    			}
    		}
    	}
    	else
    	{
    		// this should never happen
    		TPFCorePlugin.writeTrace(getClass().getName(), 
    				 "No TPF Projects in null selection.", 20);
    	}
    	return tpfProjects;
    }
    
    public String getFilterName()
    {
    	return filterName;
    }
    
    public void setFilterName(String name)
    {
    	this.filterName = name;
    }
    
    /**
     * Shared with the name page; names are concatenated project by project, so a name present in
     * two projects appears twice.
     */
    protected static Vector getExistingFilters(Vector selectedProjects)
    {
    	Vector existingFilters = new Vector();
    	
    	// get the existing filters for the selected projects
    	Iterator i = selectedProjects.iterator();
    	while (i.hasNext())
    	{
    		TPFProject project = (TPFProject)i.next();

    		Vector filterNames = project.getFilterNames();
    		existingFilters.addAll(filterNames);

    	}
    	
    	return existingFilters;
    	
    }

    public NewFilterWizardFilterStringPage getFilterStringPage()
    {
        return filterStringPage;
    }
    
    /**
     * Creates a new IFolder (filter) in the parent project, as well as a
     * TPFProjectFilter resource.  Returns the IFolder upon creation.
     */
    public IFolder createNewProjectFilter(TPFProject parentProject, String filterName)
    {
    	// this doesn't do anything, but creates the resource for us
    	IFolder new_filter = 
    		((IProject)(parentProject.getBaseIResource())).getFolder(filterName);
    	// getFolder only returns a workspace handle; the TPFProjectFilter built here is the model
    	// side of the filter for that project.
    	TPFProjectFilter tpfFilter = new TPFProjectFilter(filterName, parentProject);
    	if (tpfFilter != null)
    	{
			return new_filter;
    	}
    	else
    	{
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    								 "Unkown error creating new filter.", 20);
    	}
    	return null;
    }
   
    /**
     * Return the parent TPF Projects that the new filter is to be created in 
     * @return Vector of projects under which the new filter is to be created
     */
    public Vector getParentProjectsOfNewFilter()
    {
        // Null until prepareForFilterCreate is called or the workspace operation fills it from the
        // name page.
        return parents_to_create_in;
    }

    /**
     * Creates the new filter in each of the parent projects.
     */
    public void doPerformWorkspaceModifyOperation(IProgressMonitor monitor) 
    	throws CoreException, InterruptedException, InvocationTargetException
    {
		// A name preset by prepareForFilterCreate or setFilterName takes priority over the page.
		if (filterName == null || filterName.equals(""))
		{
			filterName = getFilterNamePage().getFilterName();
		}
		
		// Likewise, preset parents take priority over the projects chosen on the name page.
		if ((parents_to_create_in == null) || (parents_to_create_in.isEmpty()))
		{
	     	parents_to_create_in = filterNamePage.getSelectedParentProjects();
		}
		
		TPFProject project = null;
		IFolder next_filter = null;
		// One filter per parent: with two selected projects, two folder handles are added to
		// all_new_filter_folders.
		for (int i = 0; i < parents_to_create_in.size(); i++)
		{
			project = (TPFProject)parents_to_create_in.elementAt(i);
			
			next_filter = createNewProjectFilter(project, filterName);
            
			if (next_filter != null)
			{
    	      	// remember this for later...
    	      	all_new_filter_folders.addElement(next_filter);
			}
			else
			{
        		// A failed project is traced and skipped; nothing is added to the list for it.
        		TPFCorePlugin.writeTrace(getClass().getName(), 
    			 	 	 		ExtendedString.substituteTwoVariablesInError(
    			 	 				"No IFolder created for new filter '{0}' in project '{1}'", 
    			 	 	 				filterName, project), 
    			 	 	 		40, Thread.currentThread());
			}
		}

    }
        
    /**
     * Call before the workspace operation runs; the values set here are used in place of the name
     * page's entries.
     */
    public void prepareForFilterCreate(Vector parentProjects, String newFilterName)
    {
    	parents_to_create_in = parentProjects;
    	filterName = newFilterName;
    }
}
