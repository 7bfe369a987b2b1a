/*
 * Filters a TPF model tree in a JFace viewer so that project, project root, project filter and
 * folder nodes pass. A file passes unless its base item reports a local replica, and any other
 * element is hidden.
 */
package com.ibm.tpf.core.view;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class RemoteFilesOnlyFilter extends ViewerFilter
{
  
  /**
   * Invoked to filter a remote model tree down to only those objects that 
   * represent remote files.  
   */
  public boolean select(Viewer viewer, 
                        Object parentElement, 
                        Object element) 
  {
    // Containers stay visible so that remote files under them can still be reached in the tree.
    if (element instanceof TPFProject || element instanceof TPFProjectRoot || 
        element instanceof TPFProjectFilter || element instanceof TPFFolder) 
    {
      return true;
    }
    else if (element instanceof TPFFile) 
    {
      AbstractTPFResource tpfFile = (AbstractTPFResource)element;
      ISupportedBaseItem file_base = tpfFile.getBaseRepresentation();
      // A file with no base item counts as remote and stays visible; only a non-null base item
      // with a local replica hides it.
      if (file_base != null && file_base.hasLocalReplica()) 
      {
        return false;
      }
      
      return true;
    }
    
    return false;
  }
}
