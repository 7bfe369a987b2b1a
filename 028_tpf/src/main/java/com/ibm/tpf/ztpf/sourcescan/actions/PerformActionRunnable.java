/*
 * Job runnable that runs quick fix over a set of migration markers and keeps the outcome. run()
 * filters the markers and passes the rest to QuickFixMigrationAction; getResult() returns what it
 * produced, which is null before run() or after an exception. silentRun() does nothing.
 */
package com.ibm.tpf.ztpf.sourcescan.actions;

import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectMigrationProblemsResult;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;

class PerformActionRunnable implements ITPFToolActionRunnable 
{
	private IMarker[] applicableMarkers;
	private boolean fixPotential;
	private AutoCorrectMigrationProblemsResult result;

	public PerformActionRunnable(IMarker[] applicableMarkers, boolean fixPotential) 
   { 
		this.applicableMarkers = applicableMarkers;
		this.fixPotential = fixPotential;
	}
	
	public void run() 
   { 
		// Stores the result for getResult(); a failure leaves it null.
		result = fixProblems(applicableMarkers, fixPotential);
	}

	public void silentRun() 
   {}
	
	public AutoCorrectMigrationProblemsResult getResult() 
   { 
		return result;
	}
   
   private AutoCorrectMigrationProblemsResult fixProblems(
         IMarker[] applicableMarkers, boolean fixPotential)
   {
      AutoCorrectMigrationProblemsResult results = null;
      try
      {
         // Skip markers without an error ID and markers whose rule supports quick fix only.
         Vector<IMarker> markers = new Vector<IMarker>();
         if (applicableMarkers != null)
         {
            for (int i = 0; i < applicableMarkers.length; i++)
            {
               IMarker curMarker = applicableMarkers[i];
               String errorID = (String) curMarker.getAttribute("id");
               // A marker is kept only when it has an "id" and its rule is not quick-fix-only;
               // markers without an ID are dropped.
               if (errorID == null || !(ModelManager.getRulesRoot().ruleSupportsQuickFixOnly(errorID)))
               {
                  if (errorID != null)
                  {
                     markers.add(curMarker);
                  }
               }
            }
         }

         IMarker[] markersArray = new IMarker[markers.size()];
         markersArray = markers.toArray(markersArray);

         // An empty array is still passed when every marker was filtered out.
         results = QuickFixMigrationAction.run(markersArray, fixPotential); // Run Quick Fix
      }
      catch (Exception e)
      {
         // Any exception is printed and results stays null.
         e.printStackTrace();
      }
      return results;
   }
}
