package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;

/**
 * Static helpers that convert selections between workspace resources and TPF model resources, and
 * search the TPF tree by name or path.
 */
public class SelectionUtil {
	
	public static final String Copyright = 
    "\u00A9 Copyright IBM Corp. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$

	/**
	 * Keeps only TPF root resources that have a non-null base IResource. Other items are dropped,
	 * so the result can be shorter than the input or empty.
	 */
	public static StructuredSelection convertIntoIResourceSelection(IStructuredSelection ssel)
	{
		// create a new Vector of selections...
		Vector v = new Vector();
		
		// iterate over the selection, adding each selection item
		// to our new selection
		
		Iterator i = ssel.iterator();
		
		while(i.hasNext())
		{
			Object o = i.next();
			IResource resource = null;
			
			if(o instanceof AbstractTPFRootResource) {
				resource = ((AbstractTPFRootResource)o).getBaseIResource();
				
				if(resource != null)
			    v.add(resource);
			}
		}
		
		return new StructuredSelection(v);
	}
	
	/**
	 * A selection that is not structured gives an empty selection. TPF items are kept as they are.
	 * Workspace resources and adaptables are looked up, and a TPF project may be created on
	 * demand. Items with no match are dropped, and order is kept.
	 */
	public static StructuredSelection convertIntoTPFResourceStructuredSel(ISelection selection){
		Vector list = new Vector();
		if(selection instanceof IStructuredSelection) {
			IStructuredSelection ssel = (IStructuredSelection) selection;
			Iterator i = ssel.iterator();
			while(i.hasNext()) {
				Object o = i.next();
				IResource resource = null;
				AbstractTPFRootResource tpfResource = null;
				if (o instanceof AbstractTPFRootResource) {
					tpfResource = (AbstractTPFRootResource)o;
					list.add(tpfResource);
				} else if (o instanceof IResource) {
					resource = (IResource)o;
					tpfResource = findTPFResource(resource, true);
					if (tpfResource != null) {
						list.add(tpfResource);
					}
				} else if (o instanceof IAdaptable) {
					// getAdapter may return null; findTPFResource turns a null resource into a
					// null result, so the item is skipped.
					resource = ((IAdaptable)o).getAdapter(IResource.class);
					tpfResource = findTPFResource(resource, true);
					if (tpfResource != null) {
						list.add(tpfResource);
					}
				}
			}
		}
		
		return new StructuredSelection(list);
	}
	
	/**
	 * Returns the first direct child filter whose name matches exactly, case included. A null name
	 * or parent gives null.
	 */
	public static TPFProjectFilter findFilter(String filter_name, TPFContainer parent){
		if(filter_name == null || parent == null)
			return null;
		AbstractTPFRootResource[] children = parent.getChildren();
		if(children != null){
			int i;
			for(i = 0; i < children.length; i++){
				AbstractTPFRootResource next_child = children[i];
				if(next_child instanceof TPFProjectFilter){
					TPFProjectFilter next_filter = (TPFProjectFilter)next_child;
					if(next_filter.getName().equals(filter_name)){
						return next_filter;
					}
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Attempts to find a tpf resource that corresponds to the IResource
	 * Navigates existing tpf projects for this IResource and locates one, if it exists
	 * @param resource the workspace resource to look up
	 * @param createNewTPFProject if set to true a TPFProject will be created if the resource is in a TPF project that we have not yet initialized
	 * @return the matching tpf resource, or null if none is found
	 */
	public static AbstractTPFRootResource findTPFResource(IResource resource, boolean createNewTPFProject){
		// Defaults sync to true, so a project created here is checked against the file system.
		return findTPFResource(resource, createNewTPFProject, true);
	}
	
	/**
	 * Attempts to find a tpf resource that corresponds to the IResource
	 * Navigates existing tpf projects for this IResource and locates one, if it exists
	 * @param resource the workspace resource to look up
	 * @param createNewTPFProject if set to true a TPFProject will be created if the resource is in a TPF project that we have not yet initialized
	 * @param sync whether or not to verify the presence/condition of the resources to the file system
	 * @return the matching tpf resource, or null if none is found
	 */
	public static AbstractTPFRootResource findTPFResource(IResource resource, boolean createNewTPFProject, boolean sync){
		// Missing resources and closed projects are rejected before the shared root is touched.
		if(resource == null || !resource.exists()) return null;
		IProject parentIProject = resource.getProject();
		if(!parentIProject.isOpen()) 
			return null;
		try{
			TPFProjectRoot root = TPFProjectRoot.getInstance();
			// The root is synchronized lazily, before its project list is read.
			if(!root.getIsSynchronized())root.synchronize();
			if(resource.getType() == IResource.PROJECT){
			IProject project =  (IProject)resource;
			
			for(int i=0; i < root.getProjects().size(); i++){
				TPFContainer tpfProject = root.getProjects().elementAt(i);
				if( tpfProject.equals(project)){
					return tpfProject;
				}
			}
			// Creation is attempted only on request, and only succeeds for projects with the TPF
			// nature.
			if(createNewTPFProject){
				return createTPFProjectFromIResource(resource, sync);
			}else{
				return null;
			}	
			
		}else if(resource.getType() == IResource.FOLDER){
			IProject parentProject = resource.getProject();
			// The parent project is looked up without creating it, so a folder inside an
			// uninitialized project resolves to null.
			TPFContainer tpfProject = (TPFContainer)findTPFResource(parentProject, false);
			if(tpfProject != null){
				return doFindTPFResource(tpfProject, resource);
			}else{
				return null;
			}
		}else if(resource.getType() == IResource.FILE){
			// files are not looked up individually
			return null;
		}
		return null;
		}catch(Exception e){
			Util.handleExceptionWithPopUp(null, "TPFC4050", e); //$NON-NLS-1$
			return null;
		}
	}
	
	/**
	 * Only resources with location mask 1 are searched. Inside a project, only its direct filters
	 * can match a folder; nested folders and files are never found.
	 */
	private static AbstractTPFRootResource doFindTPFResource(AbstractTPFRootResource rootResource, IResource resource){
		// only resources with location mask 1 are searched
		if(rootResource.getLocationMask() != 1)
			return null;
		if(!rootResource.getIsSynchronized()) rootResource.synchronize();
			if(rootResource instanceof TPFContainer){
				TPFContainer tpfProject = (TPFContainer)rootResource;
				
				if(tpfProject.getBaseIResource().equals(resource)) return tpfProject;
				// if the resource to find is a project, but the current tpf project
				// does not match that resource, then return null
				if(resource.getType() == IResource.PROJECT) return null;
				
				IProject project = resource.getProject();
				// A resource from a different project cannot match anything here.
				if(!tpfProject.getBaseIResource().equals(project)) return null;
				AbstractTPFRootResource[] children = tpfProject.getChildren();
				for(int i=0; i < children.length; i++){
					if(children[i] instanceof TPFProjectFilter){
						TPFProjectFilter tpfFilter = (TPFProjectFilter)children[i];
						// Only folders can match a filter.
						if((resource.getType() == IResource.FOLDER) && tpfFilter.equals((IFolder)resource)){
							return tpfFilter;
						}else if(tpfFilter.equals(resource)){
							// files/folders inside a filter are not searched for
						}
					}
				}
				return null;
			}else if(rootResource instanceof TPFProjectFilter){
				TPFProjectFilter tpfFilter = (TPFProjectFilter)rootResource;
				if(tpfFilter.equals(resource)) return tpfFilter;
			}
		return null;
	}
	
	/**
	 * Returns null when the project lacks the TPF nature. Otherwise the project is registered with
	 * the root, using the given sync flag.
	 */
	private static AbstractTPFRootResource createTPFProjectFromIResource(IResource resource, boolean sync) throws CoreException{
		IProject project = resource.getProject();
		IProjectNature nature = project.getNature("com.ibm.tpf.core.TPFProjectNature"); //$NON-NLS-1$
		if(nature == null) return null;
		TPFProjectRoot root =  TPFProjectRoot.getInstance();
		if(!root.getIsSynchronized()) root.synchronize();
		TPFContainer tpfProject = root.addProject(project, sync);
		if(resource.getType() == IResource.PROJECT){
			return tpfProject;
		}else{
			return doFindTPFResource(tpfProject, resource);
		}
	}
	
	/**
	 * 
	 * @param file_or_folder_info connection path of the file or folder to search for
	 * @param is_folder whether or not this is a folder or file search
	 * @param parent resource whose children are searched
	 * @param search_child_recursively whether or not to look at nested (filter) instances
	 * @param expand_to_find whether or not to expand nodes to find nested instances
	 * @return AbstractTPFResource
	 */
	public static AbstractTPFResource findFileOrFolder(ConnectionPath file_or_folder_info, boolean is_folder, AbstractTPFResource parent, boolean search_child_recursively, boolean expand_to_find){
		// A null path is traced. A path with a null absolute name returns null without a trace.
		AbstractTPFResource result = null;
		if(file_or_folder_info != null){
			String name = file_or_folder_info.getAbsoluteName();
			if(name != null){
				result = findFileOrFolder(name, is_folder, parent, search_child_recursively, expand_to_find);
			}
		}else{
			// log
			TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), "Search failed with null connection path.", 20); //$NON-NLS-1$
		}
		return result;
	}
	
	/**
	 * 
	 * @param absolute_name name to search for
	 * @param is_folder whether or not this is a folder or file search
	 * @param parent resource whose children are searched
	 * @param search_child_recursively whether or not to look at nested (filter) instances
	 * @param expand_to_find whether or not to expand nodes to find nested instances
	 * @return AbstractTPFResource
	 */
	public static AbstractTPFResource findFileOrFolder(String absolute_name, boolean is_folder, AbstractTPFResource parent, boolean search_child_recursively, boolean expand_to_find){
		// Unless expanding is allowed, a parent whose children have not been created yet is not
		// searched.
		if(parent == null || (!expand_to_find && !parent.hasCreatedChildren())){
			if(parent == null){
				// log
				TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
						NLS.bind("Cant search for ''{0}'' in null parent.", absolute_name), 20); //$NON-NLS-1$
			}
			TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
					NLS.bind("No match found for ''{0}'' in parent ''{1}''", absolute_name, (parent == null) ? "null parent" : parent.getName()),  //$NON-NLS-1$ //$NON-NLS-2$
					50);
			return null;
		}
		AbstractTPFRootResource[] children = parent.getChildren();
		if(children != null){
			int i = 0;
			for(i = 0; i < children.length; i++){
				AbstractTPFRootResource next = children[i];
				AbstractTPFResource found = null;
				// Filters are searched depth-first before the remaining siblings, and the first
				// match anywhere wins.
				if(next instanceof TPFProjectFilter && search_child_recursively){
					TPFProjectFilter filter = (TPFProjectFilter)next;
					TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
							NLS.bind("Searching filter ''{0}''", filter.getName()), 275);  //$NON-NLS-1$
					found = findFileOrFolder(absolute_name, is_folder, filter, 
							search_child_recursively, expand_to_find);
					if(found != null){
						return found;
					}
				}
				if(next instanceof TPFFolder){
					TPFFolder folder = (TPFFolder)next;
					if(is_folder){
						// Paths are compared case-insensitively.
						if(folder.getFolderDescriptionAsConnectionPath().getAbsoluteName().compareToIgnoreCase(absolute_name) == 0){
							return folder;
						}
					}
					// Without recursion, a folder can only match by its own path.
					if(!search_child_recursively) continue;
					// Descends only into folders that the target lies under, which prunes
					// unrelated branches.
					if(FilePatternMatcher.isChildOfPath(folder.getFolderDescriptionAsConnectionPath().getAbsoluteName(),
							absolute_name, true, true)){
						TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
								NLS.bind("Searching folder ''{0}''", (folder.getBaseRepresentation() == null) ? "null remote file" : folder.getBaseRepresentation().getAbsoluteName()), 275);  //$NON-NLS-1$ //$NON-NLS-2$
						found = findFileOrFolder(absolute_name, is_folder, folder, 
								search_child_recursively, expand_to_find);
						if(found != null){
							return found;
						}
					}else{
						continue;
					}
				}else if(next instanceof TPFFile){
					TPFFile file = (TPFFile)next;
					if(!is_folder){
						if((file.getFileDescriptionAsConnectionPath().getAbsoluteName().compareToIgnoreCase(absolute_name) == 0)){
							return file;
						}
					}
				}
			}
		}
		// log not found
		TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
				NLS.bind("No match found for ''{0}'' in parent ''{1}''", absolute_name, (parent == null) ? "null parent" : parent.getName()), 
				50);  //$NON-NLS-1$ //$NON-NLS-2$
		return null;
	}
}
