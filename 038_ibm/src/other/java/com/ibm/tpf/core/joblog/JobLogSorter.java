package com.ibm.tpf.core.joblog;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The JobLogSorter
 * 
 * 
 */

public class JobLogSorter extends ViewerSorter {
	/**
	 * The priorities
	 */
	private int[] priorities;
	
	/**
	 * The directions
	 */
	private int[] directions;

	/**
	 * priorities lists column numbers in sort order, highest first; directions is indexed by
	 * column number, not by rank. Both must stay the same length as DEFAULT_PRIORITIES.
	 */
	static final int ASCENDING = 1, DEFAULT_DIRECTION = 0, DESCENDING = -1;
	static final int STATUS_ICON = 0, JCLFILENAME = 1, HOST = 2, JOBNAME = 3, JOBID = 4, DATE = 5, STATUS = 6;
	/**
	 * STATUS_ICON and STATUS both compare the status field, so with these defaults the second is
	 * reached only when the first already tied.
	 */
	static final int[] DEFAULT_PRIORITIES = { STATUS_ICON, STATUS, HOST, JCLFILENAME, JOBNAME, JOBID, DATE };
	static final int[] DEFAULT_DIRECTIONS = { DESCENDING, DESCENDING, DESCENDING, DESCENDING, DESCENDING, DESCENDING, DESCENDING };

	/**
	 * The Job Log Sorter
	 */
	public JobLogSorter() {
		// resetState copies the defaults, so later changes to priorities and directions never
		// alter the shared static arrays.
		resetState();
	}

	/**
	 * Reset the state of the sorter
	 */
	public void resetState() {
		priorities= new int[DEFAULT_PRIORITIES.length];
		System.arraycopy(DEFAULT_PRIORITIES, 0, priorities, 0, priorities.length);	
		directions= new int[DEFAULT_DIRECTIONS.length];
		System.arraycopy(DEFAULT_DIRECTIONS, 0, directions, 0, directions.length);	
	}

	/**
	 * Save the state of the sorter into the workbench dialog settings
	 */
	public void saveSorter() {
    	IDialogSettings workbenchSettings = ((AbstractUIPlugin)Platform.getPlugin("org.eclipse.ui")).getDialogSettings();
		// Reuses the existing section, or creates it on the first save.
		IDialogSettings settings = workbenchSettings.getSection("TaskListSortState");		//$NON-NLS-1$
		if (settings == null)
	        settings = workbenchSettings.addNewSection("TaskListSortState");				//$NON-NLS-1$
		saveState(settings);
	}
	
	/**
	 * Restore the state of the sorter
	 * @param s the IDialogSettings
	 */
	public void restoreState(IDialogSettings s) {
		if (s == null)
			return;
		// A missing or non-numeric key makes getInt throw NumberFormatException; resetState then
		// discards any values already read in this loop. Values that are read are not
		// range-checked here.
		try {
			for (int i= 0; i < priorities.length; i++) {
				directions[i]= s.getInt("direction" + i); //$NON-NLS-1$
				priorities[i]= s.getInt("priority" + i); //$NON-NLS-1$
			}
		} catch (NumberFormatException e) {
			resetState();
		}
	}
	
	/**
	 * Get the topPriority from the list
	 * @return int
	 */
	public int getTopPriority() {
		return priorities[0];
	}

	/**
	 * Reverse the priority of the element
	 */
	public void reverseTopPriority() {
		// The top entry is a column number, so this flips that column's direction, for example
		// from DESCENDING to ASCENDING.
		directions[priorities[0]]*=-1;
	}

	/**
	 * Set the priority of the element
	 * @param priority
	 */
	public void setTopPriority(int priority) {
		// Column numbers outside the table's range are ignored.
		if (priority < 0 || priority >= priorities.length)
			return;

		int oldPriority= -1;
		for (int i= 0; i < priorities.length; i++) {
			if (priorities[i] == priority) {
				oldPriority= i;
				break;
			}
		}

		// The column is absent only if the restored state is not a full set of columns, so it is
		// rebuilt from the defaults.
		if (oldPriority == -1) {
			resetState();
			return;
		}
		// Moves the entries above the old position down one place, keeping their order. For
		// example, {0,6,2,3,1,4,5} with priority 2 becomes {2,0,6,3,1,4,5}.
		for (int i= oldPriority; i > 0; i--)
			priorities[i]= priorities[i - 1];
		priorities[0]= priority;
			
		// The new top column always starts in its default direction.
		directions[priority] = DEFAULT_DIRECTIONS[priority];
	}

	/**
	 * Save the state of the sorter
	 * @param settings the IDialogSettings
	 */
	public void saveState(IDialogSettings settings) {
		if (settings == null)
			return;
		// Key "direction"+i holds the direction of column i, while "priority"+i holds the column
		// at rank i.
		for (int i= 0; i < directions.length; i++) {
			settings.put("direction" + i, directions[i]); //$NON-NLS-1$
			settings.put("priority" + i, priorities[i]); //$NON-NLS-1$
		}
	}
	
	/**
	 * Compares two JCL Info
	 * @param viewer the JCL Viewer information
	 * @param e1 the Object from viewer
	 * @param e2 the Object from viewer
	 * @return int
	 */
	public int compare(Viewer viewer, Object e1, Object e2) {
		// Every element must be a TPFJCLInfo, otherwise this cast throws ClassCastException.
		TPFJCLInfo jclinfo1 = (TPFJCLInfo)e1;
		TPFJCLInfo jclinfo2 = (TPFJCLInfo)e2;		
		return compareColumnValue(jclinfo1, jclinfo2, 0);
	}

	
	/**
	 * Compare columns of the Job Log View
	 * @param j1 the TPF JCL information
	 * @param j2 the TPF JCL information
	 * @param depth the int depth
	 * @return int
	 */
	private int compareColumnValue(TPFJCLInfo j1, TPFJCLInfo j2, int depth) {
		// Running past the last column means the rows tie on every column, which ends the
		// recursion.
		if (depth < 0 || depth >= priorities.length)
			return 0;
		int columnNumber, direction;
		int rc = 0;
		// A restored column number that is out of range throws here. The defaults are then saved,
		// so later comparisons use them, while this one reports a tie.
		try {
			columnNumber = priorities[depth];
			direction = directions[columnNumber];
		} 
		catch (Exception exc) {
			// guard against corrupted sort state: trace it, reset and persist the defaults
			TPFCorePlugin.writeTrace(this.getClass().getName(), "Depth is "+depth, 250); //$NON-NLS-1$
			for (int ii=0; ii<priorities.length; ii++) {
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Priority [" + ii + "] is " + priorities[ii], 250); //$NON-NLS-2$ //$NON-NLS-1$
				TPFCorePlugin.writeTrace(this.getClass().getName(), "Direction ["+ii+"] is " +directions[ii], 250);  //$NON-NLS-2$ //$NON-NLS-1$
			}
			this.resetState();
			this.saveSorter();
			exc.printStackTrace();
			return 0;
		}
		
		switch (columnNumber) {
		case JOBNAME :
			rc = super.collator.compare(j1.jobName, j2.jobName);
			break;
		case JCLFILENAME :
			rc = super.collator.compare(j1.JCLFileName, j2.JCLFileName);
			break;
		case STATUS_ICON :
		case STATUS :
			// Orders by the numeric status code.
			rc = j1.status - j2.status;
			break;
		case HOST :
			rc = super.collator.compare(j1.hostName, j2.hostName);
			break;
		case JOBID :
			rc = super.collator.compare(j1.jobID, j2.jobID);
			break;
		case DATE :
			// Compares the formatted date text, not the underlying time.
			rc = super.collator.compare(j1.date, j2.date);
			break;
		default :
			return 0;
		}
		
		// On a tie, the next column in priority order decides.
		if (rc == 0) {
			return compareColumnValue(j1, j2, ++depth);
		} else {
			// DESCENDING is -1, so it reverses the result of the column comparison.
			return rc * direction;
		}
	}

}
