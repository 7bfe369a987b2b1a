package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.ztpf.sourcescan.actions.MigrationActionManager;
import com.ibm.tpf.ztpf.sourcescan.actions.QuickFixMigrationAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/**
 * Summarizes a selection of migration markers: the affected files, how many are unresolvable or
 * only probable, and which rule ids are only partly selected.
 */
public class ErrorListSelectionDetails {

  Vector affectedFiles = new Vector();
  int unresolvableCount = 0;// number of selected problems that are not resolvable
  int probableProblemCount = 0;  
  int selectionCount = 0;
  private boolean allResultsForAllFilesSelected = false;
  private Vector partialRuleSelections = new Vector();  
  
  /*
   * Analyzes the selection.
   */
  public static ErrorListSelectionDetails analyzeSelection(IMarker[] selectedResults)
  {
    // A null selection returns an object with every count at zero and no affected files.
    ErrorListSelectionDetails details = new ErrorListSelectionDetails();

    if(selectedResults != null)
    {
      // Markers are grouped per file. The first marker of each group supplies the file path, so
      // every group is assumed to hold at least one marker.
      IMarker[][] resultsByFile = MigrationActionManager.getFileGroups(selectedResults);
      	
      details.unresolvableCount = 0;
      details.selectionCount = selectedResults.length;

	  if(resultsByFile != null)
	  {
	      // for every file selected
	      for(int i = 0; i < resultsByFile.length; i++)
	      {
	        IMarker[] nextFileResults = resultsByFile[i];
	        ConnectionPath fileName = 
	          RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextFileResults[0]);
	        details.addAffectedFile(fileName);
	        
	        // determine if all results on this file are selected, if not, record the ids of the
	        // rules with results that are not totally selected
	        IMarker[] allResultsForFile = 
                RemoteActionHelper.getAllMarkersForFile(fileName, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
	  	    // Only the marker counts are compared. When the counts differ, every marker on the
	  	    // file that is not selected adds its rule id. An id can therefore be recorded more
	  	    // than once, and a marker with no id adds an empty string.
	  	    if((nextFileResults.length != allResultsForFile.length))
	  	    {
	  	      details.allResultsForAllFilesSelected = false;
	  	      
	  	      // determine the rules that have partial selections
	  	      for(int j = 0; j < allResultsForFile.length; j++)
	  	      {
                IMarker nextAllResult = allResultsForFile[j];
                boolean found = false;
	  	        for(int k = 0; k < nextFileResults.length; k++)
	  	        {
                  if(nextFileResults[k].equals(nextAllResult))
                  {
                    found = true;
                    break;
                  }
	  	        }
	  	        
	  	        if(!found)
	  	        {
	  	          // failed to find this result in the selected list, make note of this
	  	          // rule, as it has partial selections
	  	          details.partialRuleSelections.addElement(nextAllResult.getAttribute("id", ""));  //$NON-NLS-1$ //$NON-NLS-2$
	  	        }
	  	      }
	  	    }
	        
            for(int j = 0; j < nextFileResults.length; j++)
            {
              String resolution = 
                nextFileResults[j].getAttribute("resolutionClass", ""); //$NON-NLS-1$ //$NON-NLS-2$
              // A marker is resolvable only if it has a non-empty resolution class and its rule is
              // not quick-fix-only.
              boolean resolvable = resolution != null && (resolution.length() > 0);
              
              // specifically check to see if rule is known to only support quick fixes, rules of this type
              // explicity denote that they are not resolvable
              try
              {
                String errorID = (String)nextFileResults[j].getAttribute("id"); //$NON-NLS-1$
            	// If reading the id fails, the marker keeps the resolvability taken from its
            	// resolution class, and only a trace entry is written.
            	if(errorID != null && ModelManager.getRulesRoot().ruleSupportsQuickFixOnly(errorID))
            	{
            	  resolvable = false;
            	}
              }
              catch(CoreException ce)
              {
                // while trying to stop quick fixes that are not resolvable, 
                // an error has occured, log a warning
                SourceScanPlugin.writeTrace(QuickFixMigrationAction.class.getName(),
                                             "Error while stopping auto-correct for " + //$NON-NLS-1$
                                             "ISourceScanRuleQuickFixOnly" + //$NON-NLS-1$
                                             " rules: " +  //$NON-NLS-1$
                                             ce.getMessage(), 30, Thread.currentThread());
              }
              
              if(!resolvable) details.unresolvableCount++;
            }	      
	      }
        }
        
        // retrieve the number of probable problems for the selection
        details.probableProblemCount = 
          TPFMigrationMarkersUtility.getNonDefiniteProblems(selectedResults).length;
    }
    return details;
  }
  
  public void addAffectedFile(ConnectionPath fileName)
  {
    affectedFiles.addElement(fileName);
  }
  
  public int getAffectedFileCount()
  {
	return affectedFiles.size();
  }

  public ConnectionPath getFirstAffectedFile()
  {
	ConnectionPath fileName = null;
	if(!affectedFiles.isEmpty())
	{
	  fileName = (ConnectionPath)affectedFiles.firstElement();
	}
	return fileName;
  }
  
  public int getProbableProblemCount()
  {
    return probableProblemCount;
  }
  
  public int getNonResolvableProblemCount()
  {
    return unresolvableCount;
  }
  
  /**
   * @param includePotential set to <tt>true</tt> if potential migration problems
   * should be included, and <tt>false</tt> if the count should only count 
   * definite migration problems
   * @return An <tt>int</tt> representing the number of problems with resolutions in
   * the selection, either including or not inlcuding potential migration problems.
   */
  public int getFixableProblemCount(boolean includePotential)
  {
    // For example, 10 selected with 2 unresolvable and 3 probable gives 8 with potential problems
    // included and 5 without.
    int fixableCount = selectionCount - unresolvableCount;
    if(!includePotential)
    {
      fixableCount = fixableCount - probableProblemCount;
    }

    return fixableCount;
  }
  
  /**
   * Return the size of the selection.
   * 
   * @return An <tt>int</tt> representing the size of the selection passed
   * to this object.
   */
  public int getSelectionSize()
  {
    return selectionCount;
  }
  
  /**
   * Determines if the specified rule has all of its results selected for
   * all the files on which its results appear.
   * @param ruleID The id of the rule to check.
   * @return A <tt>boolean</tt> value of <tt>true</tt> if all of the results of the specified rule appear in 
   * the selection for all files that the results appear on in the selection,
   * specifically, all files that the selection contains results for.
   */
  public boolean isRuleFullySelected(String ruleID)
  {
    boolean fullySelected = false;
    
    // A null or empty rule id is never reported as fully selected.
    if(ruleID != null && ruleID.length() > 0)
    {
	    // A rule counts as fully selected unless its id was recorded as partly selected on some
	    // file.
	    if(!allResultsForAllFilesSelected)
	    {
	      fullySelected = true;
	      for(int i = 0; i < partialRuleSelections.size(); i++)
	      {
	        String nextPartialRuleID = (String)partialRuleSelections.elementAt(i);
	        if(ruleID.equals(nextPartialRuleID))
	        {
	          fullySelected = false;
	          break;
	        }
	      }
	    }
	    else
	    {
	      fullySelected = true;
	    }
    }
    
    return fullySelected;
  }
}
