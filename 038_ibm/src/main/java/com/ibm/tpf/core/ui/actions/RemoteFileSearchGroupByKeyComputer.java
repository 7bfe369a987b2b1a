/*
 * Groups search markers by the resource each marker is attached to, and returns null for a marker
 * that has no resource.
 */
package com.ibm.tpf.core.ui.actions;

import org.eclipse.core.resources.IMarker;

public class RemoteFileSearchGroupByKeyComputer
{
  public RemoteFileSearchGroupByKeyComputer()
  {    
  }
  
  public Object computeGroupByKey(IMarker marker)
  {
    if (marker.getResource() != null) {
      return marker.getResource();
    }
    return null;
  }
}
