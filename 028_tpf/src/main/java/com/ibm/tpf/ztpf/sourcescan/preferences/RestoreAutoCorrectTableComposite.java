/*
 * Builds a tab that lists auto-correct backup files in a single-selection table next to a Restore
 * button, and restores the selected backup on request. createControl must run first. It builds the
 * table and button, registers this object as the selection listener on both, fills the rows from
 * the sorted backups, then sets whether the button is enabled. handleEvent then routes each event
 * by its source widget: a table selection re-checks the button, and a button press restores the
 * chosen backup. tableContents keeps the sorted backups in row order, so a selected row index maps
 * straight to its backup.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.util.AutoCorrectBackupFileInformation;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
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

/**
 * Undo AC Tab
 *
 */
public class RestoreAutoCorrectTableComposite implements Listener
{
    /**
     * Header and button labels are read from the resource bundle once, when the class loads.
     */
    private static final String S_BACKUP_TABLE_FILENAME_COLUMN_NAME =
        PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.FileNameColumn"); //$NON-NLS-1$

    private static final String S_BACKUP_TABLE_DATE_COLUMN_NAME =
        PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.AutoCorrectDateColumn"); //$NON-NLS-1$

    private static final String S_BACKUP_TABLE_CHANGE_COLUMN_NAME =
        PreferencePageResources.getString("RestoreAutoCorrectComposite.BackupTable.ChangeSummaryColumn"); //$NON-NLS-1$

    private static final String S_RESTORE_BUTTON =
        PreferencePageResources.getString("RestoreAutoCorrectComposite.restoreButton"); //$NON-NLS-1$

    /**
     * These widgets stay null until createControl runs, which is why updateButtonStatus and
     * handleRestoreFile check for null.
     */
    Table backupTable;
    TableColumn fileNameColumn;
    TableColumn dateColumn;
    TableColumn changeSummaryColumn;
    Button restoreButton;

    private static final int DEFAULT_NUM_ROWS = 20;
    /**
     * Column indices follow the order in which createTable adds the columns: file name first, then
     * date, then change summary.
     */
    private static final int FILE_NAME_COLUMN = 0;
    private static final int ACTION_DATE_COLUMN = 1;
    private static final int CHANGE_SUMMARY_COLUMN = 2;

    // initial column sizes
    private static final int INITIAL_FILE_NAME_COLUMN_SIZE = 200;
    private static final int INITIAL_DATE_COLUMN_SIZE = 100;

    // data models
    private AutoCorrectBackupFileInformation[] tableContents = null;

    /**
     * Builds the backup table and the Restore button.
     * 
     * @param parent The parent composite.
     * @return The top-level control created.
     */
    public Control createControl(Composite parent)
    {
        Composite main = CommonControls.createComposite(parent, 1);

        // Two columns: the table on the left and the button area on the right.
        Composite tableArea = CommonControls.createComposite(main, 2);

        
        createTable(tableArea);
        // The listener can only be added after createTable, because backupTable is null before
        // that.
        backupTable.addListener(SWT.Selection, this);
        
        Composite tableButtonsArea = CommonControls.createComposite(tableArea, 1);
        restoreButton = CommonControls.createPushButton(tableButtonsArea, S_RESTORE_BUTTON);
        GridData buttonsGridData = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        buttonsGridData.widthHint = 50;
        restoreButton.setLayoutData(buttonsGridData);
        restoreButton.addListener(SWT.Selection, this);

        // The table is filled before the button state is set, so Restore starts disabled because
        // no row is selected yet.
        populateTable();

        updateButtonStatus();

        Dialog.applyDialogFont(main);

        return main;
    }

    /**
     * Creates the backup table and its columns.
     * 
     * @param parent The parent composite.
     */
    private void createTable(Composite parent)
    {
        backupTable = new Table(parent, SWT.BORDER | SWT.SINGLE 
                        | SWT.H_SCROLL | SWT.V_SCROLL 
                        | SWT.FULL_SELECTION);
        
        backupTable.setLinesVisible(true);
        backupTable.setHeaderVisible(true);
        
        GridData gridData = new GridData(GridData.FILL_BOTH);
        // The table asks for room for 20 rows; with an item height of 18 pixels, the height hint
        // is 360 pixels.
        gridData.heightHint = backupTable.getItemHeight() * DEFAULT_NUM_ROWS;
        backupTable.setLayoutData(gridData);
        
        fileNameColumn =
            CommonControls.createTableColumn(backupTable, 
                            S_BACKUP_TABLE_FILENAME_COLUMN_NAME, 
                            INITIAL_FILE_NAME_COLUMN_SIZE);

        dateColumn =
            CommonControls.createTableColumn(backupTable, 
                            S_BACKUP_TABLE_DATE_COLUMN_NAME, 
                            INITIAL_DATE_COLUMN_SIZE);
        
        // This column gets no initial width, so the helper that takes only a name is used.
        changeSummaryColumn =
            CommonControls.createTableColumn(backupTable, S_BACKUP_TABLE_CHANGE_COLUMN_NAME);
    }

    /**
     *  Populate the composite table with all available back files.
     */
    private void populateTable()
    {
        backupTable.removeAll();
        tableContents = AutoCorrectBackupFileInformation.getAvailableBackups();
        // The sort must come before the rows are created, so that row order matches array order,
        // which handleRestoreFile relies on; with no backups the table stays empty.
        Arrays.sort(tableContents);

        for (int i = 0; i < tableContents.length; i++)
        {
            TableItem nextItem = new TableItem(backupTable, SWT.NONE);
            nextItem.setText(FILE_NAME_COLUMN, tableContents[i].getOriginalFileLocation().getDisplayName());
            Date actionDate = tableContents[i].getActionDate();
            // The format uses the default pattern for the default locale.
            SimpleDateFormat format = new SimpleDateFormat();
            String displayDate = format.format(actionDate);
            nextItem.setText(ACTION_DATE_COLUMN, displayDate);
            nextItem.setText(CHANGE_SUMMARY_COLUMN, tableContents[i].getChangeSummary());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
        Widget widget = event.widget;

        // Only events from the table or the Restore button do anything; events from any other
        // widget are ignored.
        if (widget != null)
        {
            if (widget.equals(backupTable))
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
     *  Updates the enablement of the various buttons based upon the status of everything.
     */
    private void updateButtonStatus()
    {
        // enable/disable the Restore button
        boolean enableRestore = false;

        // getSelectionIndex returns -1 when no row is selected, so Restore is enabled only while a
        // row is selected and the table is not disposed.
        if (backupTable != null && !backupTable.isDisposed() 
                        && backupTable.getSelectionIndex() >= 0)
        {
            enableRestore = true;
        }

        if (restoreButton != null)
        {
            restoreButton.setEnabled(enableRestore);
        }
    }

    /**
     * Handle restoring the file selected in the table.
     */
    private void handleRestoreFile()
    {
        if (backupTable != null)
        {
            // showWhile runs the restore on the calling UI thread and shows a busy cursor until it
            // finishes.
            BusyIndicator.showWhile(backupTable.getDisplay(), new Runnable()
            {
                public void run()
                {
                    int selectionIndex = backupTable.getSelectionIndex();
                    // The index is valid only because the button is enabled only while a row is
                    // selected and the rows match the array order.
                    AutoCorrectBackupFileInformation fileToRestore = tableContents[selectionIndex];
                    SystemMessage result = fileToRestore.restoreFromBackup();

                    // The dialog shows whatever message restoreFromBackup returns, whether the
                    // restore succeeded or failed.
                    SystemMessageDialog dialog = new SystemMessageDialog(backupTable.getShell(), result);
                    dialog.open();
                }
            });
        }
    }
}
