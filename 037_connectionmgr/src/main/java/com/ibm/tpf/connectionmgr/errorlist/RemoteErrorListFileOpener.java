/*
 * Reacts to a double-click in the error list by opening the file of the first selected marker at
 * the marker's location. It reads the marker's attributes into a map and picks a resolver from the
 * markerResolverID attribute. When the remote file has a local replica open in an editor, it
 * overwrites the line, column and character attributes in the map with the marker's position in
 * that editor's document. The map, not the marker, is then handed to the resolver, which opens the
 * file.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.connectionmgr.editorutilities.ErrorMarkersUtility;
import com.ibm.tpf.connectionmgr.editorutilities.MarkerRangeLocation;

import java.net.URI;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.Position;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * This class handles what happens when users double-click on markers in the error list view
 * or task list view.
 */
public class RemoteErrorListFileOpener implements IDoubleClickListener
{
  
	public RemoteErrorListFileOpener(zOSErrorListView errorList){
	}

  /**
   * The action when double clicking a marker.  Opens up the file that the marker is pointing to.
   * 
   * @param event the event that triggered this action.
   */
  public void doubleClick(DoubleClickEvent event)
  {
    ISelection selection = event.getSelection();
    
    if (!(selection instanceof IStructuredSelection)) return; // don't do anything if nothing is selected.
    
    IStructuredSelection sel = (IStructuredSelection) selection;
    // Only the first element counts; any other selected markers are ignored.
    Object selectedElement = sel.getFirstElement();
    if (!(selectedElement instanceof IMarker)) return; // don't do anything if the first selection is not
                                                       // a marker.
    
    Map attributes = null;
    IMarker marker = (IMarker) selectedElement;     
        
    try
    {
        // For a marker that no longer exists this throws a CoreException, which leaves attributes
        // null and ends the method below.
        attributes = marker.getAttributes();
    }
    catch (CoreException e)
    {
        e.printStackTrace();
    }
        
    if (attributes == null)
    {
      ConnectionPlugin.writeTrace("The attributes of the marker"
      + " could not be found.\nThe marker might not exist.");
      return;
    }
    
    URI fileName = null;
    
    // The cast assumes the markerResolverID attribute, when present, is a String.
    String markerResolverID = (String)attributes.get("markerResolverID");
    IRemoteMarkerResolver resolver = ConnectionPlugin.getDefault().
    getTPFMarkerControlCenter().getMarkerResolver(markerResolverID);
	  
	  // Built from the userID, hostName and sourceFileName attributes; remotePath is used again
	  // below to find the open editor's document.
	  ConnectionPath remotePath = 
	    RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(marker);
	  
	  if (remotePath!=null)
	  {
			LocateBaseFileOrFolderResult result = 
			  ConnectionManager.getBaseItemFromConnectionPath(remotePath, false, true);
			
			// Without a located base item, fileName stays null and the editor-position step is
			// skipped, so the resolver gets the marker's stored attributes.
			if( (result != null) && (result.getResult() != null))
			{
			    
			    IFile errorFileLocalReplica = result.getResult().getLocalReplica(); 
			                                                                        
			    
			    if(errorFileLocalReplica != null) // file is in the temp. project
			    {
			      // This URI is what checkFileOpen uses below to decide whether an editor is
			      // showing the file.
			      fileName = errorFileLocalReplica.getLocationURI();
			            
			      try {
			        // A CoreException here is only traced and printed; the open request still goes
			        // ahead.
			        RemoteActionHelper.
			        resolveSourceOffset(errorFileLocalReplica.getContents(), 
			                                            attributes, errorFileLocalReplica.getCharset());
			      }
			      catch (CoreException e)
			      {
			        ConnectionPlugin.writeTrace(RemoteActionHelper.class.getName(), 
			        "Exception when resolving offset for file "+errorFileLocalReplica.getName(), 
			        30, Thread.currentThread());
			        e.printStackTrace();
			      }
			    }
			}
	  }	  
	  
		try
		{
		  
		  //if the file is open and in the editor
			if (fileName != null && RemoteActionHelper.checkFileOpen(fileName)) 
			{
				// remotePath is non-null here, because fileName is set only inside the remotePath
				// check.
				EditorContentInformation openFileInfo = 
				  EditorContentInformation.getOpenFileDocument(remotePath);
				
				if (openFileInfo != null)
				{
				  // show the error on the corresponding location in the open file
					MarkerRangeLocation location = 
					  ErrorMarkersUtility.getLocationForMarker(marker, openFileInfo.editor, openFileInfo.getDocument());
					
					attributes.put("lineNumber", location.getStartLine()); //$NON-NLS-1$

					MarkerUtilities.setLineNumber(attributes, location.getStartLine());					
					
					attributes.put("relativeEndToStartLine",	new Integer(location.getEndLine()-location.getStartLine()));
					attributes.put("relativeStartColumn",	new Integer(location.getStartColumn()));
					attributes.put("relativeEndColumn",	new Integer(location.getEndColumn()));
					
					  
					// Offsets come from the editor's annotation model, so an annotation at offset
					// 40 with length 5 gives charStart 40 and charEnd 45. When no position is
					// found, the existing offsets stay in the map.
					Position position = ErrorMarkersUtility.getMarkerPositionFromAnnotationModel(marker, openFileInfo.editor);					
					if (position != null)
					{
            MarkerUtilities.setCharStart(attributes, position.getOffset());					
	          MarkerUtilities.setCharEnd(attributes, position.getOffset()+position.getLength());
	        }
				}
			}
		}
		catch (Exception exc)
		{
		  // Any failure while reading the editor's location is printed and traced, and the
		  // resolver is still called with the map as it stands.
		  exc.printStackTrace();
		  ConnectionPlugin.writeTrace("Error setting marker location on open file, triggered by user double-click action.");
		}
	  
	  
    // The resolver works from the map, which carries any line, column and offset values set above.
    resolver.openFileForMarker(attributes);
  }
}
