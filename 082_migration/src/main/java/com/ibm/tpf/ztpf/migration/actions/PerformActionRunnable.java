package com.ibm.tpf.ztpf.migration.actions;

import com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectMigrationProblemsResult;

import org.eclipse.core.resources.IMarker;

/**
 * This is a Runnable class that does the action that this action delegate is supposed to do.   
 * This class is called so that the code to do the action can be run on a different thread 
 * if necessary.
 */
class PerformActionRunnable implements ITPFToolActionRunnable  {

	// the markers that can be corrected and that this action is supposed to fix
	private IMarker[] applicableMarkers = null;
	
	// whether we should apply potential fixes
	private boolean fixPotential = false;
	
	// the result of running this action
	private AutoCorrectMigrationProblemsResult result = null;
		

	/**
	 * Constructor.   Sets the correctable markers that we are going to fix in this class.
	 * @param applicableMarkers
	 * @param fixPotential
	 */
	public PerformActionRunnable(IMarker[] applicableMarkers, boolean fixPotential) {
		// Stored as given. The markers are read only when run() executes, possibly on another
		// thread.
		this.applicableMarkers = applicableMarkers;
		this.fixPotential = fixPotential;
	}

	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable#run()
	 * 
	 * This actually does the fixing of the remote migration problems by calling the 
	 * QuickFix API with the applicable markers and whether potential fixes are to be applied.  
	 */
	public void run() {
		  
		// Each run replaces the previous result.
		result = fixProblems(applicableMarkers, fixPotential);		
	}
	

	/**
	 * @see com.ibm.tpf.core.TPFtoolCmd.ITPFToolActionRunnable#silentRun()
	 * 
	 * This is no implementation of this - if called upon to run silently without a progress monitor
	 * it will do nothing. 
	 */
	public void silentRun() {
		// there is no implementation of the silent correction.   A progress monitor
		//  needs to be used when correcting migration problems.
	}

	
	/**
	 * This is a convenience method to get the result of running this runnable.
	 * 
	 * @return the results of running the auto correction.  
	 */
	public AutoCorrectMigrationProblemsResult getResult()
	{
		// Null until run() has completed. silentRun() never sets it.
		return result;
	}


	/**
	 * This method actually auto corrects the remote migration problems.
	 * 
	 * @param applicableMarkers the problems that need to be corrected
	 * @param fixPotential whether potential errors need to be fixed.  If this is true then all errors are
	 *   fixed regardless of their level.   If it is false then only definite errors are fixed.
	 *   
	 * @return the result of running the auto correction.
	 */
	private AutoCorrectMigrationProblemsResult fixProblems(
			final IMarker[] applicableMarkers, 
			final boolean fixPotential 
			) {
		
		
		// With fixPotential false, only definite errors are fixed. With true, every level is
		// fixed.
		AutoCorrectMigrationProblemsResult results = 
		 QuickFixMigrationAction.run(applicableMarkers, fixPotential);
		
		return results;
	}

}
