/*
 * Error-list action that gathers the visible migration markers for the selected marker's file and
 * runs a compare-corrections action on them. The workbench passes the selection to
 * selectionChanged, which stores it and enables the action only when the selected markers fall
 * into exactly one file group from MigrationActionManager. setActivePart records the error list
 * view. run resolves the file from the first selected marker, rereads it with the assembler
 * migration parser, and filters the view's currently showing markers down to that file. It then
 * hands them to MigrationActionManager.
 */
package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.ztpf.migration.asmparser.CompareCorrectionsMigrationAction;
import com.ibm.tpf.ztpf.sourcescan.actions.MigrationActionManager;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;

import java.util.Iterator;

import org.eclipse.core.internal.resources.Marker;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This class gathers the required information and runs the compare action on 
 * an assembler file.
 */
public class CompareChangesMigrationAction implements IObjectActionDelegate {
  /**
   * selection is stored by selectionChanged and read by getSelectedFile. errorList stays null
   * unless the active part is the error list view, in which case run collects no markers.
   */
  ISelection selection = null;
  zOSErrorListView errorList = null;

  public void setActivePart(IAction action, IWorkbenchPart targetPart) {
    if (targetPart != null) {
      if (targetPart instanceof zOSErrorListView) {
        errorList = (zOSErrorListView)targetPart;
      }	  	
    }
  }

  public void run(IAction action) {
  	// Null means no file could be resolved, so nothing runs. Once the file resolves the array
  	// becomes empty, and the compare action then runs even if no markers match.
  	IMarker[] allResultsFromFile = (IMarker[])null;
  	
  	ConnectionPath selectedFilePath = getSelectedFile();
  	if (selectedFilePath != null) {
  	  ISupportedBaseItem baseFile = 
  	    ConnectionManager.getBaseItemFromConnectionPath(selectedFilePath, false, true).getResult();
  	  
  	  // The parser data for the file is refreshed first so the compare works on current content.
  	  if (baseFile != null) {
  	    // update the parser information for this file so that the compare can work.
        TPFHLAsmMigrationParser.readFile(baseFile);
      
        // get all markers in this file then have others filter it down for all applicable markers.
        allResultsFromFile = new IMarker[0];
      
        if (errorList != null && selectedFilePath != null) {
          Object[] allMarkers = errorList.getCurrentlyShowing();
          for (int i = 0; i < allMarkers.length; i++) {
            if (allMarkers[i] instanceof IMarker) {
              IMarker nextMarker = (IMarker)allMarkers[i];
              ConnectionPath nextConnectionPath = 
                RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextMarker);
              // Only markers whose resolved connection path names the selected file are kept.
              if (selectedFilePath.isSameFileOrFolder(nextConnectionPath, 1)) {
                allResultsFromFile = addResult(allResultsFromFile, nextMarker);
              }
            }
          }
        }
  	  }
  	}
  	
    if (allResultsFromFile != null) {
      CompareCorrectionsMigrationAction compareAction = new CompareCorrectionsMigrationAction();
      MigrationActionManager.runAction(allResultsFromFile, compareAction);   	
    }
  }

  public void selectionChanged(IAction action, ISelection selection) {
    this.selection = selection;
    boolean enable = false;
    
    if (selection instanceof IStructuredSelection) {
      IStructuredSelection sselection = (IStructuredSelection)selection;
      // collect the selected markers
      Marker[] markers = new Marker[sselection.size()];
      Iterator selectedMarkersIterator = sselection.iterator();
      int i = 0;
      while (selectedMarkersIterator.hasNext()) {
        Object next = selectedMarkersIterator.next();
        if (next instanceof IMarker) {
          markers[i++] = (Marker)next;
        }
      }
   	
	  IMarker[][] fileGroups = MigrationActionManager.getFileGroups(markers);

      // Enabled only when every selected marker belongs to a single file group.
      if (fileGroups.length == 1) {
        enable = true;
      }
    }
 	
	if (action != null) {
	  action.setEnabled(enable);
	}
  }

  /**
   * returns the selected file or null if none.
   * does not check for multiple selection.
   */
  private ConnectionPath getSelectedFile() {
    ConnectionPath selectedFile = null;

    if (selection != null && selection instanceof IStructuredSelection) {
      IStructuredSelection sselection = (IStructuredSelection)selection;
      Object firstSelected = sselection.getFirstElement();
      
      if (firstSelected != null && firstSelected instanceof IMarker) {
        IMarker firstSelectedMarker = (IMarker)firstSelected;
        selectedFile = 
          RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(firstSelectedMarker);
      }
    }
    return selectedFile;
  }

  /**
   * Returns a new array with result appended; for example, 2 existing markers give a new array of
   * 3. If the existing array or result is null, a one-element array holding result is returned
   * instead.
   */
  private IMarker[] addResult(IMarker[] existingResults, IMarker result) {
    IMarker[] updatedResults = { result };
    
    if (existingResults != null && result != null) {
      int oldSize = existingResults.length;
      updatedResults = new IMarker[oldSize+1];
      for (int i = 0; i < oldSize; i++) {
        updatedResults[i] = existingResults[i];
      }
      updatedResults[oldSize] = result;
      return updatedResults;
    }
    return updatedResults;  
  }
}
