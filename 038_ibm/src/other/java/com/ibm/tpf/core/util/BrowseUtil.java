package com.ibm.tpf.core.util;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Shell;

/**
 * A utility class which doesn't belong anywhere else, but to which TPF objects
 * need access in order to invoke the RSE browse dialog.
 */
public class BrowseUtil
{

  /**
  * Convenience method for invoking RSE browse for drive letter files.
  * @param selectionCriteria The object selection criteria
  * @return String containing the absolute file name.  Empty string if
  *          Cancel was pressed in the dialog.
  */
 public static String browseForDriveLetterFile(Shell shell, int selectionCriteria)
 {
   ConnectionPath browsedPath = null;
   BrowseValidator validator = new BrowseValidator(selectionCriteria);  
   validator.setRemoteObjectOnly(false);  // allow mapped drives
   validator.setAcceptableConnectionType(2);
   BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell,
                                   validator);
   int result = browseDialog.open();
   // Cancel, and any other non-OK result, gives an empty string rather than null.
   if (result == Window.OK)
   {
     browsedPath = browseDialog.getConnectionPath();
     // The RSE path uses forward slashes. The caller gets the Windows form, e.g. "C:/dir/a.c"
     // becomes "C:\dir\a.c".
     return browsedPath.getAbsoluteName().replace('/', '\\'); // change forward slashes to back slashes
   }
   else
   {
     return "";
   }
 }
 
 /**
  * Browse for remote files; not implemented.
  * @return always an empty string
  */
 public static String browseForRemoteFile()
 {

   String result = "";
   
   // TODO: select remote file filter
   return result;

 }
 
 /**
  * Browse for drive letter folders; not implemented.
  * @return always an empty string
  */
 public static String browseForDriveLetterDirectory()
 {
   String result = "";
   // TODO: perform browse for drive letter filter
   return result;
 }
 
 
 /**
  * Browse for remote folders; not implemented.
  * @return always an empty string
  */
 public static String browseForRemoteDirectory()
 {

   String result = "";
   
   // TODO: select remote directory filter
   return result;
   
 }
 
 /**
  * Browse for a UNC path; not implemented.
  * @return always an empty string
  */
 public static String browseForUNCPath()
 {

   String result = "";
   // TODO: select UNC filter
   return result;
   
 }
 
 /**
  * Convenience method for invoking RSE browse for remote files filter.
  * @param selectionCriteria The object selection criteria (i.e., selecting a file, select a folder, or either)
  * @param show_files unused
  * @param file_extension_sets The file filters for the file extensions to look for 
  * @return String containing the absolute file name.  Empty string if
  *          Cancel was pressed in the dialog.
  */
 public static String browseForRemoteFileOrFolder(Shell shell, int selectionCriteria,
                                                  boolean show_files, FilterGroup[] file_extension_sets)
 {
   ConnectionPath browsedPath = null;
   BrowseValidator validator = new BrowseValidator(selectionCriteria);

   validator.setFileFilters(file_extension_sets);
   // Unlike the drive letter browse, only remote objects are accepted here.
   validator.setRemoteObjectOnly(true);
   
   BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell,
                                   validator);
   // The all-files filter is offered in addition to the supplied extension filters.
   browseDialog.addAllFilesFilter();
   int result = browseDialog.open();
   if (result == Window.OK)
   {
     browsedPath = browseDialog.getConnectionPath();
     // The absolute name is returned unchanged, with no slash conversion.
     return browsedPath.getAbsoluteName();
   }
   else
   {
     return "";
   }
 }
 
}
//end of file
