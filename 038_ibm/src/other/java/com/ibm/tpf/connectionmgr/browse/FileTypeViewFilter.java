package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * This class adds the ability to the filter files based on the
 * file extension.  If a file has a filename like
 * ZCTL.CPP then its file extension would be 'cpp'
 * @see ViewerFilter
 */
public class FileTypeViewFilter extends ViewerFilter
{
   /**
    * Null means no filtering: every file name matches.
    */
   FilterGroup valid_file_types = null;

   public boolean select(Viewer viewer, Object parentElement, Object element)
   {
      boolean show = true;
      
      //an IRemoteFile gets filtered based on the file extensions
      if (element != null && element instanceof IRemoteFile)
      {
         // Only remote files are filtered; remote directories are always shown.
         IRemoteFile file = (IRemoteFile) element;
         //if this is a file (not a directory) then they should be filtered
         if (!file.isDirectory())
         {
            String file_name = file.getName();
            if (!isNameAMatch(file_name))
            {
               show = false;
            }
         }
      }
      //a physical IFile gets filtered based on the file extensions as well
      else if (element != null && element instanceof IFile)
      {
         // Local files always have their name checked; folders and projects are not IFile and
         // always pass.
         IFile file = (IFile) element;

         String file_name = file.getName();
         if (!isNameAMatch(file_name))
         {
            show = false;
         }
      }
      //anything else, such as an IFolder or a project, will get shown
      //regardless of its file name.
      
      return show;
   }
   
   
   public void setValidFileTypes(FilterGroup valid_file_types)
   {
      this.valid_file_types = valid_file_types;
   }
   
   
   private boolean isNameAMatch(String file_name)
   {
      boolean valid = true;
      if (this.valid_file_types != null)
      {
         // The whole name, such as ZCTL.CPP, is passed in, and FilterGroup decides whether it
         // matches.
         if (valid_file_types.isNameAMatch(file_name))
         {
            valid = true;            
         }
         else
         {
            valid = false;
         }            
      }

      return valid;
   }
}
