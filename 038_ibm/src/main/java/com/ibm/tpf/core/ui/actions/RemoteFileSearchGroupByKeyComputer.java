package com.ibm.tpf.core.ui.actions;

import org.eclipse.core.resources.IMarker;
import org.eclipse.search.ui.IGroupByKeyComputer;

public class RemoteFileSearchGroupByKeyComputer implements IGroupByKeyComputer
{
  public RemoteFileSearchGroupByKeyComputer()
  {    
  }
  
  /**
   * Markers are grouped by their resource. A marker with no resource gets a null key.
   */
  public Object computeGroupByKey(IMarker marker)
  {
    if (marker.getResource() != null) {
      return marker.getResource();
    }
    return null;
  }
}
