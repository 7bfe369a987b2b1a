/*
 * Supplies hover text for markers in the remote C editor. getHoverInfo finds the working copy
 * behind the editor input and collects every z/OS problem marker on its file, searching at
 * infinite depth. getMessages then joins the hover help of those markers whose character range
 * covers the hover offset. The result is null when there is no editor or working copy, or when any
 * exception is thrown during the lookup.
 */
package com.ibm.tpf.core.extra;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.tpf.connectionmgr.errorlist.zOSMarkerUtil;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.ui.text.c.hover.AbstractAnnotationHover;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class RemoteCAnnotationHover extends AbstractAnnotationHover
{

  public RemoteCAnnotationHover()
  {
    super(true);
  }

  public String getHoverInfo(ITextViewer textViewer, IRegion hoverRegion)
  {
    if ((hoverRegion.getLength() > -1) && (getEditor() != null)) 
    {
    	IWorkingCopy cu = CDZUtility.getDocumentProvider().getWorkingCopy(getEditor().getEditorInput());
    	if (cu != null) 
    	{
      		IFile file = (IFile) cu.getResource();
      		try {
      			// retrieve all z/OS problem markers on the file
      			IMarker[] markers = file.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE);
      			// Only the region's start offset is used; its length plays no part in which
      			// markers match.
      			return getMessages(markers, hoverRegion.getOffset());
      		} catch (Exception e) {
      			return null;
      		}
        }
    }
    return null;
  }

  private String getMessages(IMarker[] markers, int offset)
  { 
    String message = "";
    
    int numMarkers = markers.length;
    for (int ii = 0; ii < numMarkers; ii++)
    {
      int markerStart = MarkerUtilities.getCharStart(markers[ii]);
      int markerEnd = MarkerUtilities.getCharEnd(markers[ii]);

      // Both ends are inclusive: a marker spanning characters 10 to 15 matches offsets 10 through
      // 15.
      if (   (markerStart <= offset) 
          && (markerEnd >= offset)) {
        // the offset lies within the marker's range
        String hoverHelpText = zOSMarkerUtil.getHoverHelpText(markers[ii]);
        if (hoverHelpText != null) { 
        	message += hoverHelpText;
        	message += "\n";
        }
      }
    }
    // Each matching text is followed by a newline, so the last one is stripped here. When no
    // marker matches, the caller gets an empty string, not null.
    if (message.endsWith("\n")) {
      message = message.substring(0,message.length() - 1);
    }

    return message;
  } 

}
