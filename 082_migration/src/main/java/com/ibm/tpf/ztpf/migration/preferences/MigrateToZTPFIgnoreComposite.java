package com.ibm.tpf.ztpf.migration.preferences;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Table of the workspace's mask markers, which mark errors the user chose to ignore. Clear and
 * re-instate only move the selected markers into pending lists and drop their rows. The markers
 * themselves change only when saveValues runs.
 */
public class MigrateToZTPFIgnoreComposite implements Listener, SelectionListener
{
   private static final String S_IGNORE_GROUP = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.ignoreGroup"); //$NON-NLS-1$
   private static final String S_FILE_NAME_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileNameColumn"); //$NON-NLS-1$
   private static final String S_FILE_LOCATION_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileLocationColumn"); //$NON-NLS-1$
   private static final String S_LINE_NUM_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.lineNumberColumn"); //$NON-NLS-1$
   private static final String S_ERROR_ID_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorID"); //$NON-NLS-1$
   private static final String S_ERROR_DESCRIPTION_COLUMN =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorDescription"); //$NON-NLS-1$
   private static final String S_REINSTATE_BUTTON =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.reInstateButton"); //$NON-NLS-1$
   private static final String S_CLEAR_BUTTON =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton"); //$NON-NLS-1$
   private static final String S_REFLAG_TOOLTIP =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.reInstateButton.tooltip"); //$NON-NLS-1$
   private static final String S_CLEAR_TOOLTIP =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton.tooltip"); //$NON-NLS-1$
   private static final String S_COLUMN_RANGE_COLUMN =
      PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.ColumnRangeColumn"); //$NON-NLS-1$
   
   private static final int DEFAULT_NUM_ROWS = 10;
   private static final int DESCRIPTION_COLUMN_WIDTH = 250;   
   
   Table ignoredRulesTable;
   TableColumn fileNameColumn;
   TableColumn fileLocationColumn;
   TableColumn lineNumberColumn;
   TableColumn ruleIDColumn;
   TableColumn ruleDescriptionColumn;
   TableColumn columnRangeColumn;
   Button reInstateErrorButton;
   Button clearIgnoreButton;
   
   //a list of the ignored markers
   Vector ignoredErrors = null;

   //a list of the markers to be cleared
   Vector clearedErrors = new Vector();
   
   //a list of the markers to be re-instated
   Vector reInstatedErrors = new Vector();

   protected Control createContents(Composite parent)
   {
      Composite main = CommonControls.createComposite(parent, 1);
      Group ignoredErrorsGroup = CommonControls.createGroup(main, S_IGNORE_GROUP, 2);
      Composite ignoreTableComposite = CommonControls.createComposite(ignoredErrorsGroup, 1);
      createRulesTable(ignoreTableComposite); //the table itself
      Composite ruleTableButtonsComposite = CommonControls.createComposite(ignoredErrorsGroup, 1);
      //add button to re-instate selected errors to the
      //main migration list
      reInstateErrorButton = CommonControls.createButton(ruleTableButtonsComposite, 
                                                         S_REINSTATE_BUTTON);
      reInstateErrorButton.addListener(SWT.Selection, this);
      reInstateErrorButton.setToolTipText(S_REFLAG_TOOLTIP);
      //add button to clear the selected marker or markers
      clearIgnoreButton = CommonControls.createButton(ruleTableButtonsComposite, 
                                                                      S_CLEAR_BUTTON);
      clearIgnoreButton.addListener(SWT.Selection, this);
      clearIgnoreButton.setToolTipText(S_CLEAR_TOOLTIP);
      //now, populate the table with the currently ignored markers
      try {
         // Searches the whole workspace, including subtypes of the mask marker type. If the search
         // fails the table stays empty, so no row can be selected and neither button is enabled.
         IMarker[] allMaskMarkers = ResourcesPlugin.getWorkspace().getRoot().findMarkers("com.ibm.tpf.ztpf.migration.zTPFMigrationMarkerMask", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
         populateIgnoreTable(allMaskMarkers);
      } catch (CoreException e) {
         e.printStackTrace();
      }
      // Nothing is selected yet, so both buttons start disabled.
      updateButtonStatus();
      // Apply dialog font
      Dialog.applyDialogFont(main);
    
      return main;
   }
   
   /**
    * Create the main table for holding the currently ignored markers
    * @param parent the parent composite.
    */
   private void createRulesTable(Composite parent)
   {
      // MULTI lets several rows be cleared or re-instated with one press.
      ignoredRulesTable = new Table(parent, SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
      ignoredRulesTable.setLinesVisible(true);
      ignoredRulesTable.setHeaderVisible(true);
      GridData gridData = new GridData(GridData.FILL_BOTH);
      // Sized for ten visible rows; with rows 18 pixels high the table asks for 180 pixels.
      gridData.heightHint = ignoredRulesTable.getItemHeight() * DEFAULT_NUM_ROWS;
      ignoredRulesTable.setLayoutData(gridData);
      // create columns
      fileNameColumn = CommonControls.createTableColumn(ignoredRulesTable, S_FILE_NAME_COLUMN);
      ruleIDColumn = CommonControls.createTableColumn(ignoredRulesTable, S_ERROR_ID_COLUMN);
      lineNumberColumn = CommonControls.createTableColumn(ignoredRulesTable, S_LINE_NUM_COLUMN);
      columnRangeColumn = CommonControls.createTableColumn(ignoredRulesTable, S_COLUMN_RANGE_COLUMN);
      ruleDescriptionColumn = CommonControls.createTableColumn(ignoredRulesTable, S_ERROR_DESCRIPTION_COLUMN);
      ruleDescriptionColumn.setWidth(DESCRIPTION_COLUMN_WIDTH);                                                                  
      fileLocationColumn = CommonControls.createTableColumn(ignoredRulesTable, S_FILE_LOCATION_COLUMN);
      // Selection changes drive the enabled state of both buttons.
      ignoredRulesTable.addSelectionListener(this);
   }

   /**
    * Populate the ignore table with markers
    * @param ignoredMarks the IMarkers that we need to add to the table.
    * The markers are iterated through and a table item is created.
    */
   private void populateIgnoreTable(IMarker[] ignoredMarks)
   {
      // Rebuilt on every populate so it holds exactly the markers shown, one per row, in row
      // order. A null array leaves both the table and the list empty.
      ignoredErrors = new Vector();
      if (ignoredRulesTable != null)
      {
         //first, clear the table
         ignoredRulesTable.removeAll();
         //now iterate through all of the ignored files, add the marks to the table
         for (int i = 0; ignoredMarks != null && i < ignoredMarks.length; i++)
         {
            IgnoreTableItem ruleItem = new IgnoreTableItem(ignoredMarks[i]);
            TableItem nextLine = new TableItem(ignoredRulesTable, SWT.NONE);
            ruleItem.setRowValues(nextLine);
            ignoredErrors.addElement(ignoredMarks[i]);
         }
      }
      //pack column 2 to fit the errors.
      ruleIDColumn.pack();
   }
   /**
    * Handle an event.  Runs the clear or re-instate function
    * depending on which button was pressed.
    * @param event the event that we need to handle.
    */   
   public void handleEvent(Event event)
   {
      // Both buttons send their selection events here; events from any other widget are ignored.
      if (event.widget != null)
      {
         //if the source of the event is the clear
         //button, run the clear function
         if (event.widget.equals(clearIgnoreButton))
         {
            handleClearSelectedErrors();
         }
         //if the source of the event is the reflag
         //button, run the re-instate function
         else if (event.widget.equals(reInstateErrorButton))
         {
            handleReInstateSelectedErrors();
         }
      }
   }

   /**
    * Handle clearing the selected errors from the list.
    */
   private void handleClearSelectedErrors()
   {
      handleMoveToAnotherList(clearedErrors);
   }

   /**
    * Handle re-instating the selected errors
    */
   private void handleReInstateSelectedErrors()
   {
      handleMoveToAnotherList(reInstatedErrors);
   }
   
   /**
    * This method is executed when either the clear button
    * or the re-instate button is selected.  It works by 
    * removing the selected table items from the table entirely
    * and then adding corresponding markers to the specified list.
    * @param destinationList is the vector that we will add the markers
    * to when the selected error is removed.
    */
   private void handleMoveToAnotherList(Vector destinationList)
   {
      //grab the selected table items and
      //selected indices
      TableItem[] selectedErrors = ignoredRulesTable.getSelection();
      // Indices are read before the table changes because the rows are removed by these indices
      // after matching. Rows are matched to markers with IgnoreTableItem.isEqual, not by position.
      int[] selectedErrorLines = ignoredRulesTable.getSelectionIndices();
      
      //iterate through the selected errors
      for (int i = 0; i < selectedErrors.length; i++)
      {
         //process the next error
         TableItem nextToClear = selectedErrors[i];
         //if this selected error corresponds to one of the ignored markers
         //move it from the ignored list to the destination list
         for (int j = 0; j < ignoredErrors.size(); j++)
         {
            IMarker nextMarker = (IMarker) ignoredErrors.elementAt(j);
            if (IgnoreTableItem.isEqual(nextMarker, nextToClear))
            {
               //if this is a match, add the valid marker to this list
               //so that it will be processed when saving.
               destinationList.addElement(nextMarker);
               // The marker leaves ignoredErrors so it can land in only one pending list. The
               // break right after keeps the loop from walking the shifted indices. A selected row
               // with no matching marker is still removed from the table below.
               ignoredErrors.remove(j);
               break;
            }
         }      
      }
      //now remove these items from the table entirely
      ignoredRulesTable.remove(selectedErrorLines);
      updateButtonStatus();
   }   

   /**
    * Save values by clearing and re-instating the selected errors
    * This is an acceptable place to do this since these changes
    * are directly to the markers, not to any map 
    */
   public void saveValues()
   {
      //iterate through and just delete markers from the cleared list
      for (int i = 0; i < clearedErrors.size(); i++)
      {
         //grab the next one
         IMarker nextToDelete = (IMarker) clearedErrors.elementAt(i);
         //delete it!!
         try
         {
            // Deleting a cleared marker is final. A failure is only traced, and the remaining
            // markers are still processed.
            nextToDelete.delete();
         }
         catch (CoreException e)
         {
            ZTPFMigrationPlugin.writeTrace(getClass().getName(), "Core exception while deleting ignored markers: "//$NON-NLS-1$
                                          + e.getMessage(), 
                                          225,
                                          Thread.currentThread());

         }
      }
      //now,iterate through the list of re-instated markers
      //and for each, copy it over to the zTPF_Migration_Marker
      //and then delete it.
      for (int i = 0; i < reInstatedErrors.size(); i++)
      {
         // Re-instating copies the mask marker's attributes onto a new marker of the main
         // migration type, then deletes the mask. The copy is taken first because a deleted
         // marker's attributes can no longer be read.
         IMarker nextToReInstate = (IMarker) reInstatedErrors.elementAt(i);
         //create a copy of the attribute map
         Map originalAttributes = TPFMigrationMarkersUtility.createCopyMarkerAttributes(nextToReInstate);
         //attach this marker with the new attributes to the id of the zTPF_Migration_Marker
         RemoteActionHelper.attachMarker(originalAttributes, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
         //now, delete the excluded marker
         try
         {
            nextToReInstate.delete();
         }
         catch (CoreException e)
         {
            ZTPFMigrationPlugin.writeTrace(getClass().getName(), "Core exception while deleting ignored marker after re-instating: "//$NON-NLS-1$
                                          + e.getMessage(), 
                                          225,
                                          Thread.currentThread());
         }

      }
   }

   /**
    * Update the button enablement statuses based on
    * selection status.  Only enabled if some non-empty
    * selection occurs
    */
   private void updateButtonStatus()
   {
      boolean enable = false;
      
      // Buttons follow the selection and are enabled only when at least one row is selected. The
      // null and disposed checks let this run before the controls exist or after the page is
      // closed.
      if (ignoredRulesTable != null && !ignoredRulesTable.isDisposed())
      {
         int numSelectedItems = ignoredRulesTable.getSelectionCount();
         if (numSelectedItems >= 1)
         {
            enable = true;
         }
      }
      
      if ((clearIgnoreButton != null) && (reInstateErrorButton != null) &&
          !clearIgnoreButton.isDisposed() && !reInstateErrorButton.isDisposed())
      {
         // Both buttons always share one enabled state.
         clearIgnoreButton.setEnabled(enable);
         reInstateErrorButton.setEnabled(enable);
      }
   }

   /**
    * When the selection changes, check to see if the
    * buttons need to be enabled or disabled.
    * @param e the selection event that just occurred.
    */
   public void widgetDefaultSelected(SelectionEvent e)
   {
      // A default selection, such as a double-click or Enter on a row, is treated like a plain
      // selection change.
      updateButtonStatus();
   }

   /**
    * When the selection changes, check to see if the
    * buttons need to be enabled or disabled.
    * @param e the selection event that just occurred.
    */      
   public void widgetSelected(SelectionEvent e)
   {
      updateButtonStatus();
   }

   /**
    * When the defaults button is pressed, select
    * all items in the table, and trigger the clear.
    */
   public void performDefaults()
   {
      // Defaults mean clearing every ignored marker. All rows move to the cleared list, and the
      // markers are deleted only when the page is applied or OKed. Does nothing if the table was
      // never created or is disposed.
      if (ignoredRulesTable != null && !ignoredRulesTable.isDisposed())
      {
         ignoredRulesTable.selectAll();
         handleClearSelectedErrors();
      }
   }
 
}
