package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionVariableData;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The table used for display and selection of Expression Variables in the
 * Import Existing Variable Dialog
 *
 */
public class ExpressionVariablesListComposite implements SelectionListener
{ 
	// default constants
	private static final String S_VARIABLE_NAME_COLUMN_HEADER = 
		DialogResources.getString("ImportExistingVariableDialog.variableNameColumnHeader"); //$NON-NLS-1$
	private static final String S_VARIABLE_VALUE_COLUMN_HEADER = 
		DialogResources.getString("ImportExistingVariableDialog.variableExpressionColumnHeader"); //$NON-NLS-1$
	private static final String S_PARENT_RULE_COLUMN_HEADER = 
		DialogResources.getString("ImportExistingVariableDialog.variableParentRuleColumnHeader"); //$NON-NLS-1$
	
	private static final int DEFAULT_NUM_ROWS = 30;
	private static final int NAME_COLUMN_INDEX = 0;
	private static final int VALUE_COLUMN_INDEX = 1;
	private static final int RULE_COLUMN_INDEX = 2;
	
	
	/**
	 * Only one of the two source lists is set, depending on which constructor ran; the other stays
	 * null. populateTable and captureSelection check allAvailableExpressions first.
	 */
	Vector<ExpressionVariableData> allAvailableExpressions = null;
	Vector<RuleVariablePair> allAvailableExpressionsPairs = null;

	/**
	 * Only the pair constructor can set this, so the rule column exists only for RuleVariablePair
	 * input.
	 */
	boolean showParentRuleColumn = false;

	/**
	 * Set by addTableSelectionListener. It is attached only inside createControls, so it must be
	 * registered before that call.
	 */
	SelectionListener parentListener = null;
	/**
	 * A new Vector is assigned on every selection event, so a vector returned earlier by
	 * getCurrentSelection is not changed by later selections.
	 */
	Vector<ExpressionVariableData> currentSelectedExpressions = new Vector<ExpressionVariableData>();
	
	Table variableExpressionTable;
	TableColumn variableNameColumn;
	TableColumn variableExpressionColumn;
	TableColumn variableRuleColumn;
	
	/**
	 * The table used for display and selection of Expression Variables in the
	 * Import Existing Variable Dialog
	 * @param allAvailableExpressions the list of all available expressions to use
	 */
	public ExpressionVariablesListComposite(Vector<ExpressionVariableData> allAvailableExpressions)
	{
		this.allAvailableExpressions = allAvailableExpressions;
	}

	/**
	 * The table used for display and selection of Expression Variables along with their
	 * parent rules in the Import Existing Variable Dialog
	 * @param allAvailableExpressions the list of all available expressions to use
	 * @param showParentRuleColumn true if display of the related parent rule column is needed
	 */
	public ExpressionVariablesListComposite(Vector<RuleVariablePair> allAvailableExpressions, boolean showParentRuleColumn)
	{
		this.allAvailableExpressionsPairs = allAvailableExpressions;
		this.showParentRuleColumn = showParentRuleColumn;
	}

	/** 
	 * Add a selection listener to run on table selection
	 * @param parentListener
	 */
	public void addTableSelectionListener(SelectionListener parentListener)
	{
		this.parentListener = parentListener;
	}
	
	/**
	 * Create the containing table and other necessary controls
	 * @param main the containing composite
	 */
	public void createControls(Composite main) 
	{
		// The table is created here rather than in the constructor, so createControls must run
		// before any selection can be captured.
		variableExpressionTable = CommonControls.createTable(main, DEFAULT_NUM_ROWS);
		variableNameColumn = CommonControls.createTableColumn(variableExpressionTable, S_VARIABLE_NAME_COLUMN_HEADER);
		// The value column is given the name column's width as its own width argument.
		variableExpressionColumn = CommonControls.createTableColumn(variableExpressionTable, S_VARIABLE_VALUE_COLUMN_HEADER,
				variableNameColumn.getWidth());
		if(showParentRuleColumn)
		  variableRuleColumn = CommonControls.createTableColumn(variableExpressionTable, S_PARENT_RULE_COLUMN_HEADER);
		
		populateTable();
		
		// This listener is added before parentListener, so SWT notifies it first. The parent then
		// reads an already updated getCurrentSelection.
		variableExpressionTable.addSelectionListener(this);	
		if (parentListener != null)
		{
		  variableExpressionTable.addSelectionListener(parentListener);
		}
	}
	
	/**
	 * Fill out the table with the expressions currently available
	 */
	private void populateTable()
	{
		// Clears existing rows so a repeated call does not duplicate them.
		variableExpressionTable.removeAll();
		
		if(allAvailableExpressions!=null)
		{
			for (int j = 0; j < allAvailableExpressions.size(); j++)
			{
				// Row j always holds list element j. captureSelection depends on this to map
				// selection indices back to list entries.
				TableItem expressionTableItem = new TableItem(variableExpressionTable, SWT.NULL);
				expressionTableItem.setText(NAME_COLUMN_INDEX, allAvailableExpressions.elementAt(j).getVariableName());
				expressionTableItem.setText(VALUE_COLUMN_INDEX, allAvailableExpressions.elementAt(j).getExpression());
			}	
		}
		else if(allAvailableExpressionsPairs!=null)
		{
			for (int j = 0; j < allAvailableExpressionsPairs.size(); j++)
			{
				TableItem expressionTableItem = new TableItem(variableExpressionTable, SWT.NULL);
				
				expressionTableItem.setText(NAME_COLUMN_INDEX, 
						allAvailableExpressionsPairs.elementAt(j).variable.getVariableName());
				expressionTableItem.setText(VALUE_COLUMN_INDEX, 
						allAvailableExpressionsPairs.elementAt(j).variable.getExpression());
				if(showParentRuleColumn)
				{
					expressionTableItem.setText(RULE_COLUMN_INDEX, 
							allAvailableExpressionsPairs.elementAt(j).ruleName);
				}
			}	
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) 
	{
		captureSelection();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		captureSelection();
	}
	
	/**
	 * Gets the current selection from the table and stores it as the 
	 * current imported expression list
	 */
	private void captureSelection()
	{
		int[] selectedRows = variableExpressionTable.getSelectionIndices();
		currentSelectedExpressions = new Vector<ExpressionVariableData>();
		for(int i = 0; i < selectedRows.length; i++)
		{
		  // Indices outside the active list are skipped, so the result holds only entries that
		  // exist in that list.
		  if(allAvailableExpressions!=null&&
			selectedRows[i] >= 0 && selectedRows[i] < allAvailableExpressions.size())
		  {
			  currentSelectedExpressions.addElement(allAvailableExpressions.elementAt(selectedRows[i]));
		  }
		  else if(allAvailableExpressionsPairs!=null&&
			selectedRows[i] >= 0 && selectedRows[i] < allAvailableExpressionsPairs.size())
		  {
			  currentSelectedExpressions.addElement(
					  allAvailableExpressionsPairs.elementAt(selectedRows[i]).variable);
		  }
		}
	}
	
	/**
	 * The expression variables currently selected
	 * @return the Expression Variable data objects of currently selected expressions;
	 * empty if no expressions selected
	 */
	public Vector<ExpressionVariableData> getCurrentSelection()
	{
		// Returns the field itself; a later selection replaces the field instead of changing this
		// vector.
		return currentSelectedExpressions;
	}
	
}
