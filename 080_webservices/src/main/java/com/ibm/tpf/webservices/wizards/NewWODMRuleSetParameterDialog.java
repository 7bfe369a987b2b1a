package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This is a dialog to allow the user to add or edit parameters for a WebSphere  
 * Operational Decision Management Rule Set configuration. Contains controls to name and type params.
 */
public class NewWODMRuleSetParameterDialog extends TitleAreaDialog implements ModifyListener {

	private Text paramNameTextField;
	private Text paramTypeTextField;
	
	/**
	 * The init values seed the text fields. paramName and paramType start equal to them, so the
	 * getters report them even if neither field is changed.
	 */
	private String initParamName = null;
	private String initParamType = null;
	
	private String paramName = null;
	private String paramType = null;
	
	private boolean editing = false; // true when editing instead of creating
	
	/**
	 * Standard constructor required for all SWT dialogs.
	 * @param shell
	 */
	public NewWODMRuleSetParameterDialog(Shell shell)
    {
        super(shell);
    }
	
	/**
	 * Special constructor when starting with values to put in 
	 * name and type fields.
	 * @param shell
	 * @param name
	 * @param type
	 */
	public NewWODMRuleSetParameterDialog(Shell shell, String name, String type)
    {
        this(shell);
        initParamName = name;
        initParamType = type;
        
        // initialize members
        paramName = name;
        paramType = type;
    }
	
	/**
	 * Special constructor when starting with values to put in 
	 * name and type fields and whether editing or not.
	 * @param shell
	 * @param name
	 * @param type
	 * @param isEditing
	 */
	public NewWODMRuleSetParameterDialog(Shell shell, String name, String type, boolean isEditing)
    {
        this(shell, name, type);
        editing = isEditing;
    }
		
	/* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
	protected Control createDialogArea(Composite parent) 
	{
		Composite main = CommonControls.createComposite(parent, 3);
		       
        if (!editing)
        {
	        setTitle(WebServicesWizardsResources.getString("NewWODMRuleSetParameterDialog.title")); //$NON-NLS-1$
	        getShell().setText(WebServicesWizardsResources.getString("NewWODMRuleSetParameterDialog.title")); //$NON-NLS-1$
	        setMessage(WebServicesWizardsResources.getString("NewWODMRuleSetParameterDialog.msg")); //$NON-NLS-1$
        }
        else
        {
        	setTitle(WebServicesWizardsResources.getString("EditWODMRuleSetParameterDialog.title")); //$NON-NLS-1$
	        getShell().setText(WebServicesWizardsResources.getString("EditWODMRuleSetParameterDialog.title")); //$NON-NLS-1$
	        setMessage(WebServicesWizardsResources.getString("EditWODMRuleSetParameterDialog.msg")); //$NON-NLS-1$
        }
        
        final Image titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor("wizban/wodm_rule_parm_wizban.png").createImage(); //$NON-NLS-1$
        setTitleImage(titleImage);
        main.addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		titleImage.dispose();
        	}
        });
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewWODMRuleSetParameterDialog.name")); //$NON-NLS-1$
        paramNameTextField = CommonControls.createTextField(main, 2);
        if (initParamName != null)
        	paramNameTextField.setText(initParamName);
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewWODMRuleSetParameterDialog.type"), 1); //$NON-NLS-1$
        paramTypeTextField = CommonControls.createTextField(main, 2);
        if (initParamType != null)
        	paramTypeTextField.setText(initParamType);

        paramNameTextField.addModifyListener(this);
        paramTypeTextField.addModifyListener(this);

        // Set again after the listeners are attached so that the initial name goes through
        // checkParams.
        paramNameTextField.setText(initParamName==null?"":initParamName); //$NON-NLS-1$

        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("newrulesetparmdef")); //$NON-NLS-1$
        
        Dialog.applyDialogFont(main);
       
        return main;
    }
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		Control c = super.createButtonBar(parent);
		// OK starts enabled only if checkParams leaves no error; modifyText keeps it current.
		checkParams();
		Button okButton = getButton(OK);
		if (okButton != null)
			okButton.setEnabled(getErrorMessage() == null);
		return c;
	}
	
	/**
	 * Sets the enable state of the OK button.
	 */
	private void updateOKButton()
	{
		Button okButton = getButton(Dialog.OK);
		if (okButton != null)
		{
			okButton.setEnabled(getErrorMessage() == null);
		}
	}
	
	/**
	 * Checks the name first and the type only if the name passes, so one message shows at a time.
	 * Each must be 1 to 128 characters, counted before trimming, and the name must not be blank.
	 * The trimmed value is stored only when it passes, so the getters keep the last valid text.
	 */
	private void checkParams()
	{
		String errMsg = null;
		if (paramNameTextField.getText().trim().length() < 1 || paramNameTextField.getText().length() > 128)
		{
			errMsg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1167").getLevelOneText(); //$NON-NLS-1$
		}
		else
		{
			paramName = paramNameTextField.getText().trim();
			errMsg = null;
		}
		
		if (errMsg == null)
		{
			if (paramTypeTextField.getText().length() < 1 || paramTypeTextField.getText().length() > 128)
			{
				errMsg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1168").getLevelOneText(); //$NON-NLS-1$
			}
			else
			{
				paramType = paramTypeTextField.getText().trim();
				errMsg = null;
			}
		}
		
		setErrorMessage(errMsg);
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) 
	{		
		if (e != null && e.widget != null)
		{
			if (e.widget == paramNameTextField)
			{
				checkParams();
			}
			else if (e.widget == paramTypeTextField)
			{
				checkParams();
			}
			
			updateOKButton();
		}
	}
	
	/**
	 * Returns the last valid trimmed name, or the constructor value if none was accepted. With the
	 * one-argument constructor it is null until a valid name is entered.
	 */
	public String getParamName()
    {
		return paramName;
    }
	
	public String getParamType()
    {
		return paramType;
    }

}
