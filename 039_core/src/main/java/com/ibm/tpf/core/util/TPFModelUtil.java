package com.ibm.tpf.core.util;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.ftt.projects.core.logical.ILogicalProjectRegistry;
import com.ibm.ftt.projects.core.logicalfactory.LogicalProjectRegistryFactory;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.ExtendedString;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

/**
 * Utility methods.
 * 
 */
public class TPFModelUtil
{
    public final static String Copyright = "\ufffd Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

    // --------- tpf roots --------------------------------------------------

    /**
     * Gets the root of the tpf resources, synchronizing it first if it is not yet synchronized.
     * 
     * @return the root of tpf projects
     */
    public final static TPFProjectRoot getTPFProjectRoot()
    {
        return getTPFProjectRoot(true);
    }

    /**
     * Gets the root of the tpf resources.
     * 
     * @param synchronize call <code>synchronize()</code> on the root if it is not yet synchronized
     * 
     * @return the root of tpf projects
     */
    public final static TPFProjectRoot getTPFProjectRoot(boolean synchronize)
    {
        TPFProjectRoot root = TPFProjectRoot.getInstance();
        // Passing false lets callers read the root without starting a synchronization.
        if (synchronize && !root.getIsSynchronized()) {
            root.synchronize();
        }
        return root;
    }

    /**
     * Cast the passed object to an <code>AbstractTPFRootResource</code> or return <code>null</code>
     * if the object is not an <code>AbstractTPFRootResource</code>.
     * 
     * @param object the object to cast if it's a tpf resource
     * @return the object as a tpf resource or <code>null</code> if the object is not a tpf resource
     */
    public final static AbstractTPFRootResource castToTPFResource(Object object)
    {
        AbstractTPFRootResource inst = null;
        // instanceof is false for null, so a null argument returns null.
        if (object instanceof AbstractTPFRootResource) {
            inst = (AbstractTPFRootResource)object;
        } else {
            return null;
        }
        return inst;
    }

    // --------- rest ------------------------------------------------------
    
    /**
     * Shows the TPF perspective in the active workbench window.
     */
    public static void showTPFProjectPerspective() 
    {                	
    	try
    	{
    		PlatformUI.getWorkbench().showPerspective("com.ibm.tpf.core.TPFPerspective", getActiveWorkbenchWindow());
    	}
    	catch(WorkbenchException exc)
    	{
    		// A failure to open the perspective is shown in a popup with no parent shell.
    		Util.handleExceptionWithPopUp(null, "TPFC9053", exc);
    	}    	   
    }
        
	/**
	 * Find a tpf resource for the specified resource.
	 * 
	 * @param resource the resource to find the magic tpf resource for
	 * @return the tpf model resource or <code>null</code> if no resource could be found that matches
	 *         the specified resource
	 */
	public final static AbstractTPFRootResource findTPFResource(IResource resource)
	{
		return SelectionUtil.findTPFResource(resource, false);
	}

	/** Check if the specified tpf resource is the specified resource type or not.
	 * @param resource the resource to query
	 * @param resourceMask the resource type bits to test
	 * @return true if the resource type matches any bit of the mask
	 */
	public final static boolean tpfResourceIsOfType(AbstractTPFRootResource resource, int resourceMask)
	{
		// The match succeeds if any bit is shared. For example, type 0b0100 with mask 0b0110
		// matches. A null resource throws.
		if ((resource.getType() & resourceMask) != 0) {
			return true;
		} else {
			return false;
		}
	}

	/** Check if all the tpf resources in the selection are the specified resource type or not.
	 * @param selection the selection to query
	 * @param resourceMask the resource type bits to test
	 * @return true if every element is a tpf resource matching the mask
	 */
	private final static boolean allTPFResourcesAreOfType(IStructuredSelection selection, int resourceMask)
	{
		// An empty selection returns true. Any element that is not a tpf resource makes the result
		// false.
		for (Iterator resources = selection.iterator(); resources.hasNext();) {
			Object next = resources.next();
			if (next instanceof AbstractTPFRootResource) {
				if (!tpfResourceIsOfType((AbstractTPFRootResource)next, resourceMask)) {
					return false;
				}
			} else {
				return false;
			}
		}
		return true;
	}

	/**
	 *  Selects and reveals the resource in the open views and editors of the given window.
	 */
	public static final void selectRevealInTPFProjectView(
			AbstractTPFRootResource resource,
			IWorkbenchWindow window,
			boolean expandSelection)
	{
		selectAndReveal(resource, window, expandSelection);
	}
	
	/**
	 *  Selects and reveals the resource in the open views and editors of the given window.
	 */
	public static final void selectRevealInTPFProjectView(
			IResource resource,
			IWorkbenchWindow window,
			boolean expandSelection)
	{
		selectAndReveal(resource, window, expandSelection);
	}
	
	/**
	 *  Selects and reveals the resource in the open views and editors of the active window.
	 */
	public static final void selectRevealInTPFProjectView(IResource resource, boolean expandSelection) 
	{
		selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
	}
	
	/**
	 *  Selects and reveals the resource in the open views and editors of the active window.
	 */
	public static final void selectRevealInActiveViewers(AbstractTPFRootResource resource, boolean expandSelection) 
	{
		selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
	}
	
	static void selectAndReveal(Object newResource, IWorkbenchWindow window, boolean expandSelection) {
		// validate the input
		try {
		if (window == null || newResource == null) {
			return;
		}

		// get all the view and editor parts
		ArrayList parts = new ArrayList();
		IWorkbenchPage page = window.getActivePage();
		if (page == null) {
			// no active page
			return;
		}
		IViewReference views[] = page.getViewReferences();
		for (int i = 0; i < views.length; i++) {
			// getPart(false) does not restore parts, so only views and editors that are already
			// instantiated receive the selection.
			if (views[i].getPart(false) != null) {
		    	parts.add(views[i].getPart(false));
			}
		}
		IEditorReference editors[] = page.getEditorReferences();
		for (int i = 0; i < editors.length; i++) {
			if (editors[i].getPart(false) != null) {
				parts.add(editors[i].getPart(false));
			}
		}

		// build a selection
		final StructuredSelection selection;
		selection = new StructuredSelection(newResource);

		// select and reveal the resource
		for (Iterator i = parts.iterator(); i.hasNext();) {
			IWorkbenchPart part = (IWorkbenchPart) i.next();	
			
			// get the part's ISetSelectionTarget implementation
			final ISetSelectionTarget finalTarget;
			ISetSelectionTarget target = null;
			if (part instanceof ISetSelectionTarget) {
				target = (ISetSelectionTarget) part;
			} else {
				target = part.getAdapter(ISetSelectionTarget.class);
			}
			finalTarget = target;
			
			if (target != null) {
				// selectReveal runs later on the UI thread. The final copies of selection and
				// target exist so the anonymous Runnable can capture them.
				window.getShell().getDisplay().asyncExec(new Runnable() {
					public void run() {
						try {
						    // The raw resource is converted to the tpf model form separately for
						    // each target, inside the UI runnable.
						    StructuredSelection ssel = SelectionUtil.convertIntoTPFResourceStructuredSel(selection);
							finalTarget.selectReveal(ssel);
							
							// if the target is the TPF project navigator, show it
							if(finalTarget instanceof ViewPart) {
								ViewPart view = (ViewPart) finalTarget;
								if (view.getViewSite().getId().equals("com.ibm.tpf.core.view.TPFProjectNavigator")) {
								    window.getActivePage().showView("com.ibm.tpf.core.view.TPFProjectNavigator");
								}	
							}	
						} catch (Exception e) {
							System.out.println(e);
							Util.handleException("TPFC9051", e);
						}
					}
				});
			}
		}

		// visually expand for the tree views
		if (expandSelection) {
			TreeViewer treeViewers[] = TPFProjectRoot.getInstance().getTPFProjectViewerManager().getTreeViewerList();
			for (int i = 0; i < treeViewers.length; i++) {
				expandViewerNode(treeViewers[i], selection);
			}
		}
		}
		catch(Exception e) {
			System.out.println(e);
		}
	}


	static IWorkbenchWindow getActiveWorkbenchWindow()
	{
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	/**
	 * Expands the given resource node within the TreeViewer.
	 * 
	 * @param treeViewer the TreeViewer which has the nodes to be expanded
	 * @param selection the selected node to be expanded
	 */
	static void expandViewerNode(TreeViewer treeViewer, StructuredSelection selection) {
	    StructuredSelection ssel = SelectionUtil.convertIntoTPFResourceStructuredSel(selection);
		if(!ssel.isEmpty()) {
			Object items[] = ssel.toArray();
			// Redraw is turned off around the loop so the tree repaints once, not once per
			// expanded item.
			treeViewer.getControl().setRedraw(false);
			
			for (int i = 0; i < items.length; i++) {
			   // Each item is expanded by one level only.
			   treeViewer.expandToLevel(items[i], 1);
			}
			treeViewer.getControl().setRedraw(true);
		}
		return;
	}
	
	/**
	 * return a new TPF Project Filter whose surrogate resource folder is in the parentProject.
	 * @param filterName - name of the filter folder
	 * @param parentProject - parent project
	 */
	public static final TPFProjectFilter createTPFProjectFilter(final String filterName, final TPFProject parentProject, IRunnableContext context, Shell shell)
	{
	 	IWorkspaceModifyOperationInstance operation = null;
	 	 IFolder newProjectFilter = null;
		try 
		{
			// Building the handle and the operation changes nothing in the workspace. A failure
			// here, including a base resource that is not an IProject, shows a popup and returns
			// null before any change.
			newProjectFilter = getFolderHandle(filterName, (IProject)(parentProject.getBaseIResource()));		
			operation = getCreateFolderOperationInstance(newProjectFilter, parentProject);		
		} 
		catch (Exception e)
		{
			Util.handleExceptionWithPopUp(shell, "TPFC3070", e);		
			return null;			
		}
		
		Util.performWorkspaceModifyOperationWithUI(context, operation, "TPFC3071", shell);
		// The filter is looked up only after the operation has run. If no matching filter resource
		// exists, null is returned and no parent links are set.
		TPFProjectFilter tpfProjectFilter = findTPFProjectFilter(newProjectFilter);
		if (tpfProjectFilter!=null)
		{
			// Both the parent tpf project and the generic parent are set to the same project.
			tpfProjectFilter.setParentTPFContainer(parentProject);
			tpfProjectFilter.setParent(parentProject);
		}			
		
		return tpfProjectFilter;
 	}
	
    /**
     * Returns an IStructuredSelection of IResource objects.
     * 
     * @param tpf_selection the TPF selection to be converted to IResources.
     * 
     * @return an IStructuredSelection of IResource.
     */
    public static IStructuredSelection convertToIResource(ISelection tpf_selection) {
        // validate the input
        if( tpf_selection == null || !(tpf_selection instanceof IStructuredSelection) ) {
            return new StructuredSelection();
        }
        
        IStructuredSelection sSelection = (IStructuredSelection) tpf_selection;

        // Get list of iResources for selection
        return SelectionUtil.convertIntoIResourceSelection(sSelection);
    }

    /**
     * Returns the folder handle for a filter.
     * 
     * @param filterName the name of the filter.
     * @param parentProject the iProject in which the filter folder lives.
     * 
     * @return the folder handle.
     */
   public static IFolder getFolderHandle(String filterName, IProject parentProject)
	{
        // This returns a handle only, and the folder need not exist yet.
        return parentProject.getFolder(filterName);
	}


/**
 * @param newFolder the filter folder to create
 * @param parentProject the project that owns the filter
 * @return an operation that creates the filter folder
 */
private static IWorkspaceModifyOperationInstance getCreateFolderOperationInstance(IFolder newFolder, TPFProject parentProject) throws CoreException {
    // create a workspace runnable to create the folder
	  IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance() 
     { 	             
    	public void executeOperation(IProgressMonitor monitor)
		 throws CoreException, InvocationTargetException, InterruptedException {
    		// This delegates to the IFolder overload that creates the folder and its filter.xml,
    		// not to the name-based overload.
    		createTPFProjectFilter(newFolder, parentProject, monitor); 
		}
     }; 
     return operation;
}
	/**
	 * return the TPFProjectFilter magic resource that correspond to the IFolder filter.
	 * Return null if the IFolder doesn't have a magic resource or if the magic resource is not a TPFProjectFilter
	 * @return the matching filter or null
	 */
	public static final TPFProjectFilter findTPFProjectFilter(IFolder filter) 
	{
		AbstractTPFRootResource tpfResource = SelectionUtil.findTPFResource(filter, false);
		if(tpfResource!= null ) {
			// Any other type gives null, even when a tpf resource was found for the folder.
			if (tpfResource.getType() == AbstractTPFRootResource.FILTER) {
				return (TPFProjectFilter)tpfResource;
			}
		} 
		return null;
	}

	/**
	 * Create the surrogate IResource for a TPFProjectFilter
	 * @param folderHandle - the folder of the filter
	 * @param parentProject - the project that contains the filter
	 * @param monitor
	 */
	public static final void createTPFProjectFilter(IFolder folderHandle, TPFProject parentProject, IProgressMonitor monitor) throws CoreException {

		try {
			monitor = Util.checkNullMonitorFor(monitor);
			// The task total is 2000, but only two steps of 500 are reported before done() closes
			// the task.
			monitor.beginTask("FilterWizard.progress.title", 2000);
			monitor.subTask("FilterWizard.progress.title.create");
			// The first true forces creation even if the local file system is out of sync. The
			// second marks the folder as local.
			folderHandle.create(true, true, monitor);
			monitor.worked(500);	
			// A cancel after the folder is made leaves the folder in place without filter.xml.
			Util.checkCanceled(monitor);
			Util.sleep();
			if(folderHandle.exists()) {
				IFile filterPersistenceFile = folderHandle.getFile("/filter.xml");

				// An existing filter.xml is kept as it is and never overwritten.
				if(!filterPersistenceFile.exists() ) {
					
					if(parentProject!= null && parentProject.getPersistenceManager() != null) {
						String initial_file_content = parentProject.getPersistenceManager().getEmptyFileContents();				
						if(initial_file_content!= null) {
							// getBytes() with no argument encodes the text in the platform default
							// charset.
							ByteArrayInputStream  stream = new ByteArrayInputStream(initial_file_content.getBytes());
							filterPersistenceFile.create(stream, true, null);
						} else {
							TPFCorePlugin.writeTrace(TPFModelUtil.class.getName(),"Initial file content value is null.", 40, Thread.currentThread()); //$NON-NLS-1$
							// Without initial content, the file is created from a null stream.
							filterPersistenceFile.create(null, true, null);					
						}

					}else {
						TPFCorePlugin.writeTrace(TPFModelUtil.class.getName(),ExtendedString.substituteOneVariableInError("Can't get persistance manager to get inital file contents for '{0}'", folderHandle.getName()), 40, Thread.currentThread());
						filterPersistenceFile.create(null, true, null);
					}
				}
			}
			monitor.worked(500);	
			Util.checkCanceled(monitor);
			Util.sleep();				
		} catch (CoreException e) {
			throw e;
		} catch (OperationCanceledException e) {
			throw e;
		} finally {
			monitor.done();
		}			
	}

	/**
	 * @param file the file to check
	 * @return true if the file has an assembler extension
	 */
	public static boolean isASMFile(TPFFile file) 
	{
		boolean result = false;
		if (file != null)
		{
			String extension = file.getFileExtension();
			return isASMFile(extension);
		}
		
		return result;
	}
	
	/**
	 * @param extension the file extension
	 * @return true if the extension is an assembler extension
	 */
	public static boolean isASMFile(String extension) 
	{
		if (extension != null) 
		{
			// Extension checks use equals, so they are case-sensitive: "ASM" or "C" do not match.
			// A null extension never matches.
			if (extension.equals("asm") || extension.equals("s") || extension.equals("hla"))
			{
				return true;
			}				
		}		
		return false;
	}
	/**
	 * @param file the file to check
	 * @return true if the file has an object file extension
	 */
	public static boolean isObjectFile(TPFFile file) 
	{
		boolean result = false;
		if (file != null)
		{
			String extension = file.getFileExtension();
			return isObjectFile(extension);
		}
		
		return result; 
	}		
	/**
	 * @param extension the file extension
	 * @return true if the extension is an object file extension
	 */
	public static boolean isObjectFile(String extension) {
		
		if (extension != null) 
		{
			if (extension.equals("o") || extension.equals("obj"))
			{
				return true;
			}				
		}		
		return false;
	}		
	/**
	 * @param file the file to check
	 * @return true if the file has a C or C++ extension
	 */
	public static boolean isCorCPPFile(TPFFile file) 
	{
		boolean result = false;
		if (file != null)
		{
			String extension = file.getFileExtension();
			return isCorCPPFile(extension);
		}
		
		return result;
	}
	/**
	 * @param extension the file extension
	 * @return true if the extension is a C or C++ extension
	 */
	public static boolean isCorCPPFile(String extension) 
	{
		if (extension != null) 
		{
			if (extension.equals("c") || extension.equals("cpp") || extension.equals("cc") || extension.equals("cxx"))
			{
				return true;
			}				
		}		
		return false;
	}
	/**
	 * @param file the file to check
	 * @return true if the file is a make file
	 */
	public static boolean isMakeFile(TPFFile file) 
	{
		boolean result = false;
		if (file != null)
		{
			String extension = file.getFileExtension();
			result = isMakeFile(extension);			
		}
		
		return result;		
	}
	/**
	 * @param extension the file extension
	 * @return true if the extension is a make file extension
	 */
	public static boolean isMakeFile(String extension) 
	{
		if (extension != null && extension.equals("mak"))
		{
			return true;
		}			
		return false;
	}
	/**
	 * @param file the file to check
	 * @return true if the file is an LLM, DLM or DLL build script
	 */
	public static boolean isBuildScriptFile(TPFFile file) 
	{		
		boolean result = false;
		if (file!=null)
		{ 
			// The file counts as a build script if its extension matches any one of the llm, dlm
			// or dll checks.
			if (isLLMBuildScriptFile(file) || isDLMBuildScriptFile(file) || isDLLBuildScriptFile(file))
			{
				result = true;
			}
		}
		return result;
	}
	/**
	 * @param file the file to check
	 * @return true if the file is a DLL build script
	 */
	public static boolean isDLLBuildScriptFile(TPFFile file) 
	{		
		boolean result = false;
		if (file!=null)
		{ 
			return isDLLBuildScriptFile(file.getFileExtension());
		}
		
		return result;
	}
	/**
	 * @param extension the file extension
	 * @return true if the extension is a DLL build script extension
	 */
	public static boolean isDLLBuildScriptFile(String extension) 
	{
		if (extension != null && extension.equals("dll"))
		{
			return true;
		}							
		return false;
	}
	/**
	 * @param file the file to check
	 * @return true if the file is an LLM build script
	 */
	public static boolean isLLMBuildScriptFile(TPFFile file) 
	{		
		boolean result = false;
		if (file!=null)
		{ 
			return isLLMBuildScriptFile(file.getFileExtension());
		}
		
		return result;
	}
	/**
	 * @param extension the file extension
	 * @return true if the extension is a DLM build script extension
	 */
	public static boolean isDLMBuildScriptFile(String extension) 
	{
		if (extension != null && extension.equals("dlm"))
		{
			return true;
		}					
		return false;
	}
	/**
	 * @param file the file to check
	 * @return true if the file is a DLM build script
	 */
	public static boolean isDLMBuildScriptFile(TPFFile file) 
	{		
		boolean result = false;
		if (file!=null)
		{ 
			return isDLMBuildScriptFile(file.getFileExtension());
		}
		
		return result;
	}
	/**
	 * @param extension the file extension
	 * @return true if the extension is an LLM build script extension
	 */
	public static boolean isLLMBuildScriptFile(String extension) 
	{
		if (extension != null && extension.equals("llm"))
		{
			return true;
		}					
		return false;
	}
	/**
	 * Check whether the given file is a valid LSET file; if so return true, else false.
	 * LSET files must end with the extension 'lset'.
	 * 
	 * @param file the file which is to be verified as a LSET file.
	 * @return true if the given file is a valid LSET file; else false 
	 */
	public static boolean isLSETFile(TPFFile file) {
		
		boolean result = false;		
		
		if(file != null) {
			
			String extension = file.getFileExtension();
			
			// Only the exact lower-case extension "lset" is accepted.
			if(extension != null && extension.equals("lset")) {
				result = true;
			}
		}
		
		return result;		
	}

	/**
	 * Return the flat name for the status line manager.
	 */
	public static String getStatusLineMessage(IStructuredSelection selection) {
		
		// Only a single selected element yields a message. Empty or multiple selections give "".
		if (selection.size() == 1) {
			Object element = selection.getFirstElement();
			if (element instanceof AbstractTPFResource) {
				String currTargetEnv = TPFCoreAccessor.getString("InfoPropertyPage.Current.TargetEnv.NONE"); //$NON-NLS-1$				
				String name = ((AbstractTPFResource)element).getCurrentTargetSystemName();
				// A null or empty target system name falls back to the NONE text.
				if (name != null && name.length() > 0) {
					currTargetEnv = name;
				}
				
				return ((AbstractTPFResource)element).toString() +
					" [" + currTargetEnv + "]"; //$NON-NLS-1$ //$NON-NLS-2$
			}
			return "Unknown Object";
		}
		else {
			selection.size();
			return "";
		}
	}
	
	private static final String NAME_SEPARATOR = "_";	//$NON-NLS-1$

    /**
     * Returns the parent project name.
     * 
     * @param fullName the full sub project name which may contain the parent project names.
     * 
     * @return the parent project name, or an empty String if there is none.
     */
    public static String extractParentProjectNameFromFullName(String fullName) {
    	
        if (fullName != null) {
            String parentProjectName = ""; //$NON-NLS-1$
    		String subProjectName = extractSubProjectNameFromFullName(fullName);
      		// The identity comparison relies on extractSubProjectNameFromFullName returning the
      		// very same string object when it finds no usable separator. In that case the name has
      		// no parent prefix and the result stays empty.
      		if( subProjectName == fullName || !fullName.endsWith( subProjectName ) ) {
      			// no parent prefix found in the name, so an empty String is returned
      		}
      		else {
      			// Worked example: for "a_b_c" the sub project name is "c" at index 4, and the
      			// parent is substring(0, 4 - 1), which is "a_b". For "abc", "_abc" or "abc_", the
      			// parent is "".
      			int subProjectNameStartIndex = fullName.lastIndexOf(subProjectName);
      			// This keeps the end index of the substring above zero, so an empty parent name is
      			// never cut from a leading separator.
      			if( subProjectNameStartIndex > NAME_SEPARATOR.length() ) {
      				parentProjectName = fullName.substring(0, subProjectNameStartIndex - NAME_SEPARATOR.length());
      			}
      		}
            return parentProjectName;
        }
        
        return null;        
    }

    /**
     * Returns the sub project name.
     * 
     * @param fullName the full sub project name which may contain the parent
     *            project names.
     * 
     * @return the sub project name.
     */
    public static String extractSubProjectNameFromFullName(String fullName) 
    {

        if (fullName != null)
        {
        	String subProjectName = fullName;
        	// Only the last separator splits the name, so "a_b_c" gives "c". A separator at the
        	// first or last position is ignored and the whole name is returned.
        	int underScoreIndex = fullName.lastIndexOf(NAME_SEPARATOR);
            if (underScoreIndex > 0 && underScoreIndex < fullName.length() - 1) 
            {
            	subProjectName = fullName.substring(underScoreIndex + 1);
            }                        
            return subProjectName;
        }
        
        return null;
    }

    /**
     * Returns the sub project name with parent project name prefix.
     * 
     * @param parentProjectName the parent project name.
     * 
     * @param subProjectName the sub project name.
     * 
     * @return the concatenation of parent & sub project names.
     */
    public static String concatenateParentProjectNameWithSubProjectName(String parentProjectName, String subProjectName) 
    {        
        // Both parts must be non-empty to be joined, for example "a" and "b" give "a_b". Otherwise
        // subProjectName is returned unchanged, which may be null or empty.
        if (parentProjectName != null && parentProjectName.length() > 0
                && subProjectName != null && subProjectName.length() > 0) {
            return parentProjectName + NAME_SEPARATOR + subProjectName;
        }
        
        return subProjectName;        
    }
    
	/**
	 * Find the logical parent project for this sub project.  If a matching logical project
	 * is not found, then return null.
	 * 
	 * @param subProject - the subproject to find the logical parent project
	 * 
	 * @return the matching logical project or null
	 */
	public static ILogicalProject findLogicalParentProject(TPFProject subProject) {
		if (subProject != null) {
			// The lookup uses the project name, which carries the parent prefix the parent name is taken
			// from.
			return findLogicalParentProject(subProject.getName());
		}
		return null;
	}

	/**
	 * Find the logical parent project for this sub project/fullSubProjectName.  
	 * If a matching logical project is not found, then return null.
	 *
	 * @param fullSubProjectName - tpf project name with logical parent prefix
	 * 
	 * @return the matching logical project or null
	 */
	public static ILogicalProject findLogicalParentProject(String fullSubProjectName) {
		ILogicalProject parentProject = null;
		Object zosProjects[] = LogicalProjectRegistryFactory.getSingleton().getProjects();
		if (zosProjects == null || zosProjects.length == 0) {
			LogicalProjectRegistryFactory.getSingleton().loadProjectStructure();	
			zosProjects = LogicalProjectRegistryFactory.getSingleton().getProjects();
		}
		if (zosProjects != null && zosProjects.length > 0) {
			String parentProjectName = extractParentProjectNameFromFullName(fullSubProjectName);
			for (int i = 0; i < zosProjects.length; i++) {
				ILogicalProject zosProject = (ILogicalProject)zosProjects[i];
				if (zosProject.getName().equals(parentProjectName)) {
					parentProject = zosProject;
					break;
				}
			}
		}
		// Hidden projects are searched after the visible ones. A name match here replaces a match
		// found among the visible projects.
		zosProjects = LogicalProjectRegistryFactory.getSingleton().getHiddenProjects();
		if (zosProjects != null && zosProjects.length > 0) {
			String parentProjectName = extractParentProjectNameFromFullName(fullSubProjectName);
			for (int i = 0; i < zosProjects.length; i++) {
				ILogicalProject zosProject = (ILogicalProject)zosProjects[i];
				if (zosProject.getName().equals(parentProjectName)) {
					parentProject = zosProject;
					break;
				}
			}
		}
		return parentProject;
	}
	
	/**
	 * add the logical project to the logical project list.
	 */
	public static void addLogicalProject(ILogicalProject tpfProject) {
		try {
			ILogicalProjectRegistry lpFactory = LogicalProjectRegistryFactory.getSingleton();
			lpFactory.add(tpfProject);
		} catch (Exception e) {
			// Failures to add are printed and not passed on to the caller.
			e.printStackTrace();
		}
	}
}
