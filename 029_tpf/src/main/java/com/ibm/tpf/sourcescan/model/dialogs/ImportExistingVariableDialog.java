package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.sourcescan.model.core.SourceScanModelF1HelpConstants;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionVariableData;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.TemplateRuleModelObject;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog to allow the user to select already defined Expression Variables associated with
 * other Matching Pattern rules for import to the expression variable table for a selected rule.
 *
 */
public class ImportExistingVariableDialog extends TitleAreaDialog implements SelectionListener
{
	/**
	 * Dialog title, used both in the title area and as the shell text.
	 */
	private static final String S_DIALOG_TITLE = 
		DialogResources.getString("ImportExistingVariableDialog.dialogTitle"); //$NON-NLS-1$
	
	private static final String S_GENERAL_INSTRUCTION = 
		DialogResources.getString("ImportExistingVariableDialog.generalInstruction"); //$NON-NLS-1$

	ExpressionVariablesListComposite variableTable = null;
	
	/**
	 * Starts empty and the constructor replaces it only with a non-null list, so the loops below
	 * can skip null checks.
	 */
	Vector<ExpressionVariableData> conflictingExpressionList = new Vector<ExpressionVariableData>();

	/**
	 * Starts empty, so getCurrentErrorMsg reports TPFVAL2004 and OK begins disabled. Each
	 * selection event replaces it with the table's vector.
	 */
	Vector<ExpressionVariableData> currentSelectedExpressions = new Vector<ExpressionVariableData>();

	
	/**
	 * Dialog to allow the user to select already defined Expression Variables associated with
	 * other Matching Pattern rules for import to the expression variable table for a selected rule.
	 * @param shell
	 * @param conflictingExpressionList a list of the expression variables that need to be investigated further for non-conflict with existing
	 * or currently selected variables for a rule
	 */
	public ImportExistingVariableDialog(Shell shell, Vector<ExpressionVariableData> conflictingExpressionList) 
	{
		super(shell);
		// Adds resizing to the default shell style.
		setShellStyle(getShellStyle()|SWT.RESIZE);
		if(conflictingExpressionList!=null)
		{
			this.conflictingExpressionList = conflictingExpressionList;
		}
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.TrayDialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createDialogArea(Composite parent) 
	{
        // create the dialog area
        setTitle(S_DIALOG_TITLE); 
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanModelPlugin.getDefault().getImage(
				"icons/temp/insert _variable_wizban.gif")); //$NON-NLS-1$
        
        Composite main = CommonControls.createComposite(parent);
        // true turns on the parent rule column, showing which rule each variable came from.
        variableTable = new ExpressionVariablesListComposite(
        		getAllAvailableExpressions(), true);
        
		// Must come before createControls, because the composite attaches this listener only while
		// building its table.
		variableTable.addTableSelectionListener(this);	
        variableTable.createControls(main);
         
        setMessage(S_GENERAL_INSTRUCTION);
        
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(getShell(), SourceScanModelF1HelpConstants.
        		getHelpResourceString("importPattern")); //$NON-NLS-1$
        
		Dialog.applyDialogFont(main);
		return main;
	}

	/**
	 * Get the all the available expressions for import not at in the conflicting list as a list of unique expressions
	 * @return the all the available expressions for import not at in the conflicting list as a list of expression-parent rule pairs
	 */
	private Vector<RuleVariablePair> getAllAvailableExpressions()
	{
		// Only TemplateRuleModelObject rules contribute variables; other rule kinds are skipped.
		Vector<RuleVariablePair> allAvailableExpressions = new Vector<RuleVariablePair>();
		RuleModelObject[] allRules = ModelManager.getRulesRoot().getRules();
		for(int i = 0; i<allRules.length;i++)
		{
			if(allRules[i] instanceof TemplateRuleModelObject)
			{
				TemplateRuleModelObject templateRule = (TemplateRuleModelObject)allRules[i];
				ExpressionDataManager expressionManager = templateRule.getTemplatedRule().getDefinedVariableList();
				if(expressionManager!=null)
				{
					Vector<ExpressionVariableData> expressions = expressionManager.getEditableVariableList();
					for(int j = 0; j < expressions.size(); j++)
					{
						// this should only be true if the expressions is not already in the list
						boolean existing = false;
						// A variable is dropped if it equals one in the conflicting list or one
						// already collected. A variable shared by several rules therefore appears
						// once, paired with the first such rule in getRules order.
						for(int k = 0; (conflictingExpressionList!=null)&&(k < conflictingExpressionList.size()); k++)
						{
							if(expressions.elementAt(j).equals(
									conflictingExpressionList.elementAt(k)))
							{
								existing = true;
								break;
							}
						}
						if(!existing)
						{
							for(int k = 0; (k < allAvailableExpressions.size()); k++)
							{
								if(expressions.elementAt(j).equals(
										allAvailableExpressions.elementAt(k).variable))
								{
									existing = true;
									break;
								}
							}
						}
						if(!existing)
						{
						  allAvailableExpressions.addElement(new RuleVariablePair(templateRule.getName(), expressions.elementAt(j)));
						}
					}
				}
			}
		}
		return allAvailableExpressions;
	}
	
	/**
	 * Validate the currently selected array.  Make sure there are no duplicate names, and no conflicting names.
	 */
	private void validateDialog()
	{
		// Runs on every selection change. It shows either the error or the instruction, and
		// enables OK only when there is no error.
		SystemMessagePackage errorMsg = getCurrentErrorMsg();

		if (errorMsg != null)
		{
			errorMsg.displayInTitleAreaDialog(this);
		}
		else
		{
			setMessage(S_GENERAL_INSTRUCTION);
		}
		
		// getButton returns null until the button bar exists.
		if (getButton(IDialogConstants.OK_ID) != null)
		{
    		getButton(IDialogConstants.OK_ID).setEnabled(errorMsg == null);
		}
	}

	/**
	 * Get the current problem with the selected list, if any.
	 * @return null if no problem exists, a SystemMessagePackage describing the problem, otherwise.
	 */
	private SystemMessagePackage getCurrentErrorMsg()
	{
		// Checks run in this order: empty selection (TPFVAL2004, status 1), then duplicate names
		// within the selection (TPFVAL2006, status 2), then names clashing with the conflicting
		// list (TPFVAL2003, status 2). The clash check runs only if no earlier error was found.
		SystemMessagePackage errorMsg = null;
		
	    if(!currentSelectedExpressions.isEmpty())
		{
			for(int i = 0; i <(currentSelectedExpressions.size()); i++)
			{
				String nextName = currentSelectedExpressions.elementAt(i).getVariableName(); 
				
				// Now check for duplicate names
				for(int j = 0; j <(currentSelectedExpressions.size()); j++)
				{
					if(j != i)
					{
						String otherName = currentSelectedExpressions.elementAt(j).getVariableName();
						if(nextName.equals(otherName))
						{
							errorMsg = new SystemMessagePackage(SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2006"), new String[]{nextName}); //$NON-NLS-1$ 
							 errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
							 break;
						}
					} 
				}
			}
	  }
	  else
	  {
		errorMsg = new SystemMessagePackage(SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2004"), null); //$NON-NLS-1$ 
		errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
	  }		

	  // check to see if there are any conflicting names with the existing variables
	  if(errorMsg==null)
	  {
		 // Stops at the first selected name that matches a conflicting variable name.
		 for(int i = 0; i <(currentSelectedExpressions.size()); i++)
		  {
			String nextName = currentSelectedExpressions.elementAt(i).getVariableName();
			
			for(int j = 0; j < conflictingExpressionList.size(); j++)
			{
				if(nextName.equals(conflictingExpressionList.elementAt(j).getVariableName()))
				{
					errorMsg = new SystemMessagePackage(SourceScanModelPlugin.getDefault().getPluginMessage("TPFVAL2003"), new String[]{nextName});  //$NON-NLS-1$
					 errorMsg.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
					 break;
				}
			}
			if(errorMsg!=null)
			{
				break;
			}
		  }
	  }
	  return errorMsg;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#createContents(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createContents(Composite parent) 
	{
		// Buttons exist only after super.createContents, so OK can be disabled only after it
		// returns. With nothing selected yet, OK starts disabled.
		Control result = super.createContents(parent);
		// check to see if the ok button should be selectable
		if (getButton(IDialogConstants.OK_ID) != null)
		{
    	   getButton(IDialogConstants.OK_ID).setEnabled(getCurrentErrorMsg() == null);
		}
		return result;
	}
	
	/**
	 * The selected Expression Variables available
	 * @return the selected imported Expression Variable data objects currently selected; empty 
	 * if no expressions are currently selected
	 */
	public Vector<ExpressionVariableData> getImportedExpressionList()
	{
		return currentSelectedExpressions;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e)
	{
		// Default selection (double-click or Enter) is handled the same as a plain selection.
		currentSelectedExpressions = variableTable.getCurrentSelection();
		validateDialog();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		currentSelectedExpressions = variableTable.getCurrentSelection();
		validateDialog();
	}
}
