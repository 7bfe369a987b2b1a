package com.ibm.tpf.connectionmgr.browse;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**************************************************************************
 * This is a filter that is applied to a remote or local resources
 * to limit which resources will be displayed inside the view.
 * 
 * ************************************************************************* 
 */
public class FileTypeViewFilter extends ViewerFilter
{

	FilterGroup valid_file_types = null;
	
	public FileTypeViewFilter()
	{ super();
	}
	
	/**
	 * @see ViewerFilter#select(Viewer, Object, Object)
	 * 
	 * This filter is responsible for deciding whether or not the input
	 * element will be allowed to be displayed in the browser based on the
	 * input file type filter.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		boolean show = true;
		// Remote directories are always shown. Local IFiles are filtered by name. Local folders
		// and other objects are always shown.
		if ((element != null) && (element instanceof IRemoteFile)) {
			IRemoteFile file = (IRemoteFile)element;
			// do not filter out directories
			if (!file.isDirectory()) {
				String file_name = file.getName();
				if (!isNameAMatch(file_name)) {
					show = false;
				}
			}
		}
		else if ((element != null) && (element instanceof IFile)) {
			IFile local_file = (IFile)element;
			String file_name = local_file.getName();
			if (!isNameAMatch(file_name)) {
				show = false;
			}
		}
		return show;
	}
	
	public void setValidFileTypes(FilterGroup valid_file_types){
		this.valid_file_types = valid_file_types;
	}
	
	protected boolean isNameAMatch(String file_name){
		boolean valid = true;
		// Without a filter group every name matches.
		if (valid_file_types == null){
			valid = true;
		}
		else if (valid_file_types.isNameAMatch(file_name)) {
			valid = true;
		}
		else {
			valid = false;
		}
		return valid;
	}

}
