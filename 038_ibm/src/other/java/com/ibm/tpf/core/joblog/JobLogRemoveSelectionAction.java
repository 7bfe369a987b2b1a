package com.ibm.tpf.core.joblog;

import java.util.List;

import org.eclipse.swt.widgets.Table;

/**
 * This Action removes the selected JCL records from the job log, and optionally
 * their output files as well.
 */
public class JobLogRemoveSelectionAction extends JobLogAction 
{
	
	// This boolean is used to determine if the output file will be deleted from the local
	// system as well as the job log file. 
	protected boolean removeOutputFile = false;
	
	protected JobLogRemoveSelectionAction(TPFJobLogView view, String id) 
	{
		super(view, id);
	}

	/**
	 * Deletes the selected JCL records, calling
	 * TPFJobStatus.deleteJCLRecordAndOutputFile(TPFJCLInfo[] jclFileNames) when the
	 * output files are to be removed too, then restores a selection in the table.
	 */
	public void run() 
	{
		getSelection();
		// With nothing selected, the action does nothing.
		if (selection.isEmpty())
			return;
		Table table = viewer.getTable();
		// need to grab the index of the currently selected record so that
		// after deleting the selection, I set the selection to the record
		// below or above if I delete the last one in the list
		int selectionIndex = table.getSelectionIndex();
		List selectionList = selection.toList();
		// The array is sized to the selection, so toArray fills it in place. Every selected
		// element must be a TPFJCLInfo.
		TPFJCLInfo[] jclInfos = new TPFJCLInfo[selectionList.size()];
		selectionList.toArray(jclInfos);
		// now delete the output file and the line in the job log first
		if (removeOutputFile)
		{
			// if this was specified when this instance of this action was created
			// then delete the output file as well
			TPFJobStatus.deleteJCLRecordAndOutputFile(jclInfos);
		}
		else
		{
			TPFJobStatus.deleteJCLRecord(jclInfos);
		}
		// Example: with 5 rows and index 4 selected, deleting it leaves 4 rows, so index 3 is
		// selected. An empty table gets no selection.
		int maxIndex = table.getItemCount();
		if (selectionIndex < maxIndex) {
			table.setSelection(selectionIndex);
		} else if (maxIndex != 0) {
			table.setSelection(maxIndex - 1);
		}
		// emulate an event to get the status and host info set up
		viewer.setSelection(viewer.getSelection(), true);
	}

}
