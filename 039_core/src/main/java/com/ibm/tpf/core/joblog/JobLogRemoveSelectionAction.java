package com.ibm.tpf.core.joblog;

import java.util.List;

import org.eclipse.swt.widgets.Table;

/**
 * Removes selected items from the job list.
 * The item is removed from the table and the TPFJobLog File is updated to indicate that.
 */
public class JobLogRemoveSelectionAction extends JobLogAction
{
    protected boolean removeOutputFile = false;

    /**
     * Creates a JobLogRemoveSelectionAction
     */
    protected JobLogRemoveSelectionAction(TPFJobLogView view, String id)
    {
        super(view, id);
    }

    /**
     * Execute the action
     */
    public void run()
    {
        getSelection();
        if (selection.isEmpty()) {
            return;
        }

        Table table = viewer.getTable();
        // Remember the focused row before deleting, so a nearby row can be selected once the
        // selected rows are gone.
        int focusIndex = table.getSelectionIndex();

        List list = selection.toList();
        TPFJCLInfo[] selectedItems = new TPFJCLInfo[list.size()];
        selectedItems = (TPFJCLInfo[]) list.toArray(selectedItems);

        if (removeOutputFile)
        {
            TPFJobStatus.deleteJCLRecordAndOutputFile(selectedItems);
        }
        else
        {
            TPFJobStatus.deleteJCLRecord(selectedItems);
        }

        // Keep the same row index if it still exists, else the last row; an empty table gets no
        // selection. Example: 5 rows with index 4 selected, delete it, 4 rows remain and index 3
        // is selected.
        int count = table.getItemCount();
        if (focusIndex < count)
            table.setSelection(focusIndex);
        else if (count != 0)
            table.setSelection(count - 1);

        // Passing the table's new selection back with reveal=true scrolls it into view and
        // notifies the viewer's selection listeners.
        viewer.setSelection(viewer.getSelection(), true);
    }
}
