package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.templates.api.IFixTemplate;
import com.ibm.tpf.sourcescan.templates.api.IRuleTemplate;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.ITemplateInformationCollector;
import com.ibm.tpf.sourcescan.templates.api.ITemplatedSourceScanRule;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ExpressionDataManager;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

public class TemplateEditorDialog extends TitleAreaDialog implements ITemplateChangeListener
{
	/**
	 * the detection template to edit
	 */
	IRuleTemplate detectionTemplateToEdit;
	/**
	 * the fix template to edit
	 */
	IFixTemplate fixTemplateToEdit;
	/**
	 * While editting an existing template, this holds the current rule
	 */
	private ITemplatedSourceScanRule existingRuleInstance;
	/**
	 * the collector that houses the information the user has entered so far
	 */
	private ITemplateInformationCollector collector;
	/**
	 * For a fix collector, we also need the detector collector
	 */
	private ITemplateInformationCollector detectorCollector;
	
	String dialogTitle = "";
	
	/**
	 * Constructor I
	 * @param shell
	 * @param detectionTemplateToEdit
	 */
	public TemplateEditorDialog(Shell shell, IRuleTemplate detectionTemplateToEdit, ITemplatedSourceScanRule existingRuleInstance,
			                    String dialogTitle)
	{
		// With an existing rule, createDialogArea pre-fills the controls from that rule instead of
		// starting empty.
		super(shell);
		this.detectionTemplateToEdit = detectionTemplateToEdit;
		this.existingRuleInstance = existingRuleInstance;
		this.dialogTitle = dialogTitle;
	}
	
	/**
	 * Constructor II
	 * @param shell
	 * @param detectionDetails
	 * @param fixTemplate
	 */
	public TemplateEditorDialog(Shell shell, ITemplateInformationCollector detectionDetails,
			                    IFixTemplate fixTemplate, ITemplatedSourceScanRule existingRuleInstance,
			                    String dialogTitle)
	{
		// The fix template's edit controls need the detection collector, so detectionDetails must
		// come from the detection step that was already completed.
		super(shell);
		this.fixTemplateToEdit = fixTemplate;
		this.existingRuleInstance = existingRuleInstance;
		this.detectorCollector= detectionDetails;
		this.dialogTitle= dialogTitle;
	}
	
	/**
	 * Constructor III
	 * @param shell
	 * @param detectionTemplateToEdit
	 */
	public TemplateEditorDialog(Shell shell, IRuleTemplate detectionTemplateToEdit, String dialogTitle)
	{
		// There is no existing rule here, so createDialogArea builds empty input controls for a
		// new rule.
		super(shell);
		this.detectionTemplateToEdit = detectionTemplateToEdit;
		this.dialogTitle = dialogTitle;
	}
	
    /* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
     */
    protected Control createDialogArea(Composite parent) 
    {
    	// A null title leaves the title area and shell text at their defaults.
    	if (dialogTitle != null){
    		setTitle(dialogTitle);
    		getShell().setText(dialogTitle);
    	}
		setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/templat_rule_wizban.gif")); //$NON-NLS-1$
    	Composite main = CommonControls.createComposite(parent); 
  
        // Controls are built only while collector is null, so a second call keeps the first
        // collector and the user's input. This dialog is passed as the change listener, so edits
        // reach templateChanged.
        if ((detectionTemplateToEdit != null) && (collector == null))
        {
        	//	populate the information collector with the existing template data
        	if (existingRuleInstance != null) 
        		collector = detectionTemplateToEdit.createEditControls(main, this, existingRuleInstance);
        	else
        		collector = detectionTemplateToEdit.createInputControls(main, this);
        } 
        else if (fixTemplateToEdit != null)
        {
        	//	create the edit controls if they haven't been already
        	if (collector == null) 
        		collector = 
        		     fixTemplateToEdit.createEditControls(main,
        		    		 detectorCollector, this, existingRuleInstance);
        }
        IWorkbenchHelpSystem helpSystem =
          PlatformUI.getWorkbench().getHelpSystem();
        // Registers F1 help on the whole shell, not on one control.
        helpSystem.setHelp(getShell(),
        		SourceScanF1HelpConstants.getHelpResourceString("customizeTemplate")); //$NON-NLS-1$
        Dialog.applyDialogFont(main);
        return main;
    }
    
    /**
     * Makes sure we are in the proper state
     */
    protected Control createContents(Composite parent)
    {
    	// The OK button exists only after super.createContents has built the button bar. The state
    	// is set here so an incomplete template does not start with OK enabled.
    	Control result = super.createContents(parent);
    	if (getButton(IDialogConstants.OK_ID) != null)
    	{
    		boolean complete = false;
    		if (collector != null) complete = collector.isTemplateComplete();
    		getButton(IDialogConstants.OK_ID).setEnabled(complete);
    	}
		return result;
    }
    
    /**
     * Returns the current variable list
     */
    public ExpressionDataManager getCurrentVariableList() {
    	
    	return collector.getDefinedVariableList();
    }

	/**
	 * This is called when the template being edited is changed by the user
	 * so that we can update the state of the dialog
	 */
	public void templateChanged(SystemMessagePackage displayMessage,
			boolean templateComplete)
	{
		if (displayMessage == null) setErrorMessage(null);
		else {
			displayMessage.displayInTitleAreaDialog(this);
		}
		// Before the button bar exists, change notifications only update the message.
		if (getButton(IDialogConstants.OK_ID) != null) 
			getButton(IDialogConstants.OK_ID).setEnabled(templateComplete);
	}
	
	/**
	 * Returns the collector
	 * @return the information collector
	 */
	public ITemplateInformationCollector getCollector() 
	{ return collector; }
}
