/*
 * Ruler action that hides a non-definite migration marker on the clicked line by attaching a copy
 * of it under a mask marker type and deleting the original. update() must run first: it clears
 * lineMarker, then picks the first marker whose "lineNumber" equals the clicked ruler line plus
 * one and whose "isDefinite" is false, enabling the action only then. run() acts on that marker.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.text.source.IVerticalRulerInfo;
import org.eclipse.ui.texteditor.IUpdate;

public class IngnoreInvalidProblemMigrationWorkAction  extends Action 
   implements IUpdate 
{
   private IVerticalRulerInfo rulerInfo;
   private ConnectionPath file; 
   private IMarker lineMarker; 

	public IngnoreInvalidProblemMigrationWorkAction(IVerticalRulerInfo rulerInfo, 
         ConnectionPath file){	  
      super();
      setText("Ignore");
      this.rulerInfo = rulerInfo; 
      this.file = file;
   }
   
	public void run() {
		
      if (lineMarker != null)
      {
         try
         {
            // Replace the marker with a masking copy of itself
            Map copiedAttributes = 
               TPFMigrationMarkersUtility.createCopyMarkerAttributes(lineMarker);
            // The mask copy is attached before the original is deleted; a CoreException from
            // either step is traced.
            RemoteActionHelper.attachMarker(copiedAttributes, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask");
            lineMarker.delete();
         } catch (CoreException e) 
         {
            SourceScanPlugin.writeTrace(getClass().getName(), 
                  "Exception while ignoring a marker: " + e.getMessage(), 
                  30, 
                  Thread.currentThread());  
         }
      }
	}

	public void update() {
	   
		setEnabled(false);
      lineMarker = null;
		int line = rulerInfo.getLineOfLastMouseButtonActivity();
      // The ruler line is zero-based and "lineNumber" is compared as one-based, hence the
      // increment.
      line++;
      
      IMarker[] allMarkers = 
         RemoteActionHelper.getAllMarkersForFile(file, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker");
      for (int i = 0; i < allMarkers.length; i++)
      {
         // Markers without "lineNumber" default to -1, so they never match a clicked line.
         int nextLine = allMarkers[i].getAttribute
            ("lineNumber", -1);
         if (line == nextLine)
         {
            // A missing "isDefinite" attribute counts as definite, so such markers are never
            // chosen.
            boolean isDefinite = 
               allMarkers[i].getAttribute("isDefinite", true);
            if (isDefinite == false)
            {
               lineMarker = allMarkers[i];
               setEnabled(true);
               break;
            }
         }
      }
   }
}
