package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility for browsing remote files or folders with the RSE browse dialog
 * and assembling the returned path string.
 */
public class BrowseUtil {
	
/**
 * On OK, returns the absolute name with every '/' turned into '\', so "c:/src/a.c" becomes
 * "c:\src\a.c". On cancel, returns an empty string.
 */
public static String browseForDriveLetterFile(Shell shell, int selectionCriteria){
		ConnectionPath browsedPath = null ;
		
		BrowseValidator validator = new BrowseValidator(selectionCriteria);
		validator.setRemoteObjectOnly(false);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		
		//create rse browse dialog
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, validator);
		
		//if ok hit, get connection path. else just return empty string
		int result = browseDialog.open();
		if (result==Dialog.OK){
			browsedPath = browseDialog.getConnectionPath();
			return browsedPath.getAbsoluteName().replace('/','\\');
		}
		
		//it means it is cancelled by user
		return "";
}

/**
 * This always returns an empty string, as do the three browse methods that follow.
 */
public static String browseForRemoteFile(){
	String s="";
	
	return s;
}

public static String browseForDriveLetterDirectory(){
	String s="";
	
	return s;
}

public static String browseForRemoteDirectory(){
	String s="";
	
	return s;
}

public static String browseForUNCPath(){
	String s="";
	
	return s;
}

	/**
	 * On OK, returns the absolute name unchanged. On cancel, returns an empty string. The browse
	 * dialog always gets an all-files filter in addition to the given extension sets.
	 */
	public static String browseForRemoteFileOrFolder(Shell shell, int selectionCriteria, boolean show_files, FilterGroup[] file_extension_sets){
		ConnectionPath browsedPath = null ;
		
		BrowseValidator validator = new BrowseValidator(selectionCriteria);
		
		validator.setFileFilters(file_extension_sets);
		validator.setRemoteObjectOnly(true);
		
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, validator);
		browseDialog.addAllFilesFilter();
		
		int result = browseDialog.open();
		if (result==Dialog.OK){
			browsedPath = browseDialog.getConnectionPath();
			return browsedPath.getAbsoluteName();
		}
		
		//it means it is cancelled by user
		return "";
	}

	/**
	 * As above, with the tree also limited by viewerFilter when it is not null.
	 */
	public static String browseForRemoteFileOrFolder(Shell shell, int selectionCriteria, boolean show_files, FilterGroup[] file_extension_sets, org.eclipse.jface.viewers.ViewerFilter viewerFilter){
		BrowseValidator validator = new BrowseValidator(selectionCriteria);
		validator.setFileFilters(file_extension_sets);
		validator.setRemoteObjectOnly(true);
		BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell, validator);
		browseDialog.addAllFilesFilter();
		if (viewerFilter != null) {
			browseDialog.addViewFilter(viewerFilter);
		}
		if (browseDialog.open()==Dialog.OK){
			return browseDialog.getConnectionPath().getAbsoluteName();
		}
		return "";
	}
}
