package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.editorutilities.EditorContentInformation;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.results.api.RemoveIgnoreAnnotationResult;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.actions.CompareCorrectionsMigrationAction;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.preferences.PreferencePageResources;
import com.ibm.tpf.ztpf.sourcescan.util.FileUpdateManager;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * 
 *  The IgnoredErrorsViewingDialog is available upon request from perspectives
 *  associated with Code Checker functions when a table view of ignored errors
 *  should be displayed.  The table of ignored errors is displayed with
 *  actions available to the user to remove ignored settings from the 
 *  ignored errors failure condition.
 * 
 */
public class IgnoredErrorsViewingDialog extends TitleAreaDialog implements Listener, SelectionListener
{
    private static final String S_DIALOG_TITLE = DialogResources.getString("IgnoredErrorsViewingDialog.dialogTitle"); //$NON-NLS-1$
    private static final String S_IGNORE_GROUP = DialogResources.getString("IgnoredErrorsViewingDialog.groupName"); //$NON-NLS-1$
    private static final String S_FILE_NAME_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileNameColumn"); //$NON-NLS-1$
    private static final String S_FILE_LOCATION_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileLocationColumn"); //$NON-NLS-1$
    private static final String S_LINE_NUM_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.lineNumberColumn");  //$NON-NLS-1$
    private static final String S_ERROR_ID_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorID");  //$NON-NLS-1$
    private static final String S_ERROR_DESCRIPTION_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorDescription");  //$NON-NLS-1$
    private static final String S_CLEAR_BUTTON = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton");  //$NON-NLS-1$
    private static final String S_CLEAR_TOOLTIP = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton.tooltip");  //$NON-NLS-1$
    private static final String S_GENERAL_INSTRUCTION = DialogResources.getString("IgnoredErrorsViewingDialog.generalInstruction");  //$NON-NLS-1$
    private static final int DEFAULT_NUM_ROWS = 10;
    private static final int DESCRIPTION_COLUMN_WIDTH = 250;
    
    Table ignoredRulesTable;
    TableColumn fileNameColumn;
    TableColumn fileLocationColumn;
    TableColumn lineNumberColumn;
    TableColumn ruleIDColumn;
    TableColumn ruleDescriptionColumn;
    Button clearIgnoreButton;
    
    /**
     * The caller's vector is kept by reference. Clearing rows removes entries from the caller's
     * own vector.
     */
    Vector<IIgnoredResultAnnotation> ignoredErrors = null;
    /**
     * This collects the annotations the user cleared. saveValues acts on them only when OK is
     * pressed.
     */
    Vector<IIgnoredResultAnnotation> clearedErrors = new Vector<>();
    
    /**
     * Constructor for an IgnoredErrorsViewingDialog that
     * is to be associated with the specified shell.
     * 
     * @param shell parent shell; may be null, in which case a new top-level shell is created
     * @param ignoredResults an ignored result vector with content to be displayed in the table viewer and to be potentially modified.
     */
    public IgnoredErrorsViewingDialog(Shell shell, Vector<IIgnoredResultAnnotation> ignoredResults) 
    {
        super(shell);
        ignoredErrors = ignoredResults;
    }
    
    /**
     * Creates the contents for this dialog.
     * 
     * @param parent the parent control for the returned Composite; never null
     * @return the Composite that has been created for use in this container.
     */
    protected Control createDialogArea(Composite parent) 
    {
        setTitle(S_DIALOG_TITLE);
        setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/scan_dialog_wizban.gif")); //$NON-NLS-1$

        getShell().setText(S_DIALOG_TITLE);
        setMessage(S_GENERAL_INSTRUCTION);
        
        Composite main = CommonControls.createComposite(parent,1);
        Group ignoredErrorsGroup = CommonControls.createGroup(main, S_IGNORE_GROUP,2);
        
        Composite ignoreTableComposite = CommonControls.createComposite(ignoredErrorsGroup,1);
        createRulesTable(ignoreTableComposite);

        Composite ruleTableButtonsComposite = CommonControls.createComposite(ignoredErrorsGroup,1);
        clearIgnoreButton = CommonControls.createButton(ruleTableButtonsComposite, S_CLEAR_BUTTON);
        clearIgnoreButton.addListener(SWT.Selection, this);
        clearIgnoreButton.setToolTipText(S_CLEAR_TOOLTIP);
        
        // The table is filled after the Clear button exists. updateButtonStatus then disables
        // Clear because nothing is selected yet.
        populateIgnoreTable(ignoredErrors);
        
        updateButtonStatus();
        
        Dialog.applyDialogFont(main);
        return main;
    }

    /**
     * Creates a table in the parent that will be used to view various rule settings
     * 
     * @param parent composite in which the table will reside
     */
    private void createRulesTable(Composite parent)
    {
        // MULTI allows several rows to be cleared at once. FULL_SELECTION lets a click on any cell
        // select the whole row.
        ignoredRulesTable = new Table(parent,SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION);
        ignoredRulesTable.setLinesVisible(true);
        ignoredRulesTable.setHeaderVisible(true);
        GridData gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL | GridData.GRAB_HORIZONTAL);
        // The height is sized for DEFAULT_NUM_ROWS rows. For example, a 20-pixel item height gives
        // a 200-pixel hint.
        gridData.heightHint = ignoredRulesTable.getItemHeight() * DEFAULT_NUM_ROWS;
        ignoredRulesTable.setLayoutData(gridData);
        
        // Creation order defines the column indices that IgnoreTableItem writes to, so the two
        // must stay in step.
        fileNameColumn = CommonControls.createTableColumn(ignoredRulesTable,S_FILE_NAME_COLUMN);
        ruleIDColumn = CommonControls.createTableColumn(ignoredRulesTable,S_ERROR_ID_COLUMN);
        lineNumberColumn = CommonControls.createTableColumn(ignoredRulesTable,S_LINE_NUM_COLUMN);
        ruleDescriptionColumn = CommonControls.createTableColumn(ignoredRulesTable,S_ERROR_DESCRIPTION_COLUMN);
        ruleDescriptionColumn.setWidth(DESCRIPTION_COLUMN_WIDTH);
        fileLocationColumn = CommonControls.createTableColumn(ignoredRulesTable,S_FILE_LOCATION_COLUMN);
        ignoredRulesTable.addSelectionListener(this);
        
    }

    /**
     * Populates the ignore table viewer with the ignored results that are being 
     * managed by this dialog.
     * 
     * @param ignoredResults Vector of IIgnoredResultAnnotations to be displayed in the table viewer.
     */
    private void populateIgnoreTable(Vector<IIgnoredResultAnnotation> ignoredResults)
    {
        ignoredErrors = ignoredResults;
        if (ignoredRulesTable != null)
        {
            ignoredRulesTable.removeAll();

            // A null vector leaves the table empty instead of failing.
            for (int i = 0; (ignoredResults != null) && (i < ignoredResults.size()); i++)
            {
                IgnoreTableItem ruleItem = new IgnoreTableItem(ignoredResults.elementAt(i));
                // only rules that are not definite are shown
                if ((ruleItem != null) && (ruleItem.getRule() != null) && (!ruleItem.getRule().isDefinite()))
                {
                    // Table rows are therefore a subset of ignoredErrors. Annotations with no
                    // matching rule, or with a definite rule, stay in the vector but cannot be
                    // selected or cleared here.
                    TableItem nextLine = new TableItem(ignoredRulesTable,SWT.NONE);
                    ruleItem.setRowValues(nextLine);
                }
            }
        } // end if there is a view table in which to display the rules
        
        // Only the ID column is packed. The description column keeps its fixed width.
        ruleIDColumn.pack();
    }
    
    /**
     * Called when an event occurs on a widget being listened to by this listener;
     * this may include buttons, text fields, comboboxes or view tables.
     * 
     * @param event the event that requires handling; never null 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) 
    {
        if ((event.widget != null) && (event.widget.equals(clearIgnoreButton)))
        {
            handleClearSelectedErrors();
        }
    }
    
    /**
     * Handles the clearing of selected ignored errors by removing them 
     * from the list of errors being ignored; this will also remove the item
     * from visible listing in the table so that it no longer appears there.
     */
    private void handleClearSelectedErrors()
    {
        handleMoveToAnotherList(clearedErrors);
    }
    
    /**
     * Handles the moving of selected annotations from the master list
     * to the one specified.
     * 
     * @param destinationList new list that the rules are to be added to.
     */
    private void handleMoveToAnotherList(Vector<IIgnoredResultAnnotation> destinationList)
    {
        // move the annotation of each selected row to the destination list,
        // then remove the selected rows from the table
        TableItem[] selectedErrors = ignoredRulesTable.getSelection();
        // Indices are captured before anything changes so that the single remove call below
        // deletes exactly the selected rows.
        int[] selectedErrorLines = ignoredRulesTable.getSelectionIndices();
        
        for (int i = 0; i < selectedErrors.length; i++)
        {
            TableItem nextToClear = selectedErrors[i];
            // Only the first annotation equal to the row data moves. The break also prevents the
            // loop from continuing over indices shifted by remove(j).
            for (int j = 0; j < ignoredErrors.size(); j++)
            {
                IIgnoredResultAnnotation nextAnnotation = ignoredErrors.elementAt(j);
                if (nextAnnotation.equals(nextToClear.getData()))
                {
                    destinationList.addElement(nextAnnotation);
                    ignoredErrors.remove(j);
                    break;
                }
            }
        }
        
        // Rows are removed only after every annotation has moved, because removing them disposes
        // the TableItems whose data is read above.
        ignoredRulesTable.remove(selectedErrorLines);
        updateButtonStatus();
    }
    
    
    /**
     * Overriden from the parent implementation to persist
     * changes made by the user during the dialog's lifespan. 
     * 
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() 
    {
        // Cleared annotations are applied before the dialog closes. Cancel never reaches
        // saveValues, so no file is touched.
        saveValues();
        super.okPressed();
    }
    
    /**
     * Saves the values of the cleared ignored errors being handled here.  This will
     * ensure to prevent clearing ignored states for files that are opened in an
     * editor and have been modified or are not writable. If any of the errors are unable
     * to be removed from the list of ignored errors, the user will be notified.
     */
    public void saveValues() 
    {
        // we need to keep track of the errors that were not reset; this will be
        // provided to the user in a message
        Vector<IIgnoredResultAnnotation> failedRemovals = new Vector<>();
        
        // first turn the Vector into a sortable array
        IIgnoredResultAnnotation[] clearedErrorsArray = new IIgnoredResultAnnotation[0];
        clearedErrorsArray = clearedErrors.toArray(clearedErrorsArray);
        
        // This relies on the annotations' natural ordering. Arrays.sort throws ClassCastException
        // if the elements are not Comparable.
        Arrays.sort(clearedErrorsArray);

        // now iterate through the array in sorted order, which within a file runs from bottom
        // (highest) to top, so a removed line leaves the annotations still to go where they were
        for (int i = 0; i < clearedErrorsArray.length; i++)
        {
            IIgnoredResultAnnotation nextToDelete = clearedErrorsArray[i];
            
            // get the content for the file associated with this rule
            LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(nextToDelete.getAnnotationResultFile(),false,true);

            // A missing resource is only traced. It is not added to failedRemovals, so the user
            // gets no message for it.
            if (result.getResult() != null)
            {
                ISupportedBaseItem baseFile = result.getResult();
                
                // was the file opened in an editor?
                EditorContentInformation openFileInfo = EditorContentInformation.getOpenFileDocument(nextToDelete.getAnnotationResultFile());
                
                // if the file was opened in an editor but not modified, we can go ahead and 
                // remove the annotation
                if (baseFile.canWrite() && ((openFileInfo == null) || (!openFileInfo.isDirty())))
                {
                    RemoveIgnoreAnnotationResult removeResult = nextToDelete.removeIgnoreAnnotation(
                            FileUpdateManager.getFileContents(nextToDelete.getAnnotationResultFile(), openFileInfo));
                    if ((removeResult != null) && removeResult.isWasAnnotationDeleted())
                    {
                        String[] updatedContent = removeResult.getUpdatedContents();
    
                        // apply the content in a way that will update the editor if it is currently open
                        // (this case only exists for files that are not modified)
                        updateFile(baseFile,updatedContent,openFileInfo);
                    }
                    else
                    {
                        // the annotation was not found in the file, so it is reported as not removed
                        failedRemovals.addElement(nextToDelete);
                    }
                }
                else
                {
                    // Read-only files, and files with unsaved editor changes, are reported to the
                    // user instead of being changed.
                    failedRemovals.addElement(nextToDelete);
                }
                
            } // end if we found the resource
            // without a resource, we definitely can't remove the annotation. this condition may exist
            // if the resource was deleted or moved off the system
            else
            {
                SourceScanPlugin.writeTrace(this.getClass().getName(),
                        "Failed to remove ignored annoations in file because file was not found" + result.getErrorWithoutResolution(), 30); //$NON-NLS-1$
            }
        } // end for each rule to be deleted

        // display all of the ignored annotations that were not removed if there are any
        if (!failedRemovals.isEmpty())
        {
            // Declared final so the anonymous Runnable below can reference it.
            final SystemMessage failedRemovalsError = SourceScanPlugin.getDefault().getPluginMessage("TPFS2400"); //$NON-NLS-1$
            // Each failure appends a tab, a dash, the error ID, a tab, and the bracketed display
            // name, after two leading newlines. For example: "\n\n\t-ID1\t[name]\n".
            String allFailedRemovals = "\n\n"; //$NON-NLS-1$
            
            for (int j = 0; j < failedRemovals.size(); j++)
            {
                IIgnoredResultAnnotation currentFailedRemoval = failedRemovals.get(j);
                if (currentFailedRemoval != null)
                {
                    allFailedRemovals = allFailedRemovals + "\t-" + currentFailedRemoval.getIgnoredErrorID() + "\t[" + 
                    currentFailedRemoval.getAnnotationResultFile().getDisplayName() + "]\n";  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                }
            }
            failedRemovalsError.makeSubstitution(allFailedRemovals);
            // The message is queued with asyncExec, so it opens after this OK handling returns, on
            // the active workbench shell and not on this closing dialog.
            Display.getDefault().asyncExec(new Runnable() 
            {
                public void run() 
                {
                    SystemMessageDialog.show(SourceScanPlugin.getActiveWorkbenchShell(), failedRemovalsError);                
                    
                }
            });
            
            SourceScanPlugin.writeTrace(this.getClass().getName(),
                    "Unable to remove all ignored errors requested by user.", 20); //$NON-NLS-1$
                    
        }
    }
    
    /**
     * Updates the page so that buttons are enabled or disabled
     * depending on what has been selected.
     */
    private void updateButtonStatus()
    {
        boolean enable = false;
        if ((ignoredRulesTable != null) && (!ignoredRulesTable.isDisposed()))
        {
            // find out how many are selected; at least one must be selected
            int numSelectedItems = ignoredRulesTable.getSelectionCount();
            // Clear is enabled only while at least one row is selected.
            if (numSelectedItems >= 1)
            {
                enable = true;
            } 
        } // end if the table is valid
        
        if ((clearIgnoreButton != null) && (!clearIgnoreButton.isDisposed()))
        {
            clearIgnoreButton.setEnabled(enable);
        }
    }

    /**
     * Handles the equivalent to widgetSelected; this implementation does
     * not perform any action other than updating the button enablement.
     * 
     * @param e the SelectionEvent that holds the details
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent e)
    {
        updateButtonStatus();
    }
    
    /**
     * Handles the widgetSelected event and updates the button enablement.
     * 
     * @param e the SelectionEvent that holds the details
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e)
    {
        updateButtonStatus();
    }
    
    /**
     * Selects all of the elements in the table and clears them
     * from the list of ignored errors.
     */
    public void performDefaults()
    {
        if ((ignoredRulesTable != null) && (!ignoredRulesTable.isDisposed()))
        {
            // Selecting every row moves all shown annotations to clearedErrors. Annotations that
            // have no row stay in ignoredErrors.
            ignoredRulesTable.selectAll();
            handleClearSelectedErrors();
        } // end if the table still exists
    }
    
    /**
     * Updates the file, either by updating an open file document or
     * by saving the updated content to the file.
     * 
     * @param file the ISupportedBaseItem associated with the file being updated; never null
     * @param updatedContent the updated content for the ISupportedBaseItem
     * @param openFileInfo the EditorContentInformation associated with the open file; may be null
     */
    private static void updateFile(ISupportedBaseItem file, String[] updatedContent, EditorContentInformation openFileInfo)
    {
        // An open editor document is updated in place. Otherwise the content is written to the
        // local replica and saved.
        if (openFileInfo != null)
        {
            openFileInfo.updateDocument(updatedContent);
        }
        else
        {
            writeResultsToFile(file,updatedContent);
        }
        
        // FileUpdateManager is notified in both cases, using the modification date read after the
        // update above.
        FileUpdateManager.updateFileContents(file.getConnectionPath(), updatedContent, file.getLastModificationDate());
    }
    
    /**
     * Writes the results specified to the file provided
     * 
     * @param baseFile the ISupportedBaseItem in which the results are to be written
     * @param updatedContent the array of String for the source file
     */
    private static void writeResultsToFile(ISupportedBaseItem baseFile, String[] updatedContent)
    {
        if (baseFile != null)
        {
            // The local replica is written through java.io.File first. saveAndHandle is then given
            // the TPFS1121 message along with the file.
            IFile ifile = baseFile.getLocalReplica();
            if (ifile == null)
                return;
            File file = new File(ifile.getLocation().toOSString());
            CompareCorrectionsMigrationAction.writeFile(file,updatedContent);
            SystemMessagePackage information_string =
                new SystemMessagePackage(SourceScanPlugin.getDefault().getPluginMessage("TPFS1121"), //$NON-NLS-1$
                        new String[] { baseFile.getAbsoluteName()}
                );
            information_string.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            
            baseFile.saveAndHandle(information_string,SourceScanPlugin.getActiveWorkbenchShell(),null);
        }
    }    
}
