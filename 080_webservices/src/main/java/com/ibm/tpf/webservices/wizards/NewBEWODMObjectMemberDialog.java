package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * @see TitleAreaDialog
 */
public class NewBEWODMObjectMemberDialog extends TitleAreaDialog implements
		ModifyListener, SelectionListener
{	
    private Text nameTextField = null;
    private Text descTextField = null;
    private Combo typeCombo = null;
    private Button useRepeat = null;
    private Spinner repeatSpinner = null;
    private Button useLength = null;
    private Spinner lengthSpinner = null;
	
    /**
     * Values used to pre-fill the controls. For repeat and length, -1 means no value was given.
     */
    private String initName = null;
    private String initDesc = null;
    private String initType = null;
    private int initRepeatVal = -1;
    private int initLengthVal = -1;
    
    /**
     * Values returned to the caller. Each stays null until set by initialization or a listener.
     * repeat and length hold the spinner text, or "" once the setting is off.
     */
    private String name = null;
    private String desc = null;
    private String type = null;
    private String repeat = null;
    private String length = null;
    
    private Vector<BEWODMObjectMembers> existingMembers = null;
    
    private boolean editing = false; // whether or not this is being used
                                     // for editing members or not
    
	/**
	 * Constructor for the case where you want to construct a new member
	 * 
	 * @param shell The shell to place the dialog in
     * @param existingMembers The existing members of the object
	 * 
	 * @see TitleAreaDialog#TitleAreaDialog(Shell)
	 */
    public NewBEWODMObjectMemberDialog(Shell shell, Vector<BEWODMObjectMembers> existingMembers) 
    {
		super(shell);
        this.existingMembers = existingMembers;
	}
    
    /**
     * Constructor for the case where you want to edit an existing
     * object
     * 
     * @param shell The shell to place the dialog in
     * @param name The value to set the name to
     * @param description The value to set the description to
     * @param type The value to set the type to
     * @param repeatVal The value of the repeat
     * @param lengthVal The value of the length
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
	public NewBEWODMObjectMemberDialog(Shell shell, String name,
			String description, String type, int repeatVal, int lengthVal,
            Vector<BEWODMObjectMembers> existingMembers)
    {
		this(shell, existingMembers);
		this.initName = name;
		this.initDesc = description;
		this.initType = type;
		this.initRepeatVal = repeatVal;
		this.initLengthVal = lengthVal;
	}
    
    /**
     * Constructor for the case where you want to edit an existing
     * object
     * 
     * @param shell The shell to place the dialog in
     * @param name The value to set the name to
     * @param description The value to set the description to
     * @param type The value to set the type to
     * @param repeatVal The value of the repeat
     * @param lengthVal The value of the length
     * @param isEditing whether or not we are creating a new member or
     *                 editing an existing member
     * 
     * @see TitleAreaDialog#TitleAreaDialog(Shell)
     */
    public NewBEWODMObjectMemberDialog(Shell shell, String name,
            String description, String type, int repeatVal, int lengthVal, 
            Vector<BEWODMObjectMembers> existingMembers, boolean isEditing)    
    {
        this(shell, name, description, type, repeatVal, lengthVal, existingMembers);
        this.editing = isEditing;
    }
    
    //method to determine whether or not the length setting applies
    //to the type selected
    private boolean doesLengthSettingApply(String selectedType) 
    {
        // Length applies to binary, char and unsignedchar only. A null or blank type gives false.
        if(selectedType == null || selectedType.trim().length() == 0 ||
                (!selectedType.equals("binary") && //$NON-NLS-1$
                        !selectedType.equals("char") && //$NON-NLS-1$
                        !selectedType.equals("unsignedchar"))) //$NON-NLS-1$
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
    //method to determine whether or not the repeat setting applies
    //to the type selected
    private boolean doesRepeatSettingApply(String selectedType) 
    {
        // Repeat applies to every non-blank type except binaryString and charString. For example,
        // vcharString gives true and charString gives false.
        if(selectedType == null || selectedType.trim().length() == 0 ||
                (selectedType.equals("binaryString") || //$NON-NLS-1$
                        selectedType.equals("charString"))) //$NON-NLS-1$
        {
            return false;
        }
        else
        {
            return true;
        }
    }
    
	protected Control createDialogArea(Composite parent) 
	{
		// Three columns: each label takes one and its field spans the other two.
		Composite c = CommonControls.createComposite(parent, 3);
      
		if (!editing)
        {
            setTitle(WebServicesWizardsResources.getString("NewBEWODMObjectMemberDialog.title")); //$NON-NLS-1$
            getShell().setText(
                   WebServicesWizardsResources.getString("NewBEWODMObjectMemberDialog.title")); //$NON-NLS-1$ 
            setMessage(WebServicesWizardsResources
    				.getString("NewBEWODMObjectMemberDialog.msg")); //$NON-NLS-1$	   	
                
        }
        else
        {
            setTitle(WebServicesWizardsResources.getString("EditBEWODMObjectMemberDialog.title")); //$NON-NLS-1$
            getShell().setText(
                   WebServicesWizardsResources.getString("EditBEWODMObjectMemberDialog.title")); //$NON-NLS-1$ 
            setMessage(WebServicesWizardsResources
    				.getString("EditBEWODMObjectMemberDialog.msg")); //$NON-NLS-1$ 
        }
        final Image titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor(
              "wizban/tpf_obj_member_wizban.png").createImage(); //$NON-NLS-1$
        setTitleImage(titleImage);
        getShell().addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                titleImage.dispose();
            }
        });
         
      CommonControls.createLabel(c, 
            WebServicesWizardsResources.getString("NewBEWODMObjectComposite.nameCol")); //$NON-NLS-1$
      nameTextField = CommonControls.createTextField(c, 2);
      if(initName != null)
      {
          nameTextField.setText(initName);
          name = initName;
      }
      
      CommonControls.createLabel(c,
                WebServicesWizardsResources.getString("NewBEWODMObjectComposite.descCol")); //$NON-NLS-1$
      descTextField = CommonControls.createTextField(c, 2);
      if(initDesc != null)
      {
          descTextField.setText(initDesc);
          desc = initDesc;
      }
      
      CommonControls.createLabel(c, 
                WebServicesWizardsResources.getString("NewBEWODMObjectComposite.typeCol"));//$NON-NLS-1$
      typeCombo = new Combo(c, SWT.DROP_DOWN | SWT.READ_ONLY);
      GridData gd = new GridData();
        gd.horizontalSpan = 2;
        gd.widthHint = 120;
        typeCombo.setLayoutData(gd);
        typeCombo.add("boolean"); //$NON-NLS-1$
        typeCombo.add("binary"); //$NON-NLS-1$
        typeCombo.add("char"); //$NON-NLS-1$
        typeCombo.add("short"); //$NON-NLS-1$
        typeCombo.add("int"); //$NON-NLS-1$    
        typeCombo.add("long"); //$NON-NLS-1$
        typeCombo.add("longlong"); //$NON-NLS-1$
        typeCombo.add("unsignedchar"); //$NON-NLS-1$
        typeCombo.add("unsignedshort"); //$NON-NLS-1$
        typeCombo.add("unsignedint"); //$NON-NLS-1$
        typeCombo.add("unsignedlong"); //$NON-NLS-1$
        typeCombo.add("unsignedlonglong"); //$NON-NLS-1$
        typeCombo.add("float"); //$NON-NLS-1$
        typeCombo.add("double"); //$NON-NLS-1$
        typeCombo.add("binaryString"); //$NON-NLS-1$
        typeCombo.add("charString"); //$NON-NLS-1$
        typeCombo.add("vbinaryString"); //$NON-NLS-1$
        typeCombo.add("vcharString"); //$NON-NLS-1$
        
        if(initType != null)
        {
            typeCombo.setText(initType);
            type = initType;
        }
        
        useRepeat = CommonControls.createCheckbox(c,
                WebServicesWizardsResources.getString("NewBEWODMObjectComposite.repeatCol"), 1); //$NON-NLS-1$
        useRepeat.addSelectionListener(this);
        // Runs after the initial type is set, so the checkbox reflects that type. With no initial
        // type, the combo text is empty and the checkbox is disabled.
        useRepeat.setEnabled(doesRepeatSettingApply(typeCombo.getText()));
        
        repeatSpinner = new Spinner(c, SWT.BORDER);
        gd = new GridData();
        gd.horizontalSpan = 2;
        repeatSpinner.setLayoutData(gd);
        repeatSpinner.setIncrement(1);
        repeatSpinner.setMinimum(1);
        repeatSpinner.setMaximum(Integer.MAX_VALUE);
        // A given repeat value forces the checkbox on and enabled, even when the initial type
        // would not allow repeat.
        if(initRepeatVal > -1)
        {
            repeatSpinner.setSelection(initRepeatVal);
            useRepeat.setSelection(true);
            useRepeat.setEnabled(true);
            repeat = String.valueOf(initRepeatVal);
        }
        else
        {
            repeatSpinner.setSelection(1);
        }
        // At setup the spinner follows whether the checkbox is both enabled and checked.
        repeatSpinner.setEnabled(useRepeat.isEnabled() && useRepeat.getSelection());
        
        useLength = CommonControls.createCheckbox(c,
                WebServicesWizardsResources.getString("NewBEWODMObjectComposite.lenCol"), 1); //$NON-NLS-1$
        useLength.addSelectionListener(this);
        useLength.setEnabled(doesLengthSettingApply(typeCombo.getText()));
        
        lengthSpinner = new Spinner(c, SWT.BORDER);
        gd = new GridData();
        gd.horizontalSpan = 2;
        lengthSpinner.setLayoutData(gd);
        lengthSpinner.setIncrement(1);
        lengthSpinner.setMinimum(1); 
        lengthSpinner.setMaximum(Integer.MAX_VALUE);
        // A given length value forces the checkbox on and enabled, the same way as repeat above.
        if(initLengthVal > -1)
        {
            lengthSpinner.setSelection(initLengthVal);
            useLength.setSelection(true);
            useLength.setEnabled(true);
            length = String.valueOf(initLengthVal);
        }
        else
        {
            lengthSpinner.setSelection(1);
        }
        lengthSpinner.setEnabled(useLength.isEnabled() && useLength.getSelection());
        
        // Listeners are attached only after the initial values are set, so the setText calls above
        // run no validation.
        nameTextField.addModifyListener(this);
        descTextField.addModifyListener(this);
        typeCombo.addSelectionListener(this);
        repeatSpinner.addSelectionListener(this);
        lengthSpinner.addSelectionListener(this);
        
        // Setting the name after the listener is attached lets modifyText check the initial name.
        // An empty name fails the rule and sets the error message.
        this.nameTextField.setText(initName == null ? "" : initName);
        
        // have the help system check this composite for context sensitivity
		PlatformUI.getWorkbench().getHelpSystem().setHelp( 
			c, Resources.getHelpResourceString("newobjmem")); //$NON-NLS-1$
		
		// Dialog.applyDialogFont should be called for both Dialog's and
		// pref pages
		Dialog.applyDialogFont(c);
		
		return c;
	}
	
	/**
	 * JFace builds the button bar after the dialog area. The OK button does not exist yet during
	 * the initial check above, so OK is set here: enabled only if that check left no error.
	 */
	protected Control createButtonBar(Composite parent) 
    {
        Control c = super.createButtonBar(parent); 
        Button okButton = getButton(IDialogConstants.OK_ID);
        if(okButton != null)
        {
            okButton.setEnabled(getErrorMessage() == null);
        }
        return c;
    }
    
    /**
     * OK is enabled exactly when no error message is shown.
     */
    private void updateButtonStatus()
    {
        Button okButton = getButton(IDialogConstants.OK_ID);
        if(okButton != null)
        {
            if(getErrorMessage() == null) // we want all fields to validate first
            {
                okButton.setEnabled(true);
            }
            else
            {
                okButton.setEnabled(false);
            }
        }
    }
    
    /**
     * Whether the name field holds 1 to 63 characters: a letter first, then letters, digits,
     * '_' or '$'.
     */
    private boolean isValidName()
    {
        String text = nameTextField.getText();
        return text.length() <= 63 && text.matches("([A-Za-z])+([A-Za-z0-9_$])*"); //$NON-NLS-1$
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
     */
    public void modifyText(ModifyEvent e) 
    {
        if(e != null && e.widget != null)
        {
            if(e.widget == nameTextField) 
            {
            	// The name must be 1 to 63 characters: a letter first, then letters, digits, '_'
            	// or '$'. For example, "ab_1$" passes, while "1ab" and "a b" fail. A failing name
            	// leaves the name field at its last valid value.
            	if (!isValidName()) {
					setErrorMessage(TPFWebServicesPlugin.getDefault()
							.getPluginMessage("TPFVAL1149").getLevelOneText()); //$NON-NLS-1$
                }
                else
                {
                    // The rule allows no whitespace, so trim never changes an accepted name.
                    name = nameTextField.getText().trim();
                    
                    // the name is valid, but a type must also be specified
                    if(type == null || type.trim().length() == 0)
                    {
                        setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage(
                            "TPFVAL1150").getLevelOneText()); //$NON-NLS-1$
                    }
                    else
                    {
                        setErrorMessage(null);
                    }
                }
            }
            
            else if(e.widget == descTextField) 
            {
                // The description has no rule of its own; the type and the name are checked.
                desc = descTextField.getText().trim();
                
                // a type must also be specified
                if(type == null || type.trim().length() == 0)
                {
                    setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage(
                        "TPFVAL1150").getLevelOneText()); //$NON-NLS-1$
                }
                else if(!isValidName())
                {
                    setErrorMessage(TPFWebServicesPlugin.getDefault()
                            .getPluginMessage("TPFVAL1149").getLevelOneText()); //$NON-NLS-1$
                }
                else
                {
                    setErrorMessage(null);
                }
            }
        }
    
        updateButtonStatus();
    }
    
    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetDefaultSelected(SelectionEvent arg0) 
    {
        // no-op
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
     */
    public void widgetSelected(SelectionEvent e) 
    {
        if(e != null && e.widget != null)
        {
            if(e.widget == typeCombo)
            {
                // The combo is read-only, so the text is one of the listed types, or empty before
                // the first choice.
                type = typeCombo.getText().trim();
                
                // if no type is selected we have to determine the error
                if(type == null || type.trim().length() == 0)
                {
                    setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage(
                             "TPFVAL1150").getLevelOneText()); //$NON-NLS-1$
                    useLength.setEnabled(false);
                    useRepeat.setEnabled(false);
                    lengthSpinner.setEnabled(false);
                    repeatSpinner.setEnabled(false);
                    repeat = ""; //$NON-NLS-1$
                    length = ""; //$NON-NLS-1$
                }
                else // we have a type, so now we have to check the name
                {
                    setErrorMessage(null);
                    // Each checkbox's enabled state is recomputed for the new type. A checkbox
                    // disabled by the type keeps its checked state, so it returns when a suitable
                    // type is chosen again.
                    useLength.setEnabled(doesLengthSettingApply(typeCombo.getText()));
                    lengthSpinner.setEnabled(useLength.isEnabled() && 
                            useLength.getSelection());
                    useRepeat.setEnabled(doesRepeatSettingApply(typeCombo.getText()));
                    repeatSpinner.setEnabled(useRepeat.isEnabled() && 
                            useRepeat.getSelection());
                    
                    // fire off the name check to verify whether or not it is valid
                    nameTextField.setText(nameTextField.getText());
                    
                    // Refreshed because the type change may have switched either setting on or
                    // off.
                    repeat = isUsingRepeat() ? repeatSpinner.getText().trim() : ""; //$NON-NLS-1$
                    length = isUsingLength() ? lengthSpinner.getText().trim() : ""; //$NON-NLS-1$
                }
            }
            
            else if(e.widget == useRepeat)
            {
                repeatSpinner.setEnabled(useRepeat.isEnabled() && 
                        useRepeat.getSelection());
                // Becomes "" when the box is unchecked or disabled, otherwise it takes the
                // spinner's digits.
                repeat = isUsingRepeat() ? repeatSpinner.getText().trim() : ""; //$NON-NLS-1$
            }
            
            else if(e.widget == repeatSpinner)
            {
                repeat = isUsingRepeat() ? repeatSpinner.getText().trim() : ""; //$NON-NLS-1$
            }
            
            else if(e.widget == useLength)
            {
                lengthSpinner.setEnabled(useLength.isEnabled() && 
                        useLength.getSelection());
                length = isUsingLength() ? lengthSpinner.getText().trim() : ""; //$NON-NLS-1$
            }
            
            else if(e.widget == lengthSpinner)
            {
                length = isUsingLength() ? lengthSpinner.getText().trim() : ""; //$NON-NLS-1$
            }
        }
        
        updateButtonStatus();
    }
        
    public String getName()
    {
        return this.name;
    }
    
    public String getDescription()
    {
        return this.desc;
    }
    
    public String getType()
    {
        return this.type;
    }
    
    public boolean isUsingRepeat()
    {
        // True only when the checkbox is both enabled and checked, so a checked box disabled by
        // the type counts as off.
        if(useRepeat.isEnabled() && useRepeat.getSelection())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns null if never set, "" when repeat is off, otherwise the spinner text, which is at
     * least "1".
     */
    public String getRepeatValue()
    {
        return this.repeat;
    }
    
    public boolean isUsingLength()
    {
        if(useLength.isEnabled() && useLength.getSelection())
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    /**
     * Returns null if never set, "" when length is off, otherwise the spinner text, which is at
     * least "1".
     */
    public String getLengthValue()
    {
        return this.length;
    }
}
