package com.ibm.tpf.core.view;

import com.ibm.tpf.core.model.TPFFile;

import java.util.Vector;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * Hides files whose extension is not in the given list. All other elements pass through.
 */
public class SpecifiedFileExtensionOnlyFilter extends ViewerFilter
{
  private Vector fileExtensionsToAllow = null;
  
  public SpecifiedFileExtensionOnlyFilter(Vector fileExtensionsToAllow)
  {
    this.fileExtensionsToAllow = fileExtensionsToAllow;
  }
  
  /**
   * Invoked to filter a remote model tree down to only those objects that 
   * represent files with the specified extensions.  
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) 
  {
    if (element instanceof TPFFile) 
    {
      if (isFileExtensionAllowed((TPFFile)element)) {
        return true;
      }
      else {
        return false;
      }     
    }
    
    return true;
  }
  
  
  /*
   * Determines if the specified file's extension is one of the extensions to be allowed
   * @param  file  the file to check
   * @return <code>true</code> if the file's extension is allowed
   *         <code>false</code> if the file's extension is not allowed
   */
  private boolean isFileExtensionAllowed(TPFFile file)
  {    
    // A null list hides every file.
    if (fileExtensionsToAllow != null) 
    {
      String ext = file.getFileExtension();
      // The match is exact, by equals on the returned extension, so no case folding or dot
      // handling happens here.
      if (fileExtensionsToAllow.contains(ext)) {
        return true;
      }
    }
    
    return false;
  }
}
