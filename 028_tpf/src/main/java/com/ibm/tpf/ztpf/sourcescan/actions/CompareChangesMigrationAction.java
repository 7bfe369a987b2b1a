/*
 * Handles the compare action in the z/OS error list: selectionChanged enables it only when the
 * selected markers form a single file group, and run builds the marker set for that file. Run
 * takes the file from the first selected marker and scans every marker the error list currently
 * shows, not just the selection. It keeps the markers that resolve to that file, skipping those
 * whose rule supports quick fix only. It then either tells the user that none were found or passes
 * them to CompareCorrectionsMigrationAction through MigrationActionManager. The selection and the
 * error list view are both stored by earlier framework callbacks, so run depends on setActivePart
 * and selectionChanged having been called first.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Iterator;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;

/**
 * This is the action that uses CompareCorrectionsMigrationAction to compare
 * a selected file's original version with a corrected version.
 *
 */
public class CompareChangesMigrationAction implements IObjectActionDelegate
{
    private static final String S_COMPARE_DIALOG_TITLE = 
        ActionResources.getString("CompareChangesMigrationAction.compareDialogTitle"); //$NON-NLS-1$
    private static final String S_COMPARE_MESSAGE = 
        ActionResources.getString("CompareChangesMigrationAction.compareMessage");    //$NON-NLS-1$
    
    /**
     * Latest selection stored by selectionChanged; run reads it through getSelectedFile.
     */
    ISelection selection = null;
    
    /**
     * Stays null until a zOSErrorListView becomes the active part; while null, run finds no
     * markers and shows the "none found" message.
     */
    zOSErrorListView errorList = null;
    
    /**
     * Default constructor
     */
    public CompareChangesMigrationAction()
    {        
    }    
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.IObjectActionDelegate#setActivePart(org.eclipse.jface.action.IAction, org.eclipse.ui.IWorkbenchPart)
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
        // Any other kind of part leaves the previously stored error list in place rather than
        // clearing it.
        if ((targetPart != null) && (targetPart instanceof zOSErrorListView))
        {
            errorList= (zOSErrorListView)targetPart;
        }
    }

    /**
     * Run the action
     */
    public void run(IAction action)
    {
        // Null and empty mean different things: null (no file or no base item) makes run do
        // nothing, while an empty array means the search ran and produces the information dialog.
        IMarker[] allResultsFromFile = null;
        
        ConnectionPath selectedFilePath = getSelectedFile();
        if (selectedFilePath != null)
        {
            // The base item is only checked for null, which confirms that the selected file can be
            // located before any markers are gathered.
            ISupportedBaseItem baseFile = 
                ConnectionManager.getBaseItemFromConnectionPath(selectedFilePath, false, true).getResult();
            if (baseFile != null)
            {
                allResultsFromFile = new IMarker[0];    
                if (errorList != null)
                {
                    if (selectedFilePath != null)
                    {
                        // collect all the markers, not just the selections
                        Object[] allMarkers = errorList.getCurrentlyShowing();                    
                        for (int i = 0; i < allMarkers.length; i++)
                        {
                            if (allMarkers[i] instanceof IMarker)
                            {
                                IMarker nextMarker = (IMarker)allMarkers[i];
                                if (nextMarker != null) 
                                {
                                    try 
                                    {
                                        String errorID = 
                                            (String)nextMarker.getAttribute("id"); //$NON-NLS-1$
                                    
                                        // Markers from rules that support quick fix only are left
                                        // out of the compare.
                                        if ((errorID != null) && (
                                             ModelManager.getRulesRoot().ruleSupportsQuickFixOnly(errorID))) 
                                        {
                                            continue;    
                                        }
                                    }                                 
                                    catch (Exception e) 
                                    {
                                        // On failure the check is only traced, and the marker
                                        // falls through to the file match below, so it can still
                                        // be included.
                                        SourceScanPlugin.writeTrace(CompareChangesMigrationAction.class.getName(), 
                                                                    "Error while stopping compare for ISourceScanRuleQuickFixOnly: " + //$NON-NLS-1$ 
                                                                    e.getMessage(), 
                                                                    30, 
                                                                    Thread.currentThread());                                     
                                    }                                
                                }
                                ConnectionPath nextConnectionPath = 
                                    RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextMarker);
                                // Only markers that resolve to the same file as the first selected
                                // marker are collected.
                                if (selectedFilePath.isSameFileOrFolder(nextConnectionPath, 1))
                                {
                                    // Each add copies into a new array one slot longer, so the
                                    // order of the shown markers is kept.
                                    allResultsFromFile = addResult(allResultsFromFile, nextMarker);                        
                                }
                            }                        
                        }
                    }
                }
            }
        }
        if (allResultsFromFile != null)
        {
            if (allResultsFromFile.length == 0)
            {
                // notify user no markers were found
                Display.getDefault().asyncExec(new Runnable()
                {
                    public void run()
                    {
                        MessageDialog.openInformation(Display.getDefault().getActiveShell(),                                     
                                                      S_COMPARE_DIALOG_TITLE,                                     
                                                      S_COMPARE_MESSAGE);
                    }
                });
            }
            else // run the compare action on all markers found                                    
            {
                // A new compare action is created per run, so its stored last result covers only
                // this file's markers.
                CompareCorrectionsMigrationAction compareAction = new CompareCorrectionsMigrationAction();
                MigrationActionManager.runAction(allResultsFromFile, compareAction);
            }
        }
    }
    
    /**
     * Update the state of the action every time a selection is changed    
     */
    public void selectionChanged(IAction action, ISelection selection)
    {
        this.selection = selection;
        boolean enable = false;
        
        if (selection instanceof IStructuredSelection)                    
        {
            IStructuredSelection sselection = (IStructuredSelection)selection;
            // The array is sized by the whole selection, so elements that are not markers leave
            // null entries at the end, and these are passed to getFileGroups as they are.
            IMarker[] selectedMarkers = new IMarker[sselection.size()];
            
            Iterator selectedMarkersIterator = sselection.iterator();            
            int i=0;
            while (selectedMarkersIterator.hasNext())
            {
                Object next = selectedMarkersIterator.next();
                if (next instanceof IMarker)
                {
                    selectedMarkers[i++] = (IMarker)next;
                }
            }            
            // Exactly one group is required; for example, markers from two different files give
            // two groups and leave the action disabled.
            IMarker[][] fileGroups = MigrationActionManager.getFileGroups(selectedMarkers);            
            // must select markers that are all the same file
            if (fileGroups.length == 1)
            {                
                enable = true;
            }            
        }
        
        // The framework may pass a null action, in which case only the selection is recorded.
        if (action != null)
        {
            action.setEnabled(enable);    
        }
    }

    /**
     * Get the selected file in the appropriate format to be put in the markers.
     * @return the selected file
     */
    private ConnectionPath getSelectedFile()
    {
        ConnectionPath selectedFile = null;
        
        if (selection != null)
        {
            if (selection instanceof IStructuredSelection)                    
            {
                IStructuredSelection sselection = (IStructuredSelection)selection;
                // Only the first element decides the file; selectionChanged enables the action
                // only when all selected markers share one file group.
                Object firstSelected = sselection.getFirstElement();
                if (firstSelected != null)
                {
                    if (firstSelected instanceof IMarker)
                    {
                        IMarker firstSelectedMarker = (IMarker)firstSelected;
                        // A first element that is not a marker leaves the result null, so run
                        // shows nothing.
                        selectedFile = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(firstSelectedMarker);
                    }
                }
            }            
        }
        
        return selectedFile;
    } 

    /**
     * Add a result to the array of results
     * @param existingResults - the existing list of results to append, can be null or of zero length
     * @param result - the result to add
     * @return the appended array of results
     */
    private IMarker[] addResult(IMarker[] existingResults, IMarker result)
    {
        // Starts as a one-element array, which is returned unchanged when there are no existing
        // results; for example, an existing array of length 2 becomes a new array of length 3 with
        // the result at index 2.
        IMarker[] updatedResults = new IMarker[]{result};        
        if ((existingResults != null) && (result != null))
        {
            int oldSize = existingResults.length;
            updatedResults = new IMarker[oldSize + 1]; 
            for (int i = 0; i < oldSize; i++)
            {
                updatedResults[i] = existingResults[i];
            }
            // now the last slot
            updatedResults[oldSize] = result;                        
        }
        
        return updatedResults;
    }    
}
