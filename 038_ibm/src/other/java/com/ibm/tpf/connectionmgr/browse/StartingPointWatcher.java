/*
 * Viewer filter that never hides any element, but while the viewer filters, it records the remote
 * file whose absolute path matches the starting point set with setStartingPoint.
 */
package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.subsystems.IRemoteFile;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class StartingPointWatcher extends ViewerFilter {

  private String absolute_path = ""; //$NON-NLS-1$

  private IRemoteFile file_or_folder = null;

  public boolean	select(Viewer viewer, Object parentElement, Object element) {

    boolean show = true;

    // An empty path, the initial value, turns off matching, so getStartingSelection stays null.
    if ( (absolute_path.length() != 0) &&
         (element != null) &&
         (element instanceof IRemoteFile) ){
        IRemoteFile next_item = (IRemoteFile) element;
        // Matching ignores case; if several elements match, the last one seen replaces the earlier
        // ones.
        if (next_item.getAbsolutePath().compareToIgnoreCase(absolute_path) == 0){
          file_or_folder = next_item;
        }
    }

    return show;
  }

  public void setStartingPoint(String absolute_path) {
    this.absolute_path = absolute_path;
  }

  public IRemoteFile getStartingSelection() {
    return file_or_folder;
  }
}
