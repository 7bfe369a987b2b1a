/*
 * Maps a marker's severity, as reported by zOSMarkerUtil, to the path of a 16-pixel task icon for
 * the workbench marker views.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.internal.ide.IMarkerImageProvider;

public class MarkerImageProvider implements IMarkerImageProvider, zOSErrorListConstants {

  /* (non-Javadoc)
   * @see org.eclipse.ui.internal.ide.IMarkerImageProvider#getImagePath(org.eclipse.core.resources.IMarker)
   */
  public String getImagePath(IMarker marker) {
    zOSMarkerUtil zOSMU = zOSMarkerUtil.getDefault();
    int sev = zOSMU.getSeverity(marker);
    if (sev == IMarker.SEVERITY_INFO) {
      return "icons/full/obj16/info_tsk.gif"; //$NON-NLS-1$
    } else if (sev == IMarker.SEVERITY_WARNING) {
      return "icons/full/obj16/warn_tsk.gif"; //$NON-NLS-1$
    } else if (sev == IMarker.SEVERITY_ERROR) {
      return "icons/full/obj16/error_tsk.gif"; //$NON-NLS-1$
    }
    // Any severity other than info, warning or error gets no icon path.
    return null;
  }

}
