package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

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
 * This provides the migrate to ZTPF rules ignore table and functions
 * to save and restore ignored items.
 */
public class MigrateToZTPFIgnoreComposite implements Listener, SelectionListener
{
	/**
	 * The migration marker type and its mask type are literal ids in this class. They must stay
	 * the same as the marker types used elsewhere, or no ignored items will be found or
	 * re-flagged.
	 */
	private static final String S_IGNORE_GROUP = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.ignoreGroup"); //$NON-NLS-1$
	private static final String S_FILE_NAME_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileNameColumn"); //$NON-NLS-1$
	private static final String S_FILE_LOCATION_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.fileLocationColumn"); //$NON-NLS-1$
	private static final String S_LINE_NUM_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.lineNumberColumn"); //$NON-NLS-1$
	private static final String S_ERROR_ID_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorID"); //$NON-NLS-1$
	private static final String S_ERROR_DESCRIPTION_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.errorDescription"); //$NON-NLS-1$
	private static final String S_REINSTATE_BUTTON = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.reInstateButton"); //$NON-NLS-1$
	private static final String S_CLEAR_BUTTON = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton"); //$NON-NLS-1$
	private static final String S_REFLAG_TOOLTIP = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.reInstateButton.tooltip"); //$NON-NLS-1$
	private static final String S_CLEAR_TOOLTIP = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.clearButton.tooltip"); //$NON-NLS-1$
	private static final String S_COLUMN_RANGE_COLUMN = PreferencePageResources.getString("MigrateToZTPFIgnoreComposite.ColumnRangeColumn"); //$NON-NLS-1$
	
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

	/**
	 * Mask markers that are still ignored. The list is rebuilt in populateIgnoreTable and stays
	 * null if the workspace marker search fails.
	 */
	Vector ignoredErrors = null;
	/**
	 * Pending changes. Markers are only deleted or re-flagged when saveValues runs, so Cancel
	 * leaves the workspace untouched.
	 */
	Vector clearedErrors = new Vector();
	Vector reInstatedErrors = new Vector();

	/**
	 * Create the contents of the area that contains the ignored rules.
	 */
	protected Control createContents(Composite parent)
	{
		// Create the group box as the main composite
		Composite main = CommonControls.createComposite(parent, 1);

		Group ignoredErrorsGroup = CommonControls.createGroup(main,
				S_IGNORE_GROUP,
				2);

		Composite ignoreTableComposite = CommonControls.createComposite(ignoredErrorsGroup, 1);
		createRulesTable(ignoreTableComposite);
		
		Composite ruleTableButtonsComposite = CommonControls.createComposite(ignoredErrorsGroup,1);
		reInstateErrorButton = CommonControls.createButton(ruleTableButtonsComposite, S_REINSTATE_BUTTON);
		reInstateErrorButton.addListener(SWT.Selection, this);
		reInstateErrorButton.setToolTipText(S_REFLAG_TOOLTIP);
		
		clearIgnoreButton = CommonControls.createButton(ruleTableButtonsComposite, S_CLEAR_BUTTON);
		clearIgnoreButton.addListener(SWT.Selection, this);
		clearIgnoreButton.setToolTipText(S_CLEAR_TOOLTIP);
		
		try
		{
			// The true and DEPTH_INFINITE arguments search the whole workspace for this mask type
			// and its subtypes.
			IMarker allMaskMarkers [] = ResourcesPlugin.getWorkspace().getRoot().
				findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask", //$NON-NLS-1$
							true,
							IResource.DEPTH_INFINITE);
			populateIgnoreTable(allMaskMarkers);
		} catch (CoreException e)
		{
			// On failure the table has no rows and ignoredErrors stays null. No row can be
			// selected, so the move handlers never reach the list.
			e.printStackTrace();
		}
		
		// Runs after the table is filled. With nothing selected yet, both buttons start disabled.
		updateButtonStatus();
		
		// Apply the dialog font so all controls match.
		Dialog.applyDialogFont(main);
		
		return main;
	}
	/**
	 * Create the table that lists the ignored migration errors.
	 * 
	 * @param parent parent composite.
	 */
	private void createRulesTable(Composite parent)
	{
		ignoredRulesTable = new Table(parent, SWT.BORDER | SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		ignoredRulesTable.setLinesVisible(true);
		ignoredRulesTable.setHeaderVisible(true);

		// Make sure there is a minimum of rows visible in the table
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL
				| GridData.FILL_VERTICAL
				| GridData.GRAB_HORIZONTAL
				| GridData.GRAB_VERTICAL);
		// Item height is read before any rows exist, so the hint is one row height times 10.
		gridData.heightHint = ignoredRulesTable.getItemHeight() * DEFAULT_NUM_ROWS;
		ignoredRulesTable.setLayoutData(gridData);

		// Add column for file name
		fileNameColumn = CommonControls.createTableColumn(ignoredRulesTable, S_FILE_NAME_COLUMN);
		
		// Add column for error ID
		ruleIDColumn = CommonControls.createTableColumn(ignoredRulesTable, S_ERROR_ID_COLUMN);
		
		// Add column for line number
		lineNumberColumn = CommonControls.createTableColumn(ignoredRulesTable, S_LINE_NUM_COLUMN);
		
		// Add column for column range
		columnRangeColumn = CommonControls.createTableColumn(ignoredRulesTable, S_COLUMN_RANGE_COLUMN);
		
		// Add column for error description
		ruleDescriptionColumn = CommonControls.createTableColumn(ignoredRulesTable, S_ERROR_DESCRIPTION_COLUMN);
		ruleDescriptionColumn.setWidth(DESCRIPTION_COLUMN_WIDTH);
		
		// Add column for file location
		fileLocationColumn = CommonControls.createTableColumn(ignoredRulesTable, S_FILE_LOCATION_COLUMN);
		
		// Listen to something changing
		ignoredRulesTable.addSelectionListener(this);
	}

	/**
	 * This populates the ignore table with all of the ignored rules.
	 */
	private void populateIgnoreTable(IMarker [] ignoredMarks)
	{
		// ignoredErrors is filled in the same order as the table rows. A null marker array leaves
		// both empty.
		ignoredErrors = new Vector();
		
		if (ignoredRulesTable != null)
		{
			ignoredRulesTable.removeAll();
			for (int i = 0; (ignoredMarks != null) && (i < ignoredMarks.length); i++)
			{
				// Create IgnoreTableItem and add to main list.  Used to easily access IMarker reference.
				IgnoreTableItem ruleItem = new IgnoreTableItem(ignoredMarks[i]);
				
				TableItem nextLine = new TableItem(ignoredRulesTable, SWT.NONE);
				ruleItem.setRowValues(nextLine);
				ignoredErrors.addElement(ignoredMarks[i]);
			}
		}
		
		// Size ID column for contents
		ruleIDColumn.pack();
	}

	/**
	 * Receiver of button events.
	 */
	public void handleEvent(Event event)
	{
		if (event.widget != null)
		{
			if (event.widget.equals(clearIgnoreButton))
				handleClearSelectedErrors();
			else if (event.widget.equals(reInstateErrorButton))
				handleReInstateSelectedErrors();
		}
	}

	/**
	 * Clear selected rule from ignored rules list.
	 */
	private void handleClearSelectedErrors()
	{
		// Remove selected items from the ignored list to the cleared errors
		handleMoveToAnotherList(clearedErrors);
	}
	
	/**
	 * Reactivate selected rule.
	 */
	private void handleReInstateSelectedErrors()
	{
		// Remove selected items from the ignored list to the reactivated errors list
		handleMoveToAnotherList(reInstatedErrors);
	}
	
	/**
	 * Remove the selected items from the main error list and insert into
	 * the destinationList.
	 * @param destinationList the list to put the moved items.
	 */
	private void handleMoveToAnotherList(Vector destinationList)
	{
		// Both the selected items and their indices are read before anything is removed. The rows
		// are then dropped in one call after the loop, so removals cannot shift the indices still
		// in use.
		TableItem [] selectedErrors = ignoredRulesTable.getSelection();
		int [] selectedErrorLines = ignoredRulesTable.getSelectionIndices();
		for (int i = 0; i < selectedErrors.length; i++)
		{
			TableItem nextToClear = selectedErrors[i];
			// Rows are matched to markers by content through IgnoreTableItem.isEqual, not by
			// position. The break moves at most one marker per selected row.
			for (int j = 0; j < ignoredErrors.size(); j++)
			{
				IMarker nextMarker = (IMarker)ignoredErrors.elementAt(j);
				if (IgnoreTableItem.isEqual(nextMarker,nextToClear))
				{
					destinationList.addElement(nextMarker);
					ignoredErrors.remove(j);
					break;
				}
			}

		}
		ignoredRulesTable.remove(selectedErrorLines);		
		updateButtonStatus();
	}

	/**
	 * Applies the changes to the ignored markers.  Cleared items have their
	 * ignore markers deleted.  Re-instated items get a new migration marker
	 * copied from the ignore marker, which is then deleted.
	 */
	public void saveValues()
	{
		// A failed delete is traced and the loop goes on with the remaining markers.
		for (int i = 0; i < clearedErrors.size(); i++)
		{
			IMarker nextToDelete = (IMarker)clearedErrors.elementAt(i);
			
			try
			{
				nextToDelete.delete();
			} catch (CoreException e)
			{
				SourceScanPlugin.writeTrace(this.getClass().getName(),
											"Core exception while deleting ignored markers: " + e.getMessage(), //$NON-NLS-1$
											225,
											Thread.currentThread());
			}
		}

		// The mask marker's attributes are copied and the new migration marker is attached before
		// the mask is deleted. A deleted marker can no longer be read.
		for (int i = 0; i < reInstatedErrors.size(); i++)
		{
			// Get marker attributes
			IMarker nextToReInstate = (IMarker)reInstatedErrors.elementAt(i);
			Map originalAttributes = TPFMigrationMarkersUtility.
				createCopyMarkerAttributes(nextToReInstate);
			
			// Attach new marker to reflect the same info as the ignore marker
			RemoteActionHelper.attachMarker(originalAttributes,
											"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$
			
			// Delete the ignore rule item so the reflagged items are in the main table
			// without being in the ignore table.
			try
			{
				nextToReInstate.delete();
			} catch (CoreException e)
			{
				// If this delete fails, the new migration marker is already attached, so both
				// markers exist for the same item.
				SourceScanPlugin.writeTrace(this.getClass().getName(),
											"Core exception while deleting ignored marker after re-instating: " + e.getMessage(), //$NON-NLS-1$
											225,
											Thread.currentThread());
			}
		}
	}
	
	/**
	 * Both buttons are enabled only while at least one row is selected. Disposed or
	 * not-yet-created widgets are skipped.
	 */
	private void updateButtonStatus()
	{
		boolean enable = false;
		
		if ((ignoredRulesTable != null) && !ignoredRulesTable.isDisposed())
		{
			int numSelectedItems = ignoredRulesTable.getSelectionCount();
			
			if (numSelectedItems >= 1)
				enable = true;
		}
		
		if ((clearIgnoreButton != null) && (reInstateErrorButton != null) &&
			!clearIgnoreButton.isDisposed() && !reInstateErrorButton.isDisposed())
		{
			// Enable or disable the buttons based on if one or more items selected
			clearIgnoreButton.setEnabled(enable);
			reInstateErrorButton.setEnabled(enable);
		}
	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		updateButtonStatus();
	}
	
	public void widgetSelected(SelectionEvent e)
	{
		updateButtonStatus();
	}
	
	/**
	 * Marks every row as cleared. The markers are only deleted later, by saveValues on Apply or
	 * OK.
	 */
	public void performDefaults()
	{
		if ((ignoredRulesTable != null) && !ignoredRulesTable.isDisposed())
		{
			// Select all items
			ignoredRulesTable.selectAll();
			// And clear them
			handleClearSelectedErrors();
		}
	}
}
