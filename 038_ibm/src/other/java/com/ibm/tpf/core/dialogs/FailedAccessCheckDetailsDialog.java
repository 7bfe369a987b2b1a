package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.util.FilterStringUnResolvedConflict;
import com.ibm.tpf.core.util.OperationCancelledByUserException;
import com.ibm.tpf.core.util.UnresolvedFilterStringSummary;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.DynamicTaskProgressMonitorManager;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Displays details about the reasons that different environments were not included
 * in the last file filter propagation operation.  Additionally allows the user to retry
 * the operation.
 */
public class FailedAccessCheckDetailsDialog  extends Dialog implements Listener, IRunnableContext
{

	public static final String S_DIALOG_TITLE = DialogResources.getString("FailedAccessCheckDetailsDialog.dialog_title"); //$NON-NLS-1$
	public static final String S_WARNING_MESSAGE = DialogResources.getString("FailedAccessCheckDetailsDialog.warning_message");                                                                                      //$NON-NLS-1$
	public static final String S_TABLE_INTRODUCTION = DialogResources.getString("FailedAccessCheckDetailsDialog.table_introduction");                                                                                 //$NON-NLS-1$


	public static final String S_COLUMN_FILTER_NAME = DialogResources.getString("FailedAccessCheckDetailsDialog.parent_filter_column"); //$NON-NLS-1$
	public static final String S_COLUMN_FILTER_STRING = DialogResources.getString("FailedAccessCheckDetailsDialog.filter_string_column"); //$NON-NLS-1$
	public static final String S_COLUMN_REASON = DialogResources.getString("FailedAccessCheckDetailsDialog.reason_column"); //$NON-NLS-1$

	public static final String S_RETRY_BUTTON = DialogResources.getString("FailedAccessCheckDetailsDialog.retry_button"); //$NON-NLS-1$
	public static final String S_IGNORE_BUTTON = DialogResources.getString("FailedAccessCheckDetailsDialog.ignore_button"); //$NON-NLS-1$

	private static final int COL_WID_FILTER = 100;
	private static final int COL_WID_FITLER_STRING = 300;
	private static final int COL_WID_REASON = 300;

	/** the default number of rows in the table */
	private static final int MINIMUM_ROWS = 8; 


	Button retry_button;
	Table details_table;

	/** the number of table rows to show */
	private int num_messages = 10; 

	/** should be provided at construction time.*/ 
	private Vector last_results_set;
	/** provided at construction time */
	private Vector selectedFilters;

	/**
	 * The constructor for FailedAccessCheckDetailsDialog.
	 * 
	 * @param parent_shell The instance of the shell from the parent of this dialog.
	 * @param previous_results The data structure holding the results of the last operation.
	 * @param selectedFilters the filters originally selected for propagation.
	 */
	public FailedAccessCheckDetailsDialog(Shell parent_shell, Vector previous_results, Vector selectedFilters)
	{
		super(parent_shell);
		this.last_results_set=previous_results;

		// make sure we have enough rows
		num_messages = previous_results.size()*2;
		// The table is sized at two rows per summary, but never fewer than MINIMUM_ROWS; 3
		// summaries give 6, raised to 8, while 5 give 10. previous_results must not be null here.
		if(num_messages < MINIMUM_ROWS)
		{
			num_messages = MINIMUM_ROWS;
		}

		this.selectedFilters = selectedFilters;
	}

	/*
	 * (non-Javadoc)
	 * initialize the dialog area.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
		Composite main = CommonControls.createComposite(parent,1);
		((Decorations)((Control)parent).getShell()).setText(S_DIALOG_TITLE);
		
		Composite warning_area = CommonControls.createComposite(main,2);
		
		Label warning_icon = CommonControls.createLabel(warning_area,"", false); //$NON-NLS-1$
        warning_icon.setImage(JFaceResources.getImageRegistry().get("dialog_warning_image")); //$NON-NLS-1$
		CommonControls.createLabel(warning_area,S_WARNING_MESSAGE,700);
		
		CommonControls.createLabel(main, S_TABLE_INTRODUCTION);
		
		details_table = new Table(main, SWT.HIDE_SELECTION | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		details_table.setLinesVisible(true);
		details_table.setHeaderVisible(true);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		// The table's height is set to show num_messages rows; more rows scroll.
		gridData.heightHint = (details_table.getItemHeight() * num_messages); 
		details_table.setLayoutData(gridData);
		
		TableColumn parent_filter_column = CommonControls.createTableColumn(details_table,S_COLUMN_FILTER_NAME);
		TableColumn filter_string_column = CommonControls.createTableColumn(details_table,S_COLUMN_FILTER_STRING);
		TableColumn reason_column = CommonControls.createTableColumn(details_table,S_COLUMN_REASON);

		parent_filter_column.setWidth(COL_WID_FILTER);
		filter_string_column.setWidth(COL_WID_FITLER_STRING);
		reason_column.setWidth(COL_WID_REASON);

		// The table has to exist before it can be filled, so this stays after the table and column
		// setup.
		populateTable();
		
		// run() hands this monitor to ModalContext, so a retry can only work once the dialog area
		// has been created.
		progress_monitor_controls = new ProgressMonitorPart (main, null);
		progress_monitor_controls.setLayoutData (new GridData(GridData.FILL_HORIZONTAL));
		
		Label separator = new Label(main,SWT.SEPARATOR | SWT.HORIZONTAL);
		separator.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));	
		
		Dialog.applyDialogFont(main);
		WorkbenchHelp.setHelp(main,Resources.getHelpResourceString("failedaccess")); // $NON-NLS$
		return main;
	}

	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected void createButtonsForButtonBar(Composite parent) {
		// increment the number of columns in the button bar
		((GridLayout) parent.getLayout()).numColumns++;

		// The retry button is added before the standard buttons so it comes first in the bar. The
		// column count was raised above to make room for it.
		retry_button = new Button(parent, SWT.PUSH);
		retry_button.setText(S_RETRY_BUTTON);
		setButtonLayoutData(retry_button);
		retry_button.addListener(SWT.Selection, this);

		super.createButtonsForButtonBar(parent);

		// The OK button exists only after the call to super. It is relabelled Ignore, and pressing
		// it still closes the dialog with OK.
		getButton(OK).setText(S_IGNORE_BUTTON);
	}


	/**
	 * Takes the results of last operation and pushes them into the table.
	 */
	private void populateTable()
	{
		// Clearing first keeps a repopulate after a retry from adding the same rows again.
		this.details_table.removeAll();
		for(int i=0; i < this.last_results_set.size(); i++)
		{
			// Every element must be an UnresolvedFilterStringSummary, or the cast fails. Each
			// conflict gives one row, so a summary with no conflicts adds nothing.
			UnresolvedFilterStringSummary next_summary = (UnresolvedFilterStringSummary)this.last_results_set.elementAt(i);
			Iterator all_conflicts = next_summary.getIterator();

			while(all_conflicts.hasNext())
			{
				FilterStringUnResolvedConflict next = (FilterStringUnResolvedConflict) all_conflicts.next();
				addTableEntry(next_summary.getParentFilter(), next);
			}
		}
	}

	/**
	 * Helper method that writes a specific error condition into the table.
	 * 
	 * @param parent_filter the TPFProjectFilter that is the parent of the filter string conflict.
	 * @param conflict the data structure that holds details about the error that we wish to
	 * display as a table entry.
	 */
	private void addTableEntry(TPFProjectFilter parent_filter, FilterStringUnResolvedConflict conflict)
	{
		String filter_name = parent_filter.getName();
		String filter_string = conflict.unaccesable_location.getFilterString();
		String reason = conflict.problem_details.getErrorWithInstructions();

		TableItem current_item = new TableItem(this.details_table,SWT.NONE);
		// The indexes 0 to 2 follow the order the columns were created in createDialogArea.
		current_item.setText(0, filter_name);
		current_item.setText(1, filter_string);
		current_item.setText(2, reason);
	}

	
	/**
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	public void handleEvent(Event event) {

		Object source = event.widget;
		if (source != null)
		{
			if(source == this.retry_button)
			{
				boolean cancelled = false;
				IRunnableWithProgress operation = new IRunnableWithProgress()
				{
					public void run(IProgressMonitor monitor) 
					throws InvocationTargetException, InterruptedException 
					{
						// The 100 units are shared out among sub tasks by the
						// DynamicTaskProgressMonitorManager.
						int ALL_WORK_UNITS = 100;
						monitor.beginTask("", ALL_WORK_UNITS); //$NON-NLS-1$

						// this progress monitor will get passed around and dole out the time
						// to various sub tasks.
						DynamicTaskProgressMonitorManager monitor_details = 
							new DynamicTaskProgressMonitorManager(monitor,ALL_WORK_UNITS);

						// loop over the filters to update
						try
						{
							// This replaces the field only when the lookup returns. On cancel or
							// error the previous results are kept.
							last_results_set = Util.findAllUnConnectedLocations(monitor_details, selectedFilters);
						}
						catch(OperationCancelledByUserException e)
						{
							// the user cancelled, report it as an interruption
							TPFCorePlugin.writeTrace(
									FailedAccessCheckDetailsDialog.class.getName(),
									"Retry operation cancelled by user.", //$NON-NLS-1$
									300, 
									Thread.currentThread());
			            	// A user cancel becomes an InterruptedException, so the caller sets
			            	// cancelled and leaves the table as it is. monitor.done() is skipped
			            	// on this path.
			            	throw new InterruptedException();
						}
						monitor.done();
					}
				};

				try
				{
					// With fork false, ModalContext runs the operation in the calling UI thread.
					run(false,false,operation);
				}
				catch(InvocationTargetException e)
				{
					// On failure, cancelled stays false, so the table is redrawn from the previous
					// results unless they are empty.
					AbstractTPFPlugin plugin = (AbstractTPFPlugin) TPFCorePlugin.getDefault();
					plugin.writeLogError(getClass().getName(), e);
					TPFCorePlugin.writeTrace(
								                getClass().getName(),
								                "Exception Caught: " + e.getMessage(), //$NON-NLS-1$
								                20, 
								                Thread.currentThread());	
				}
				catch(InterruptedException e)
				{
					cancelled = true;
				}

				// last action.
				if(cancelled == false && this.last_results_set.isEmpty())
				{
					// then we have fixed all of the errors and we can now just hit ok.
					this.okPressed();
				}
				else if(cancelled == false)
				{
					// just repopulate the table, someone still has some issues.
					populateTable();
				}
			}
		}
			
	}

	/*
	 * The progress monitor shown in the dialog while operations run.
	 */
	ProgressMonitorPart progress_monitor_controls;
	
	/**
	 * @see org.eclipse.jface.operation.IRunnableContext#run(boolean, boolean, org.eclipse.jface.operation.IRunnableWithProgress)
	 */
	public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) 
	throws InvocationTargetException, InterruptedException 
	{
		// This needs progress_monitor_controls and the shell, so it can only be called after the
		// dialog area exists.
		ModalContext.run(runnable, fork, progress_monitor_controls, this.getShell().getDisplay());
	}
}
