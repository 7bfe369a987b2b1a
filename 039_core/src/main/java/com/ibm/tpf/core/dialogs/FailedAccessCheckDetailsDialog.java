package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringUnResolvedConflict;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Lists filter strings whose locations failed the access check. Retry reruns the checks inside
 * this dialog, using its own embedded progress part as the IRunnableContext. The OK button is
 * relabelled as Ignore, so closing with OK lets the caller continue.
 */
public class FailedAccessCheckDetailsDialog extends Dialog implements Listener, IRunnableContext
{

    /**
     * Constants used to populate this dialog.
     */
    public static final String S_DIALOG_TITLE =
        DialogResources.getString("FailedAccessCheckDetailsDialog.dialog_title"); //$NON-NLS-1$
    public static final String S_WARNING_MESSAGE =
        DialogResources.getString("FailedAccessCheckDetailsDialog.warning_message"); //$NON-NLS-1$
    public static final String S_TABLE_INTRODUCTION =
        DialogResources.getString("FailedAccessCheckDetailsDialog.table_introduction"); //$NON-NLS-1$
    public static final String S_COLUMN_FILTER_NAME =
        DialogResources.getString("FailedAccessCheckDetailsDialog.parent_filter_column"); //$NON-NLS-1$
    public static final String S_COLUMN_FILTER_STRING =
        DialogResources.getString("FailedAccessCheckDetailsDialog.filter_string_column"); //$NON-NLS-1$
    public static final String S_COLUMN_REASON =
        DialogResources.getString("FailedAccessCheckDetailsDialog.reason_column"); //$NON-NLS-1$
    public static final String S_RETRY_BUTTON =
        DialogResources.getString("FailedAccessCheckDetailsDialog.retry_button"); //$NON-NLS-1$
    public static final String S_IGNORE_BUTTON =
        DialogResources.getString("FailedAccessCheckDetailsDialog.ignore_button"); //$NON-NLS-1$

    /**
     * Constants used to layout this dialog.
     */
    private static final int COL_WID_FILTER = 100;
    private static final int COL_WID_FITLER_STRING = 300;
    private static final int COL_WID_REASON = 300;
    /**
     * Lower bound on the table height, in rows.
     */
    private static final int MINIMUM_ROWS = 8;

    /**
     * GUI controls for this dialog.
     */
    Button retry_button;
    Table details_table;
    ProgressMonitorPart progress_monitor_controls;

    /**
     * How many lines to display in the dialog.
     */
    private int num_messages = 10;

    /**
     * A vector that contains UnresolvedFilterStringSummary results.
     */
    private Vector last_results_set;

    /**
     * A vector that contains the filters to check.
     */
    private Vector selectedFilters;

    /**
     * Constructor.
     * 
     * @param previous_results - a vector that contains UnresolvedFilterStringSummary results.
     */
    public FailedAccessCheckDetailsDialog(Shell parent_shell, Vector previous_results, Vector selectedFilters)
    {
        super(parent_shell);
        // Replaced on every retry. okPressed() fires only once this vector is empty.
        last_results_set = previous_results;
        // Two rows per summary, with a floor of MINIMUM_ROWS. For example 3 summaries give 6,
        // which is raised to 8, and 5 summaries give 10. This sizes the table only: the real row
        // count is the number of conflicts.
        num_messages = previous_results.size() * 2;
        if (num_messages < MINIMUM_ROWS) num_messages = MINIMUM_ROWS;
        this.selectedFilters = selectedFilters;
    }

    /**
     * Creates the dialog controls
     */
    protected Control createDialogArea(Composite parent)
    {
        // setup the basic controls on the dialog
        Composite main = CommonControls.createComposite(parent, 1);
        parent.getShell().setText(S_DIALOG_TITLE);
        Composite warning_area = CommonControls.createComposite(main, 2);
        Label warning_icon = CommonControls.createLabel(warning_area, "", false); //$NON-NLS-1$
        warning_icon.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image")); //$NON-NLS-1$
        CommonControls.createLabel(warning_area, S_WARNING_MESSAGE, 1, 700);
        CommonControls.createLabel(main, S_TABLE_INTRODUCTION);

        // create the table to hold details
        details_table = new Table(main, SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        details_table.setLinesVisible(true);
        details_table.setHeaderVisible(true);
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // The height is fixed when the dialog is built. Retries refill the table but never resize
        // it.
        gridData.heightHint = details_table.getItemHeight() * num_messages;
        details_table.setLayoutData(gridData);

        // create the columns
        TableColumn parent_filter_column = CommonControls.createTableColumn(details_table, S_COLUMN_FILTER_NAME);
        TableColumn filter_string_column = CommonControls.createTableColumn(details_table, S_COLUMN_FILTER_STRING);
        TableColumn reason_column = CommonControls.createTableColumn(details_table, S_COLUMN_REASON);

        // size the columns
        parent_filter_column.setWidth(COL_WID_FILTER);
        filter_string_column.setWidth(COL_WID_FITLER_STRING);
        reason_column.setWidth(COL_WID_REASON);

        // populate table contents
        populateTable();

        // add a progress meter for retry
        progress_monitor_controls = new ProgressMonitorPart(main, null);
        progress_monitor_controls.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // add a separator
        Label separator = new Label(main, SWT.SEPARATOR | SWT.HORIZONTAL);
        separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        Dialog.applyDialogFont(main);
        
        IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null)
		{
			// hook up help
			IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
			helpSystem.setHelp(main, Resources.getHelpResourceString("failedaccess")); //$NON-NLS-1$
		}

        return main;
    }

    /**
     * Creates the extra buttons initially provided by this composite.
     * 
     * @param parent - the composite to add on
     */
    protected void createButtonsForButtonBar(Composite parent)
    {
        ((GridLayout) parent.getLayout()).numColumns++;

        retry_button = new Button(parent, SWT.PUSH);
        retry_button.setText(S_RETRY_BUTTON);
        setButtonLayoutData(retry_button);
        retry_button.addListener(SWT.Selection, this);

        super.createButtonsForButtonBar(parent);

        // After the parent makes the OK button, rename it to "ignore".
        getButton(IDialogConstants.OK_ID).setText(S_IGNORE_BUTTON);
    }

    /**
     * Populates the table components.
     */
    private void populateTable()
    {
        // Cleared first so that a retry does not append rows after the old ones.
        details_table.removeAll();

        for (int i = 0; i < last_results_set.size(); i++)
        {
            UnresolvedFilterStringSummary next_summary = (UnresolvedFilterStringSummary) last_results_set.elementAt(i);
            Iterator all_conflicts = next_summary.getIterator();
            while (all_conflicts.hasNext())
            {
                FilterStringUnResolvedConflict next = (FilterStringUnResolvedConflict) all_conflicts.next();
                addTableEntry(next_summary.getParentFilter(), next);
            }
        }
    }

    /**
     * adds a line to the table
     * 
     * @param parent_filter - the parent filter
     * @param conflict - the details including name, string, and problem that are in conflict.
     */
    private void addTableEntry(TPFProjectFilter parent_filter, FilterStringUnResolvedConflict conflict)
    {
        String filter_name = parent_filter.getName();
        String filter_string = conflict.unaccesable_location.getFilterString();
        String reason = conflict.problem_details.getErrorWithInstructions();

        TableItem current_item = new TableItem(details_table, SWT.NONE);
        // Column indexes follow the order the columns were created in: filter, filter string,
        // reason.
        current_item.setText(0, filter_name);
        current_item.setText(1, filter_string);
        current_item.setText(2, reason);
    }

    /**
     * Selection listener - received notice that one of the buttons was selected.
     */
    public void handleEvent(Event event)
    {
        // Only the Retry button registers this listener.
        if (event.widget != null && event.widget == retry_button) // the retry button was clicked
        {
            boolean cancelled = false;

            // create a runnable operation to retry the connection checks.
            IRunnableWithProgress operation = new IRunnableWithProgress() {
                public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException
                {

                    // create the progress monitor
                    int ALL_WORK_UNITS = 100;
                    monitor.beginTask("", ALL_WORK_UNITS); //$NON-NLS-1$
                    DynamicTaskProgressMonitorManager monitor_details =
                        new DynamicTaskProgressMonitorManager(monitor, ALL_WORK_UNITS);

                    try
                    {
                        // redo the access checks
                        last_results_set = Util.findAllUnConnectedLocations(monitor_details, selectedFilters);
                    }
                    catch (OperationCancelledByUserException e)
                    {
                        TPFCorePlugin
                            .writeTrace(FailedAccessCheckDetailsDialog.class.getName(),
                                "Retry operation cancelled by user.", 300, Thread.currentThread()); //$NON-NLS-1$

                        // this exception stops the progress monitor from
                        // doing what it's doing.
                        throw new InterruptedException();
                    }

                    monitor.done();
                }
            };

            // fire off a progress monitor and force a retry...
            try
            {
                // The cancelable flag is not used by run(); only fork and the embedded progress
                // part matter.
                run(false, false, operation);
            }
            catch (InvocationTargetException e)
            {
                // On failure last_results_set keeps its previous value, so the old rows are shown
                // again.
                TPFCorePlugin.getDefault().writeLogError(this.getClass().getName(), e);
                TPFCorePlugin.writeTrace(this.getClass().getName(), "Exception Caught: " + //$NON-NLS-1$
                    e.getMessage(), 20, Thread.currentThread());

            }
            catch (InterruptedException e)
            {
                cancelled = true;
            }

            // unless the user cancelled: if no problems remain, close as if the OK
            // button was pressed, otherwise populate the table with the new entries.
            if (!cancelled && last_results_set.isEmpty())
            {
                // Closes with the OK return code, so the caller goes on with the download.
                okPressed();
            }
            else if (!cancelled)
            {
                populateTable();
            }
        }
    }

    /**
     * This method implements the interface to a context in which a runnable should be executed ...
     */
    public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException,
        InterruptedException
    {
        // run in the dialog's progress monitor
        ModalContext.run(runnable, fork, progress_monitor_controls, getShell().getDisplay());
    }
}
