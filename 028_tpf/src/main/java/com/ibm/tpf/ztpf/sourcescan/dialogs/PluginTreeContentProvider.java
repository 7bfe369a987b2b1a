package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.ztpf.migration.wizards.PluginTreeFilter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.ui.model.IWorkbenchAdapter;
import org.eclipse.ui.model.WorkbenchContentProvider;

/**
 * Content provider for the tree viewer.
 */
public class PluginTreeContentProvider extends WorkbenchContentProvider
{

	/**
	 * Shared by every getChildren branch and by showAllFiles, so a change of mode takes effect on
	 * the next refresh.
	 */
	PluginTreeFilter filter;
	
	/**
	 * Constructor.
	 */
	public PluginTreeContentProvider()
	{
		super();
		
		filter = new PluginTreeFilter();
	}

	/**
	 * Gets the IWorkbenchAdapter for a specified element.
	 * @param element the element for which to get the IWorkbenchAdapter.
	 * @return the IWorkbenchAdapter for the specified element.
	 */
	protected IWorkbenchAdapter getAdapter(Object element) {
	    return Adapters.adapt(element,
	            IWorkbenchAdapter.class);
	}
	
	/**
	 * Implements the inherited getChildren method.
	 * @param element an Object, the parent of the children.
	 * @return Object[], an array of Objects, the children.
	 */
	public Object[] getChildren(Object element) {

		try
		{
			// A List (the tree root or one of its groups) is returned in its stored order, not
			// sorted.
			if (element instanceof List) {
				
				List<?> list = (List<?>) element;
				List<Object> l = new ArrayList<Object>();
				for (Object object : list) {
					if (filter.select(null, null, object)) {
						l.add(object);
					}
				}
				return l.toArray();
			}
			else if (element instanceof JarFile) {
				
				JarFile currentFile = (JarFile) element;
				
				List<PluginEntry> fileList = new ArrayList<PluginEntry>();

				Enumeration<JarEntry> fileEnum = currentFile.entries();
				
				JarEntry currElement = null;
				
				while (fileEnum.hasMoreElements()) {
					
					int currIndex;
					String name;
					
					currElement = fileEnum.nextElement();
					name = currElement.getName();
					// JAR entry names always use '/' as separator. For example, "plugin.xml" gives
					// -1 (top-level file), "icons/" gives length-1 (top-level folder), and
					// "icons/a.gif" gives 5, so it is skipped here.
					currIndex = name.indexOf("/");
					
					//Prevent subfiles or subsubfiles from appearing
					if (currIndex < 0 || currIndex == name.length()-1) {
						
						PluginEntry entry = new PluginEntry(currElement, 
								currentFile, null);
						
						// The duplicate check relies on PluginEntry.equals through List.contains.
						if (!fileList.contains(entry)) {
							
							//If top level
							if (currIndex < 0) {
								
								//Apply the tree filter
								boolean addFile = filter.select(null, null, entry);
								
								if (addFile) {
									
									fileList.add(entry);
								}
							}
							//Else, the file is a folder
							else if (currIndex == (name.length() - 1)) {
								
								// Folders are added unfiltered here; the pass below filters them
								// along with the files.
								fileList.add(entry);
							}
						}
					}
				}
				
				//Apply the tree filter
				for (int i = 0; i < fileList.size();) {
					
					fileList.get(i);
					
					boolean add = filter.select(null, null, fileList.get(i));
					
					if (!add) {
						fileList.remove(fileList.get(i));
					} else {
						i++;
					}
				}
				//Sort by name
				Collections.sort(fileList, getComparator());
				return fileList.toArray();
			}
			else if (element instanceof PluginEntry) {
				
				PluginEntry pe = (PluginEntry) element;

				List<PluginEntry> fileList = pe.getChildren();
				
				//Apply the tree filter
				if (fileList != null) {
					
					// Removal goes through the iterator so the list is not changed behind the
					// loop's back.
					for (Iterator<?> iterator = fileList.iterator(); iterator.hasNext();) {
						
						Object object = (Object) iterator.next();
						boolean add = filter.select(null, null, object);
						
						if (!add) {
							iterator.remove();
						}
					}
					
					//Sort by name
					Collections.sort(fileList, getComparator());
					return fileList.toArray();
				}
				
				// Returns null, not an empty array, when the entry has no child list.
				return null;
			}
			else if (element instanceof File) {
				
				File currentFile = (File) element;
				
				//If it's a folder, create children
				if (currentFile.isDirectory()) {
					
					// listFiles returns null on an I/O error. Arrays.asList then throws, the catch
					// below logs it, and the adapter path is tried.
					Object[] files = currentFile.listFiles();
					
					// Copied into an ArrayList because Arrays.asList is fixed-size and rejects
					// remove.
					List<Object> l = new ArrayList<Object>(Arrays.asList(files));
					
					//Apply the tree filter
					for (Iterator<?> iterator = l.iterator(); iterator.hasNext();) {
						
						Object object = (Object) iterator.next();
						boolean add = filter.select(null, null, object);
						
						if (!add) {
							iterator.remove();
						}
					}
					
					//Sort by name
					Collections.sort(l, getComparator());
					return l.toArray();
				}
			}
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}

		//Otherwise, get the default Eclipse children
		IWorkbenchAdapter adapter = getAdapter(element);
		if (adapter != null) {
		
		    Object[] children = (adapter.getChildren(element));
		    
			List<Object> l = new ArrayList<Object>(Arrays.asList(children));
			
			//Apply the tree filter
			for (Iterator<?> iterator = l.iterator(); iterator.hasNext();) {
				
				Object object = (Object) iterator.next();
				
				boolean add = filter.select(null, null, object);
				
				if (!add) {
					iterator.remove();
				}
			}
			
			//Sort by name
			Collections.sort(l, getComparator());
			return l.toArray();
		}
		
		// Elements with no adapter get an empty array, so the viewer shows no children.
		return new Object[0];
	}

	/**
	 * Get parent of specified element.
	 * @param element the element for which to get the parent.
	 * @return null since not applicable in this instance.
	 */
	public Object getParent(Object element) {
		
		// No parent is ever reported, so viewer operations that walk up the tree stop at the
		// element itself.
		return null;
	}
	
	/**
	 * Whether the specified element has children.
	 * @param element an Object which may have children.
	 * @return boolean, true if the element has children.
	 */
	public boolean hasChildren(Object element) {

		boolean hasChildren = false;
		
		//List is a list of plugins (JAR and directories)
		if (element instanceof List)
		{
			// A group counts as expandable when non-empty, even if the filter would hide every
			// item in it.
			hasChildren = ((List<?>) element).isEmpty() == false;
		}
		else if (element instanceof PluginEntry) {
			
			PluginEntry pe = (PluginEntry) element;

			List<PluginEntry> children = pe.getChildren();
			hasChildren = children != null && children.isEmpty() == false;
		}
		//Element is a JAR file
		else if (element instanceof JarFile)
		{
			Enumeration<?> fileEnum = ((JarFile) element).entries();
			
			// Any entry counts, even one that getChildren skips or filters out, so a JAR can show
			// an expand arrow with no children.
			hasChildren = fileEnum.hasMoreElements();
		}
		else if (element instanceof IContainer) {
			
			IContainer currElement = (IContainer) element;
			
			Object[] children;
			
			try {
				
				//If it has members, then it has children
				children = currElement.members();
				
				if (children != null && children.length > 0) {
					
					hasChildren = true;
				}
			} catch (CoreException e) {
				
				// A CoreException leaves hasChildren false.
				e.printStackTrace();
			}
		}
		//Element is a non-JAR file or folder
		else if (element instanceof File)
		{
			File currFile = (File) element;
			
			//True if it is a folder that has children.
			if (currFile.isDirectory()) {
				File[] files = currFile.listFiles();
				if (files != null && files.length > 0) {
					hasChildren = true;
				}
			}
		}

		return hasChildren;
	}
	
	/**
	 * Get the comparator for sorting JAR file contents
	 * 
	 * @return the comparator
	 */
	private Comparator<Object> getComparator() {
		
		// Sort order: nulls first, then workspace folders, workspace files, file-system File
		// objects, then JarFile pairs and PluginEntry pairs. Names compare ignoring case. Mixed
		// pairs not covered here return 0.
		Comparator<Object> fileComparator = new Comparator<Object>() {
			
			public int compare(Object o1, Object o2) {
				
				//o1 is null and o2 is also null. Equal.
				if (o1 == null && o2 == null) {
					
					return 0;
				}
				
				//o1 is null, but o2 is not null. o1 should be 
				//first so o2 is greater than o1.
				if (o1 == null) {
					
					return -1;
				}
				
				//o1 not null, but o2 is null. o1 should be second so
				//o1 is greater than o2.
				if (o2 == null) {
					
					return 1;
				}
				
				//We can safely perform logic knowing o1 and o2 are not null
				
				//Elements that are folders are ranked first
				if (o1 instanceof IFolder) {
					if (o2 instanceof IFolder) {
						
						return ((IFolder) o1).getName().compareToIgnoreCase(
								((IFolder) o2).getName());
					} else {
						
						return -1;
					}
				} else if (o2 instanceof IFolder) {
					
					return 1;
				}
				
				//Elements that are files are next
				if (o1 instanceof IFile) {
					if (o2 instanceof IFile) {
						
						return ((IFile) o1).getName().compareToIgnoreCase(
								((IFile) o2).getName());
					} else {
						
						return -1;
					}
				} else if (o2 instanceof IFile) {
					
					return 1;
				}
				
				//Elements that are file system files or folders are next
				if (o1 instanceof File) {
						
						if (o2 instanceof File) {
							
							//A file with extension is of lower priority than a file without
							if (((File) o1).getName().contains(".")) {
								
								if (!((File) o2).getName().contains(".")) {
									
									return 1;
								}
								else {
									
									return ((File) o1).getName().compareToIgnoreCase(
											((File) o2).getName());
								}
							}
							else {
								
								if (((File) o2).getName().contains(".")) {
									
									return -1;
								} else {
									
									return ((File) o1).getName().compareToIgnoreCase(
											((File) o2).getName());
								}
							}
						}
						else {
							
							return -1;
						}
					} else if (o2 instanceof File) {
						
						return 1;
					}
				
				//Elements that are JAR files are next
				if (o1 instanceof JarFile && o2 instanceof JarFile) {
				
					return ((JarFile) o1).getName().compareToIgnoreCase(
							((JarFile) o2).getName());
				}
				
				//Elements that are plugins are next
				if (o1 instanceof PluginEntry && o2 instanceof PluginEntry) {
					
					PluginEntry pe1 = (PluginEntry) o1;
					PluginEntry pe2 = (PluginEntry) o2;
					
					//A plugin with extension is of lower priority than a plugin without
					if (pe1.pluginElement.getName().contains(".")) {
						
						if (!pe2.pluginElement.getName().contains(".")) {
							
							return 1;
						}
						else {
							
							return (pe1.pluginElement.getName().compareToIgnoreCase(
									pe2.pluginElement.getName()));
						}
					}
					else {
						
						if (pe2.pluginElement.getName().contains(".")) {
							
							return -1;
						}
						else {
							
							return (pe1.pluginElement.getName().compareToIgnoreCase(
									pe2.pluginElement.getName()));
						}
					}
				}
				
				return 0; //Otherwise the items are treated as equivalent
			}
		};
		
		return fileComparator;
	}
	
	/**
	 * Set a filter to show as all files or not
	 * @param showAll true if show all files should be enforced. False, otherwise.
	 */
	public void showAllFiles(boolean showAll) {
		
		filter.showAllFiles(showAll);
	}
}
