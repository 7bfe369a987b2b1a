/*
 * Builds a preference-page panel that lists the available auto-correct backups in a
 * single-selection table, with a restore button to its right. createControl must run first: it
 * creates the table, registers this object as the selection listener on both the table and the
 * button, fills the rows, and then sets the button state. handleEvent sends table selections to
 * the button-state update and button clicks to the restore. tableContents holds the sorted backups
 * in the same order as the table rows, so a row's selection index picks its backup.
 */
package com.ibm.tpf.ztpf.migration.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectBackupFileInformation;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

public class RestoreAutoCorrectTableComposite implements Listener
{

	/**
	 * These headings and the button label are looked up once, when the class loads.
	 */
	private final static String S_BACKUP_TABLE_FILENAME_COLUMN_NAME = PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.FileNameColumn");
	private final static String S_BACKUP_TABLE_DATE_COLUMN_NAME = PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.AutoCorrectDateColumn");
	private final static String S_BACKUP_TABLE_CHANGE_COLUMN_NAME = PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.ChangeSummaryColumn");
	private final static String S_RESTORE_BUTTON = PreferencePageResources.getString("RestoreAutoCorrectComposite.restoreButton");
	
	
	Table backupTable;
	TableColumn fileNameColumn;
	TableColumn dateColumn;
	TableColumn changeSummaryColumn;
	Button restoreButton;
	
	private final static int DEFAULT_NUM_ROWS = 20;
	private final static int FILE_NAME_COLUMN = 0;
	private final static int ACTION_DATE_COLUMN = 1;
	private final static int CHANGE_SUMMARY_COLUMN = 2;
	private final static int INITIAL_FILE_NAME_COLUMN_SIZE = 200;	
	private final static int INITIAL_DATE_COLUMN_SIZE = 100;	
	
	
	/**
	 * Stays null until populateTable runs; afterwards entry i backs table row i.
	 */
	private AutoCorrectBackupFileInformation[] tableContents = null;
	
	
	/**
	 * Creates the backup table and the restore button.
	 */

	public Control createControl(Composite parent)
	{

		Composite main = CommonControls.createComposite(parent, 1);

		Composite tableArea = CommonControls.createComposite(main, 2);
		createTable(tableArea);
		backupTable.addListener(SWT.Selection, this);
		
		
		// This nested composite becomes the second cell of the two-column tableArea, so the button
		// sits beside the table.
		Composite tableButtonsArea = CommonControls.createComposite(tableArea, 1);
		restoreButton = CommonControls.createPushButton(tableButtonsArea, S_RESTORE_BUTTON);
		restoreButton.addListener(SWT.Selection, this);
		populateTable();
		// At this point populateTable has just created the rows and none is selected, so the
		// restore button starts disabled.
		updateButtonStatus();
		
		Dialog.applyDialogFont(main);
		
		return main;

	}

	/**
	 * Creates the table listing the backed up files.
	 */
	private void createTable(Composite parent)
	{
		
			// SWT.SINGLE keeps the selection to at most one row, so getSelectionIndex identifies
			// the one backup to restore.
			backupTable = new Table(parent, SWT.SINGLE | SWT.BORDER | SWT.FULL_SELECTION | SWT.H_SCROLL | SWT.V_SCROLL);

			backupTable.setLinesVisible(true);
			backupTable.setHeaderVisible(true);
			
			// The height hint is 20 times the row height; for example, 18-pixel rows give a
			// 360-pixel hint.
			GridData gridData = new GridData(GridData.FILL_BOTH);
			// 20 rows should be enough.  Shouldn't have scroll bars at least most of
			// the time.
			gridData.heightHint = DEFAULT_NUM_ROWS * backupTable.getItemHeight();
			backupTable.setLayoutData(gridData);
			
			fileNameColumn = CommonControls.createTableColumn(backupTable, S_BACKUP_TABLE_FILENAME_COLUMN_NAME, INITIAL_FILE_NAME_COLUMN_SIZE);
			dateColumn = CommonControls.createTableColumn(backupTable, S_BACKUP_TABLE_DATE_COLUMN_NAME, INITIAL_DATE_COLUMN_SIZE);
			// The change-summary column gets no initial width argument, unlike the first two
			// columns.
			changeSummaryColumn = CommonControls.createTableColumn(backupTable, S_BACKUP_TABLE_CHANGE_COLUMN_NAME);
			
	}
	
	/**
	 * Populate the table with the backed up files.
	 */
	private void populateTable()
	{
		// Clearing the rows first means a second call does not append duplicate rows.
		backupTable.removeAll();
		tableContents = AutoCorrectBackupFileInformation.getAvailableBackups();
		// The sort uses the backups' natural ordering, and rows are then added in that order,
		// which keeps row indexes aligned with the array.
		Arrays.sort(tableContents);
		for ( int i=0; i<tableContents.length; i++)
		{
			TableItem nextItem = new TableItem(backupTable, SWT.NONE);
			nextItem.setText(FILE_NAME_COLUMN, tableContents[i].getOriginalFileLocation().getDisplayName());
			Date actionDate = tableContents[i].getActionDate();
			// With no pattern given, the date is formatted in the default style of the default
			// locale.
			SimpleDateFormat format = new SimpleDateFormat();
			String displayDate = format.format(actionDate);
			nextItem.setText(ACTION_DATE_COLUMN, displayDate);
			nextItem.setText(CHANGE_SUMMARY_COLUMN, tableContents[i].getChangeSummary());
			
		}
	}

	/**
	 * Respond to a table selection or a click of the restore button.
	 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
	 */
	
	public void handleEvent(Event event)
	{
				
			Widget widget = event.widget;
			if (widget != null)
			{		
				// Events from any other widget fall through both branches and are ignored.
				if (widget.equals(backupTable))  // new selection
				{
					updateButtonStatus();
				}
				else if (widget.equals(restoreButton))  
				{
					handleRestoreFile();
				}
			}
	}


	/**
	 * Updates the status of the buttons
	 */
	private void updateButtonStatus()
	{
		boolean enableRestore = false;
		// getSelectionIndex returns -1 when no row is selected, so restore is enabled only for a
		// live table with a selected row.
		if ((backupTable != null) && (!backupTable.isDisposed())&&(backupTable.getSelectionIndex()>=0))
		{
			enableRestore = true;
		}
		if (restoreButton != null)
		{
			restoreButton.setEnabled(enableRestore);
		}
	}

	
	/**
	 * Respond to a request to restore a file.
	 *
	 */
	private void handleRestoreFile()
	{
		// This guard covers a click before createControl has built the table.
		if (backupTable == null)
		{
			return;
		}
		
		 // The restore and the message dialog run synchronously on the display thread, with a busy
		 // cursor shown while the runnable executes.
		 BusyIndicator.showWhile(backupTable.getDisplay(), new Runnable()
         { 
            public void run()
            {
            	// The button is enabled only while a row is selected, so this index is expected to
            	// be at least 0 and to address the matching tableContents entry.
            	int selectionIndex = backupTable.getSelectionIndex();
            	AutoCorrectBackupFileInformation fileToRestore = tableContents[selectionIndex];
            	// Whatever the outcome, the returned message is shown to the user; the table is
            	// not refreshed afterwards.
            	SystemMessage result = fileToRestore.restoreFromBackup();
            	SystemMessageDialog dialog = new SystemMessageDialog(backupTable.getShell(), result);
            	dialog.open();
      
            }
		 });
	}
}
