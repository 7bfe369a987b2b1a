package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.util.ExtendedString;
import com.ibm.tpf.util.FilePatternMatcher;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class contains methods useful for inspecting selections and converting them into different forms.
 */
public class SelectionUtil {

	public static final String Copyright = "(C) Copyright IBM Corp. 2002, 2005.  All Rights Reserved.";

	/**
	 * Creates a new selection composed of IResource objects given a selection of TPF resources
	 * which have a base IResource.
	 */
	public static StructuredSelection convertIntoIResourceSelection(IStructuredSelection ssel){
		
		// Order is kept. Items that are not TPF root resources, or that have no base IResource,
		// are dropped. ssel must not be null.
		Vector vector = new Vector();		
		Iterator i = ssel.iterator();
		while (i.hasNext()){			
			Object o = i.next();
			IResource resource = null;
			if (o instanceof AbstractTPFRootResource) {
				resource = ((AbstractTPFRootResource) o).getBaseIResource();				
				if (resource != null) {
					vector.add(resource);
				}
			}
		}
		return new StructuredSelection(vector);
	}

	/**
	 * Creates a new selection composed of TPFDomain objects that can be converted from a
	 * given selection.  If the selection does not already contain TPFDomain objects, an 
	 * attempt will be made to find the equivalent TPFDomain object using the adapter of
	 * the object if available.  If the equivalent TPFDomain object cannot be determined,
	 * the object is left out.
	 */
	public static StructuredSelection convertIntoTPFResourceStructuredSel(ISelection selection){
	
		// A selection that is not structured yields an empty selection.
		Vector list = new Vector();		
		
		if (selection instanceof IStructuredSelection){
		
			IStructuredSelection ssel = (IStructuredSelection) selection;
			Iterator i = ssel.iterator();
			
			while (i.hasNext()) {
				
				Object o = i.next();
				
				IResource resource = null;
				AbstractTPFRootResource tpfResource = null;

				if (o instanceof AbstractTPFRootResource) {
					tpfResource = (AbstractTPFRootResource) o;
					list.add(tpfResource);
					
				} else if (o instanceof IResource) {
					resource = (IResource) o;
					// Passing true registers a TPF-nature project that the root does not know yet.
					tpfResource = SelectionUtil.findTPFResource(resource,true);
					if (tpfResource != null) {
						list.add(tpfResource);
					}
					
				} else if (o instanceof IAdaptable) {
					IAdaptable adaptable = (IAdaptable) o;
					// getAdapter may give null. findTPFResource returns null for that, so the item
					// is dropped.
					resource = (IResource) adaptable.getAdapter(IResource.class);
					tpfResource = SelectionUtil.findTPFResource(resource,true);
					if (tpfResource != null) {
						list.add(tpfResource);
					}
				}
			}
		}
		return new StructuredSelection(list);
	}

	/**
	 * Returns a TPFProjectFilter with a given name in a given parent TPFProject.
	 * Returns null if no filter of the appropriate name can be found.
	 */
	public static TPFProjectFilter findFilter(String filter_name, TPFProject parent){
		
		if (filter_name == null || parent == null) {
			return null;
		}
		
		AbstractTPFRootResource[] children = parent.getChildren();
		
		if (children != null) {

			for (int i = 0; i < children.length; i++) {

				AbstractTPFRootResource next_child = (AbstractTPFRootResource) children[i];

				if (next_child instanceof TPFProjectFilter) {
					TPFProjectFilter next_filter = (TPFProjectFilter) next_child;

					// Names are compared case-sensitively, and the first matching filter wins.
					if (next_filter.getName().equals(filter_name)) {
						return next_filter;
					}
				}
			}
			
			return null;
		}
		return null;
	}

	/**
	 * Returns an equivalent TPFDomain object for a given IResource object.
	 * @param resource The IResource object to convert
 	 * @param createNewTPFProject If the given IResource cannot be resolved and this flag is turned on, then
	 * a new TPFProject will be created for that IResource and the equivalent TPFProject object will be returned
	 * @return the equivalent TPFDomain object if available.  If not, null will be returned.
	 */
	public static AbstractTPFRootResource findTPFResource(IResource resource, boolean createNewTPFProject){
		// Nonexistent resources and resources in closed projects resolve to null with no popup.
		if (resource == null || !resource.exists()) {
			return null;
		}
		IProject parentIProject = resource.getProject();
		if (!parentIProject.isOpen()) {
			// don't attempt work on closed projects
			return null;
		}
		try {
			
			TPFProjectRoot root = TPFProjectRoot.getInstance();
			
			// The root is synchronized lazily, so its project list is current before the lookup.
			if (!root.getIsSynchronized()) {
				root.synchronize();
			}

			if (resource.getType()==IResource.PROJECT) {
				IProject project = (IProject)resource;
				for (int i = 0; i < root.getProjects().size(); i++) {
					TPFProject tpfProject = (TPFProject) root.getProjects().elementAt(i);
					if (tpfProject.equals(project)){
						return tpfProject;
					}
				}
				if (createNewTPFProject) {
					return createTPFProjectFromIResource(resource);
				}
				return null;
				
			} else if (resource.getType()==IResource.FOLDER) {

				IProject parentProject = resource.getProject();
				// Passing false means a folder in an unregistered project gives null and never
				// registers the project.
				TPFProject tpfProject = (TPFProject) findTPFResource(parentProject,false);
				if (tpfProject!= null) {
					return doFindTPFResource(tpfProject,resource);					
				}
				return null;
				
			} else if (resource.getType()==IResource.FILE) {
				// Only projects and filter folders resolve. Files always give null.
				return null;
			}
		} catch (Exception e) {
			// Any exception, including a CoreException from project creation, shows popup TPFC4050
			// and then returns null.
			Util.handleExceptionWithPopUp(
					null,
					"TPFC4050",
					e);
		}
		return null;
	}
	
	/**
	 * Accepts an IResource to match, and returns an equivalent TPFDomain object, if available.
	 * Otherwise, returns null.
	 */
	private static AbstractTPFRootResource doFindTPFResource(AbstractTPFRootResource rootResource, IResource resource) {
		// only local resources are matched
		if (rootResource.getLocationMask() != 1) {
			return null;
		}
		if (!rootResource.getIsSynchronized()) {
			rootResource.synchronize();
		}
		if (rootResource instanceof TPFProject) {
			TPFProject tpfProject = (TPFProject)rootResource;
			// The project itself is checked first, before its filters.
			if (tpfProject.getBaseIResource().equals(resource)){
				return tpfProject;
			}
			if (resource.getType()==IResource.PROJECT) {
				return null;
			}
			IProject project = resource.getProject();
			// A resource from another project can never match this project's filters.
			if (!tpfProject.getBaseIResource().equals(project)) {
				return null;
			} 
			AbstractTPFRootResource[] children = (AbstractTPFRootResource[])tpfProject.getChildren();
			for (int i = 0; i < children.length; i++) {
				// Every child of a TPFProject is cast to TPFProjectFilter. Any other child type
				// throws ClassCastException, which reaches the catch in findTPFResource.
				TPFProjectFilter tpfFilter = (TPFProjectFilter)children[i];
				if (tpfFilter.equals(resource)) {
					return tpfFilter;
				}
			}
			return null;
		} else if (rootResource instanceof TPFProjectFilter) {
			TPFProjectFilter tpfFilter = (TPFProjectFilter)rootResource;
			if (tpfFilter.equals(resource)) {
				return tpfFilter;
			}
		}
		return null;
	}
	
	/**
	 * Returns an new TPFProject object for a given IResource object.
	 */
	private static AbstractTPFRootResource createTPFProjectFromIResource(IResource resource) throws CoreException {
		IProject project = resource.getProject();
		// This gives null when the project lacks the nature, so non-TPF projects are never added
		// to the root.
		IProjectNature nature = project.getNature("com.ibm.tpf.core.TPFProjectNature");
		
		if (nature == null) {
			// not a TPF Project
			return null;
		}
		
		TPFProjectRoot root = TPFProjectRoot.getInstance();
		
		if (!root.getIsSynchronized()) {
			root.synchronize();
		}
		
		// The project is registered before a non-project resource is searched in it. That way a
		// folder can resolve to a filter of the new project.
		TPFProject tpfProject = root.addProject(project);
		
		if (resource.getType()==IResource.PROJECT) {
			
			return tpfProject;
		}
		return SelectionUtil.doFindTPFResource(tpfProject,resource);
	}

	/**
	 * Finds a TPFFile or TPFFolder with the given name in the given parent.
	 * 
	 * @param file_or_folder_info The connection path of the file or folder to find.
	 * @param is_folder Whether the file or folder is a folder
	 * @param parent The parent to search under
	 * @param search_child_recursively True if the search should look at all children
	 * @param expand_to_find True if we should expand in the case where no match was
	 * 							found so that the match may be found thorugh an update.
	 * 
	 * @return The matching AbstractTPFResource found.  If no child could be found matching the criteria, returns null.
	 */
	public static AbstractTPFResource findFileOrFolder(ConnectionPath file_or_folder_info, boolean is_folder, 
													   AbstractTPFResource parent, boolean search_child_recursively,
													   boolean expand_to_find){
		AbstractTPFResource result = null;
		
		if(file_or_folder_info != null){
			// A null absolute name returns null without a trace. Only a null path is traced.
			String name = file_or_folder_info.getAbsoluteName();
			if(name != null){
				result = findFileOrFolder(name, is_folder, parent, search_child_recursively, expand_to_find);
			}
		}
		else{
			TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
					"Search failed with null connection path.",
					20);
		}
			
		return result;
	}

	/**
	 * Finds a TPFFile or TPFFolder with the given name in the given parent.
	 * 
	 * @param absolute_name The name of the file or folder to find.
	 * @param is_folder Whether the file or folder is a folder
	 * @param parent The parent to search under
	 * @param search_child_recursively True if the search should look at all children
	 * @param expand_to_find True if we should expand in the case where no match was
	 * 							found so that the match may be found thorugh an update.
	 * 
	 * @return The matching AbstractTPFResource found.  If no child could be found matching the criteria, returns null.
	 */
	public static AbstractTPFResource findFileOrFolder(String absolute_name, boolean is_folder, 
													   AbstractTPFResource parent, boolean search_child_recursively,
													   boolean expand_to_find){
		
		AbstractTPFResource result = null;
		
		// Unless expand_to_find is set, a parent that has not created its children yet is not
		// searched, and the result is null.
		if(parent != null && (expand_to_find || parent.hasCreatedChildren())){
			AbstractTPFRootResource[] children = parent.getChildren();

			if (children != null) {
				//now check all children and see if there is a match
				for(int i = 0; i < children.length && result == null; i++){
					AbstractTPFRootResource next = children[i];
					// Filters are entered only in recursive searches. Their own folders are then
					// checked with the same flags.
					if(next instanceof TPFProjectFilter && search_child_recursively){
						TPFProjectFilter filter = (TPFProjectFilter)next;
						TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
									ExtendedString.substituteOneVariableInError("Searching filter '{0}'", filter.getName()), 275);
						result = findFileOrFolder(absolute_name, is_folder, filter, search_child_recursively, expand_to_find);
					}
					if(next instanceof TPFFolder){
						TPFFolder folder = (TPFFolder)next;
						// Names are compared ignoring case, and a folder matches only when
						// is_folder is set.
						if(is_folder && folder.getFolderDescriptionAsConnectionPath().getAbsoluteName().compareToIgnoreCase(absolute_name) == 0){
							result = folder;
						}
						else if(search_child_recursively){
							// Recursion is limited to folders that pass isChildOfPath, which
							// avoids walking unrelated subtrees.
							if (
								FilePatternMatcher.isChildOfPath(
									folder.getFolderDescriptionAsConnectionPath().getAbsoluteName(), 
									absolute_name, 
									true, // bIsFolder
									true) // bIncludeEqual
								) 
							{
								TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
										ExtendedString.substituteOneVariableInError(
												"Searching folder '{0}'",
												folder.getBaseRepresentation()==null?"null remote file":folder.getBaseRepresentation().getAbsoluteName()), 
										275);
								result = findFileOrFolder(absolute_name, is_folder, folder, search_child_recursively, expand_to_find);								
							}
						}
					}
					else if(next instanceof TPFFile){
						TPFFile file = (TPFFile)next;
						// A file matches only when is_folder is false, comparing names ignoring
						// case.
						if(!is_folder && file.getFileDescriptionAsConnectionPath().getAbsoluteName().compareToIgnoreCase(absolute_name) == 0){
							result = (AbstractTPFResource)file;
						}			
					}
				}
			}
		}
		else if(parent == null){
			TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
						ExtendedString.substituteOneVariableInError("Cant search for '{0}' in null parent.", absolute_name), 20);
		}
		
		// Every level of a recursive search that misses writes this trace. A null parent is traced
		// twice, at levels 20 and 50.
		if(result == null){
			TPFCorePlugin.writeTrace(SelectionUtil.class.getName(), 
						ExtendedString.substituteTwoVariablesInError(
								"No match found for '{0}' in parent '{1}'", 
								absolute_name, 
								parent==null?"null parent":parent.getName()), 
								50);
		}
		
		return result;
	}
	
}
