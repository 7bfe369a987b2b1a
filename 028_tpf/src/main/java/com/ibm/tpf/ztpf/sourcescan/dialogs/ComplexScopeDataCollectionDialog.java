package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.composites.CPPSimpleScopeComposite;
import com.ibm.tpf.sourcescan.composites.CollectCPPScopeLimitingDataComposite;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPComplexScopeClause;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.util.OperatorEnum;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to allow users to indicate a scope which is made up of other scopes joined together by boolean parameters, such
 * as NOT AND OR.  The CPPSimpleScopeComposite allows a user to find a simple scope by collecting details.
 *
 */
public class ComplexScopeDataCollectionDialog extends TitleAreaDialog implements Listener
{
	public static final String S_DIALOG_AREA_TITLE =          DialogResources.getString("ComplexScopeDataCollectionDialog.dialogAreaTitle");         //$NON-NLS-1$
	public static final String S_DIALOG_TITLE =               DialogResources.getString("ComplexScopeDataCollectionDialog.dialogTitle");              //$NON-NLS-1$
	public static final String S_GENERAL_MESSAGE =            DialogResources.getString("ComplexScopeDataCollectionDialog.generalMessage");           //$NON-NLS-1$
	public static final String S_SELECT_OPERATOR_MESSAGE =    DialogResources.getString("ComplexScopeDataCollectionDialog.selectOperatorMessage");    //$NON-NLS-1$
	public static final String S_NO_OPERATOR_FOR_FIRST_SCOPE_MESSAGE = DialogResources.getString("ComplexScopeDataCollectionDialog.noOperatorForFirstScopeMessage");     //$NON-NLS-1$
	private static final int DEFAULT_MIN_WIDTH = 450;	
	private static final int DEFAULT_MIN_HEIGHT = 175;
	
	private CollectCPPScopeLimitingDataComposite parentListener;
	
	private CPPSimpleScopeComposite simpleScopeComp;

	private boolean isFirstItem = false;

	private CPPComplexScopeClause existingClause;
		
	/**
	 * Constructor.
	 * @param parentListener Collector Composite in the parent dialog, to which this dialog will
	 * pass the scope data collected in this dialog.
	 */
	public ComplexScopeDataCollectionDialog(CollectCPPScopeLimitingDataComposite parentListener,
			                                Shell shell,
			                                boolean firstItem,
			                                CPPComplexScopeClause existingClause)
	{
		super(shell);
		this.parentListener = parentListener;
		this.isFirstItem = firstItem;
		this.existingClause = existingClause;
		// Shell style must be set before the shell is created, so RESIZE is added here rather than
		// in createDialogArea.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}
		
	protected Control createDialogArea(Composite parent) 
	{
		// The dialog area is this scrolled composite; the real content goes in main, inside it.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL|SWT.V_SCROLL);		
		scrollComp.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		setTitle(S_DIALOG_AREA_TITLE);		
		getShell().setText(S_DIALOG_TITLE);
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/scope_creation_dialog.gif")); //$NON-NLS-1$
		setMessage(S_GENERAL_MESSAGE);
		
		Composite main = CommonControls.createComposite(scrollComp, 1);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        ((GridData)main.getLayoutData()).minimumWidth = DEFAULT_MIN_WIDTH;

		simpleScopeComp = new CPPSimpleScopeComposite(null, isFirstItem);
		simpleScopeComp.createControls(main);
		simpleScopeComp.setParentDialog(this);
		
		if (existingClause != null)
		{
			// we're editing an existing clause, so pre-load all values from this clause
			initializeValues();
			
			// The button bar is not created yet, so getButton returns null here and neither the OK
			// state nor the error message is set by this call.
			updateDialogStatus();
		}
		
		Dialog.applyDialogFont(main);
		scrollComp.setContent(main);
        // Content smaller than 450 by 175 pixels is not shrunk further; scrollbars appear instead.
        scrollComp.setMinSize(main.computeSize(DEFAULT_MIN_WIDTH, DEFAULT_MIN_HEIGHT));
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);		

        CommonControls.activateScrollListeners(scrollComp, main);
        
		return scrollComp;
	}
		
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);
		
		// A new clause starts with OK disabled until updateDialogStatus finds no error. When
		// editing, OK stays enabled.
		if (existingClause == null)
		{
			Button okButton = getButton(IDialogConstants.OK_ID);
			if (okButton != null)
				okButton.setEnabled(false);
		}
	}
	
	public CPPSimpleScopeComposite getSimpleScopeComp()
	{
		return simpleScopeComp;
	}
	
	/**
	 * Initialize the values shown on the dialog prior to showing the dialog to the user.
	 */
	private void initializeValues()
	{
		simpleScopeComp.initializeValues(existingClause.getSimpleScope());
		
		simpleScopeComp.setCurrentOperator(existingClause.getOperator());
		
		if (existingClause.getScopeVariables() != null)
		{
			// add any variables
			simpleScopeComp.setVariables(existingClause.getScopeVariables());
		}
	}
	
	/**
	 * Update the dialog status as various values get filled in by the user.
	 */
	public void updateDialogStatus()
	{
		String errMsg = null;
		
		if (simpleScopeComp != null)
		{
			// Every item after the first needs a real operator. For example, a second clause with
			// no operator gets S_SELECT_OPERATOR_MESSAGE.
			if ((!isFirstItem) && 
				(simpleScopeComp.getCurrentOperator() == null ||
				 simpleScopeComp.getCurrentOperator() == OperatorEnum.E_NO_OPERATOR))
			{
				// if this is the first item, we don't need to specify an operator, as 
				// it will never be used
				errMsg = S_SELECT_OPERATOR_MESSAGE;
			}
			
			// The first item may have only no operator or NOT. For example, a first clause with
			// AND or OR gets S_NO_OPERATOR_FOR_FIRST_SCOPE_MESSAGE.
			if (errMsg == null && isFirstItem && simpleScopeComp.getCurrentOperator() != null &&
				(simpleScopeComp.getCurrentOperator() != OperatorEnum.E_NO_OPERATOR &&
				 simpleScopeComp.getCurrentOperator() != OperatorEnum.E_NOT))
			{
				// if this is the first operator on the first item, we won't allow them to use an
				// AND or OR as it is illegal
				errMsg = S_NO_OPERATOR_FOR_FIRST_SCOPE_MESSAGE;
			}
			
			// Even with valid operators, OK needs a collected scope; the general message then
			// doubles as the error text.
			if (errMsg == null && simpleScopeComp.getCollectedScope() == null)
			{
				errMsg = S_GENERAL_MESSAGE;
			}			
		}
		
		Button okButton = getButton(IDialogConstants.OK_ID);				
		// Only the first failing check is reported, in the order above.
		if (errMsg != null && okButton != null)
		{
			okButton.setEnabled(false);
			setErrorMessage(errMsg);
		}
		else if (okButton != null)
		{
			okButton.setEnabled(true);
			setErrorMessage(null);
			// Clearing the error brings back the general message.
			setMessage(S_GENERAL_MESSAGE);
		}		
	}
	
	/**
	 * Forwards events to the parent listener.
	 */
	public void handleEvent(Event event) 
	{
		// parentListener must not be null, or every forwarded event throws.
		parentListener.handleEvent(event);		
	}
}
