/*
 * Static helpers that tie TPF model objects to the Eclipse workbench. getTPFProjectRoot hands out
 * the shared project root and synchronizes it first if needed. The type checks test a resource's
 * type against a bitmask. All four reveal overloads funnel into selectAndReveal, which pushes a
 * one-element selection to every open view and editor part and can also expand the matching nodes
 * in the project tree viewers. Filter creation runs in two stages: the Shell-taking
 * createTPFProjectFilter wraps the folder creation in a workspace operation and runs it through
 * Util, then looks up the new folder in the model and links it to its parent project.
 */
package com.ibm.tpf.core.util;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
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
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.WorkbenchException;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.eclipse.ui.part.ViewPart;

public class TPFModelUtil
{
	//---------------------------------------------------------------------------------------------------------------
	// Copyright
	//---------------------------------------------------------------------------------------------------------------
	public static final String                          Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved."; 
	//---------------------------------------------------------------------------------------------------------------
	// Getter
	//---------------------------------------------------------------------------------------------------------------
	public static final TPFProjectRoot getTPFProjectRoot()
	{
		// The root is a shared instance. Synchronizing it on access means callers get a model that
		// is already built, and later calls skip that work while getIsSynchronized stays true.
		TPFProjectRoot root = TPFProjectRoot.getInstance();
		if (!root.getIsSynchronized())
		{
			root.synchronize();
		}
		return root;
	}
	//---------------------------------------------------------------------------------------------------------------
	// casting
	//---------------------------------------------------------------------------------------------------------------
	public static final AbstractTPFRootResource castToTPFResource(Object object)
	{
		AbstractTPFRootResource inst = null;
		// Any other object, including null, fails instanceof and yields null, so callers can test
		// the result instead of catching a ClassCastException.
		if (object instanceof AbstractTPFRootResource)
		{
			inst = ((AbstractTPFRootResource)object);
			return inst;
		}
		return null;
	}
	//---------------------------------------------------------------------------------------------------------------
	// Show TPF Perspective
	//---------------------------------------------------------------------------------------------------------------
	public static void showTPFProjectPerspective()
	{
		try
		{
			// A WorkbenchException from opening the perspective is reported in a popup with no
			// parent shell rather than passed to the caller.
			PlatformUI.getWorkbench().showPerspective("com.ibm.tpf.core.TPFPerspective", getActiveWorkbenchWindow()); //$NON-NLS-1$
		}
		catch (WorkbenchException e)
		{
			Util.handleExceptionWithPopUp(null, "TPFC9053", e); //$NON-NLS-1$
		}
		
	}
	//---------------------------------------------------------------------------------------------------------------
	// Selection
	//---------------------------------------------------------------------------------------------------------------
	public static final AbstractTPFRootResource findTPFResource(IResource resource)
	{
		return SelectionUtil.findTPFResource(resource, false);
	}
	
	public final static boolean tpfResourceIsOfType(
			AbstractTPFRootResource     resource, 
	        int                         resourceMask)
	{
	    // Type and mask are bit sets. A type of 0x6 against a mask of 0x4 gives 0x4, so true;
	    // against a mask of 0x1 it gives 0, so false. One shared bit is enough; the type does not
	    // need every mask bit. A null resource throws NullPointerException.
	    if ( (resource.getType() & resourceMask) != 0)
	    {
	        return true;
	    }
	    else
	    {
	        return false;
	    }
	}
	
	public final static boolean allTPFResourcesAreOfType(IStructuredSelection selection, int resourceMask)
	{
	    // An empty selection returns true because the loop never runs. The first element that is
	    // not a TPF resource, or whose type shares no bit with the mask, ends the scan with false.
	    Iterator resources = selection.iterator();
	    Object   next;
	    while (resources.hasNext())
	    {
	        next = resources.next();
	        if (next instanceof AbstractTPFRootResource)
	        {
	            if (!tpfResourceIsOfType((AbstractTPFRootResource)next,resourceMask))
	                return false;
	        }
	        else
	            return false;
	    }
	    return true;    
	}
	//---------------------------------------------------------------------------------------------------------------
	// Reveal
	//---------------------------------------------------------------------------------------------------------------
    public static final void selectRevealInTPFProjectView(AbstractTPFRootResource resource, IWorkbenchWindow window, boolean expandSelection)
	{
		selectAndReveal(resource, window, expandSelection);
	}
    
    public static final void selectRevealInTPFProjectView(IResource resource, IWorkbenchWindow window, boolean expandSelection)
    {
        selectAndReveal(resource, window, expandSelection);
    }
    
    public static final void selectRevealInTPFProjectView(IResource resource, boolean expandSelection)
    {
        selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
    }
    
    public static final void selectRevealInTPFProjectView(AbstractTPFRootResource resource, boolean expandSelection)
    {
        selectAndReveal(resource, getActiveWorkbenchWindow(), expandSelection);
    }
    
    /**
     * newResource may be a TPF model object or a workspace resource. A null window, a null
     * resource, or a window with no active page makes the call a no-op.
     */
    @SuppressWarnings("deprecation")
	static void selectAndReveal(Object newResource, IWorkbenchWindow window, boolean expandSelection)
	{
	    try
	    {
	        // validate the input
	        if (window == null || newResource == null)
	        {
	            return;
	        }
	        
	        IWorkbenchPage page = window.getActivePage();
	        if (page == null)
	        {
	            return;
	        }
			
	        
	        
			// get all the view and editor parts
			ArrayList              parts = new ArrayList();
			// getPart(false) returns only parts that have already been created, so views and
			// editors that were never restored are skipped rather than created just to show a
			// selection.
			IWorkbenchPartReference refs[] = page.getViewReferences();			
			for (int i = 0; i < refs.length; i++)
			{
				if (refs[i].getPart(false) != null)
				{
					parts.add(refs[i].getPart(false));
				}
			}			
			refs = page.getEditorReferences();
			
			for (int i = 0; i < refs.length; i++)
			{
				if (refs[i].getPart(false) != null)
				{
					parts.add(refs[i].getPart(false));
				}
			}
	
			// build the selection
			final StructuredSelection selection = new StructuredSelection(newResource);	
			
			// show the resource selection in all parts
			IWorkbenchPart part;
			ISetSelectionTarget target;
			for (Iterator i = parts.iterator(); i.hasNext(); )
			{
				part = (IWorkbenchPart)i.next();
				
				// get the part's ISetSelectionTarget implementation
				target = null;
				// A part that implements ISetSelectionTarget is used directly; otherwise the part
				// is asked for an adapter. A part that offers neither is skipped.
				if (part instanceof ISetSelectionTarget)
				{
					target = (ISetSelectionTarget)part;
				}
				else if (part instanceof IAdaptable)
				{	    
				    // The interface's Class object is looked up by name once and cached in the
				    // static field, so later calls reuse it.
				    Class targetClass = setSelectionTargetClass;
					if (targetClass == null) {    
					    try {    
					    	targetClass = Class.forName("org.eclipse.ui.part.ISetSelectionTarget"); //$NON-NLS-1$    
					    } catch (ClassNotFoundException e) {    
					        throw new NoClassDefFoundError(e.getMessage());    
						}    
						setSelectionTargetClass = targetClass;    
					}
					target = (ISetSelectionTarget)((IAdaptable)part).getAdapter(targetClass);
				}
	
				// show the selection
				if (target != null)
				{
				    final ISetSelectionTarget finalTarget = target;
				    // selectReveal is queued on the display thread with asyncExec. The selection
				    // and the target are captured as finals because the runnable runs after this
				    // method has moved on.
				    window.getShell().getDisplay().asyncExec(
			    		new Runnable()
			    		{
			    			public void run()
			    			{
			    				try
			    				{ 
			    					finalTarget.selectReveal(selection);
			    					
			    					// After it receives the selection, only the project navigator
			    					// view is also brought to the front; other views just get the
			    					// selection.
			    					if (finalTarget instanceof ViewPart)
			    					{
			    						ViewPart view = (ViewPart)finalTarget;
			    						IWorkbenchPartSite pSite = (IWorkbenchPartSite)view.getViewSite();
			    						
			    						if (pSite.getId().equals("com.ibm.tpf.core.view.TPFProjectNavigator"))
			    						{
			    							window.getActivePage().showView("com.ibm.tpf.core.view.TPFProjectNavigator");
			    						}
			    					}
			    				}
			    				catch (Exception ex)
			    				{
			    				    // Failures inside the queued runnable never reach the outer
			    				    // catch, so they are printed and passed to
			    				    // Util.handleException here.
			    				    System.out.println(ex);
			    					Util.handleException("TPFC9051",ex); //$NON-NLS-1$
			    				}
			    			}
			    		}
				    );				    		
				}
			}
			
			// if we are to expand selection, then we will do same on the tree viewers of the view
			if (expandSelection)
			{
			    // Expansion runs at once in the calling thread, while the selection runnables
			    // above are only queued. It covers every tree viewer known to the project viewer
			    // manager, not just the parts gathered above.
			    TreeViewer[] viewerList      = TPFProjectRoot.getInstance().getTPFProjectViewerManager().getTreeViewerList();
				for (int j=0; j<viewerList.length; j++)
				{
				    expandViewerNode(viewerList[j], selection);
				}		
			}
	    }
	    catch (Exception ex)
	    {
	        // Any exception raised while gathering parts or expanding is printed and swallowed, so
	        // a reveal request never reports a failure to its caller.
	        System.out.println(ex);
	    }
	}
	
	static IWorkbenchWindow getActiveWorkbenchWindow()
	{
	    return PlatformUI.getWorkbench().getActiveWorkbenchWindow();
	}
	
	static void expandViewerNode(TreeViewer treeViewer, StructuredSelection selection)
	{
	    // The selection is first converted to its TPF resource form; if nothing converts, no
	    // viewer is touched.
	    StructuredSelection ssel = SelectionUtil.convertIntoTPFResourceStructuredSel(selection);
		if(!ssel.isEmpty())
		{
			Object[] items = (Object[])ssel.toArray();
			// Redraw is switched off so that expanding several nodes repaints the tree once.
			// expandToLevel with level 1 opens the ancestors of each item and one level below it,
			// so each selected filter shows its direct children.
			treeViewer.getControl().setRedraw(false);
			for (int i=0; i<items.length; i++)
			{
			    ((AbstractTreeViewer)treeViewer).expandToLevel(items[i], 1);
			}
			treeViewer.getControl().setRedraw(true);
		}
	}
	//------------------------------------------------------------------------------------------------------
	// Operation Instance
	//------------------------------------------------------------------------------------------------------
	public static final TPFProjectFilter createTPFProjectFilter(
			String filterName,
			TPFProject parentProject,
			IRunnableContext context,
			final Shell shell)
	{
		// Building the handle and the operation is guarded on its own. A failure there shows a
		// popup on the given shell and returns null before any workspace change is attempted.
		IWorkspaceModifyOperationInstance operation = null;
		IFolder newProjectFilter     = null;
		try
		{
			// The TPF project's base resource is cast to IProject, so the filter folder is placed
			// directly under that project.
			newProjectFilter = getFolderHandle(filterName, (IProject)parentProject.getBaseIResource());
			operation = getCreateFolderOperationInstance(newProjectFilter,parentProject);
		}
		catch (Exception e)
		{				
			Util.handleExceptionWithPopUp(shell, "TPFC3070", e); //$NON-NLS-1$
			return null;
		}
		// The operation's outcome is not checked here; success is judged only by whether the model
		// can find the folder afterwards.
		Util.performWorkspaceModifyOperationWithUI(context,operation,"TPFC3071", shell); //$NON-NLS-1$
		
		// Null is returned when the model has no object for the folder or the object found is not
		// a project filter. Otherwise the filter is linked to parentProject both as its TPF
		// project and as its tree parent.
		TPFProjectFilter tpfProjectFilter = findTPFProjectFilter(newProjectFilter);
		if(tpfProjectFilter != null)
		{
			tpfProjectFilter.setParentTPFProject(parentProject);
			tpfProjectFilter.setParent(parentProject);
		}
		return tpfProjectFilter;
	}
	
	public static IFolder getFolderHandle(String filterName, IProject parentProject)
	{
		// This only builds a handle. The folder need not exist, and it is not created here.
		IFolder newFolder=parentProject.getFolder(filterName);
		return newFolder;
	}
	
	private static IWorkspaceModifyOperationInstance getCreateFolderOperationInstance(
			final IFolder   newFolder,
			final TPFProject parentProject
			) throws CoreException
	{		
		// Wraps the monitor-taking createTPFProjectFilter overload in an operation, so it runs
		// inside the workspace-modify operation with that operation's progress monitor.
		IWorkspaceModifyOperationInstance operation = new IWorkspaceModifyOperationInstance()
		{
			public void executeOperation(IProgressMonitor monitor) throws CoreException, InvocationTargetException, InterruptedException
			{
				TPFModelUtil.createTPFProjectFilter(newFolder,parentProject,monitor);
			}		
		};		
		return operation;
	}
	
	public final static  TPFProjectFilter  findTPFProjectFilter(IFolder filter)
	{
		// The match is on an exact type value, unlike the bitmask test in tpfResourceIsOfType, so
		// a resource whose type has other bits set as well is not returned.
		AbstractTPFRootResource tpfResource = SelectionUtil.findTPFResource(filter, false);
		if(tpfResource != null)
			// type 5 marks a project filter
			if(tpfResource.getType() == 5)
				return ((TPFProjectFilter)tpfResource);
		return null;
	}
	
	/**
	 * Creates the filter folder and, if it is missing, the folder's filter.xml persistence file.
	 * Progress is reported as 1000 of 2000 units in two steps of 500. Each step checks for
	 * cancellation, and nothing already created is removed when that check fails.
	 */
	public final static void createTPFProjectFilter(
			IFolder   folderHandle, 
			TPFProject parentProject,
			IProgressMonitor monitor
			) throws CoreException
	{
		try
		{
			// The monitor returned by Util.checkNullMonitorFor replaces the argument and is the
			// one used by every later call, including done in the finally block.
			monitor = Util.checkNullMonitorFor(monitor);
			monitor.beginTask("FilterWizard.progress.title", 2000); //$NON-NLS-1$
			monitor.subTask("FilterWizard.progress.title.create"); //$NON-NLS-1$
			// With force and local both true, the folder is created even if the file system is out
			// of sync and is marked as held locally. A CoreException from this call reaches the
			// caller.
			folderHandle.create(true,true,monitor);
			monitor.worked(500); // 25% of work completed
			Util.checkCanceled(monitor);
			Util.sleep();						

			// The persistence file is written only after the folder exists, and only if filter.xml
			// is not already there, so an existing file keeps its content.
			if(folderHandle.exists())
			{
				IFile filterPersistenceFile = folderHandle.getFile("/filter.xml"); //$NON-NLS-1$
				if (!filterPersistenceFile.exists())
				{
					String initial_file_content = null;
					if (parentProject != null && parentProject.getPersistenceManager() != null)
					{
						initial_file_content = parentProject.getPersistenceManager().getEmptyFileContents();
						if (initial_file_content != null)
						{
							// getBytes encodes the initial content with the platform default
							// charset.
							ByteArrayInputStream stream = new ByteArrayInputStream(initial_file_content.getBytes());
							filterPersistenceFile.create(stream, true, null);
						}
						else
						{
							TPFCorePlugin.writeTrace( "com.ibm.tpf.core.util.TPFModelUtil", "Initial file content value is null.", //$NON-NLS-1$ //$NON-NLS-2$
									40, Thread.currentThread());
							// With no initial content, or with no persistence manager, the file is
							// still created from a null stream. Every new filter folder therefore
							// ends up holding a filter.xml; the two cases differ only in the trace
							// message.
							filterPersistenceFile.create(null, true, null);
						}
					}
					else
					{
						TPFCorePlugin.writeTrace( "com.ibm.tpf.core.util.TPFModelUtil", ExtendedString.substituteOneVariableInError("Can't get persistance manager to get inital file contents for '{0}'", //$NON-NLS-1$ //$NON-NLS-2$
								folderHandle.getName()),
								40, Thread.currentThread());
						filterPersistenceFile.create(null, true, null);						
						
					}
				}
			}
			monitor.worked(500); // 50% of work completed
			Util.checkCanceled(monitor);
			Util.sleep();				
		}
		catch (CoreException e)
		{
			// Both kinds of failure reach the caller unchanged, and the finally block still
			// completes the monitor.
			throw e;
		}
		catch (OperationCanceledException ex2)
		{
			throw ex2;
		}
		finally
		{
			monitor.done();
		}
	}

	/**
	 * Holds the ISetSelectionTarget Class object once selectAndReveal first needs it. Access is
	 * not synchronized, but concurrent first lookups all resolve the same class.
	 */
	static Class setSelectionTargetClass;
}
