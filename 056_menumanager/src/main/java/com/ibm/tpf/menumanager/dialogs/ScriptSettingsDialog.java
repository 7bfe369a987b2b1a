/*
 * Edits the four optional script entries of a Command (header, command header, command footer and
 * footer), each as a grid row with a checkbox, a file-name field, a variables field and a
 * variables button. The constructors copy the Command and note whether any substitution engines
 * exist; createDialogArea builds the rows and initFields fills them from the Command. Checkbox and
 * file-name listeners call validatePage, which disables OK while a checked row has a blank file
 * name. okPressed builds a new Command from the checked rows, which callers read through
 * getCommand after the dialog closes.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.connectionmgr.core.Command;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.subengine.SubVariableDialog;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Decorations;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ScriptSettingsDialog extends TitleAreaDialog implements SelectionListener {
   
	/**
	 * One entry per row, indexed 0 header, 1 command header, 2 command footer, 3 footer; the same
	 * index selects the row in textBox and varButton.
	 */
	Button[] Checkbox;
    /**
     * textBox[row][0] holds the file name and textBox[row][1] holds the variables text for that
     * row.
     */
    Text[][] textBox;
    Button[] varButton;
    Label errorLabel;
    /**
     * Starts as the Command passed in and is replaced by a newly built one when OK is pressed.
     */
    Command command;
    //true when no substitution engines exist; the variables buttons then stay disabled
    boolean result;
    
    /**
     * The context of the action whose scripts are edited.
     */
    String contextId;

    /**
     * Chains to the two-argument constructor, so the command and engine check are set before
     * contextId is stored.
     */
    public ScriptSettingsDialog(Shell shell, Command command, String contextId) {
    	this(shell, command);
    	this.contextId = contextId;
    }

    /**
     * Chains to the shell constructor first so the widget arrays exist; a null command becomes an
     * empty Command, so initFields finds every field null and all rows start unchecked.
     */
    public ScriptSettingsDialog(Shell shell, Command command) {
    	this(shell);
    	this.command = command;
    	if (this.command == null) {
			this.command = new Command();
		}
		result = (MenuManagerPlugin.getDefault().getManager().getEngineMap()).size() == 0;
    }
    
    /**
     * Allocates slots for the four rows; the widgets themselves are created later in
     * createInfoRow.
     */
    public ScriptSettingsDialog(Shell parentShell) {
        super(parentShell);
		MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Creating ScriptSettingsDialog object", 300, //$NON-NLS-1$
									 Thread.currentThread());
		Checkbox = new Button[4];
		varButton = new Button[4];
		textBox = new Text[4][2];
    }
 
    /**
     * Layout is a four-column grid: a heading row, four script rows, a filler row, then the error
     * label spanning all four columns.
     */
    protected Control createDialogArea(Composite parent) {
    	MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Entering createDialogArea() in ScriptSettingsDialog", 300, Thread.currentThread()); //$NON-NLS-1$

        Composite composite = (Composite) super.createDialogArea(parent);
        
        //set dialog title
        ((Decorations)getShell()).setText(DialogResources.getString("ScriptSettingsDialog.TITLE"));//$NON-NLS-1$
		setTitle(DialogResources.getString("ScriptSettingsDialog.TITLE"));//$NON-NLS-1$
		setMessage(DialogResources.getString("ScriptSettingsDialog.DIALOG_INFO"));//$NON-NLS-1$
       	         
        //set the layout for this dialog
        Composite myComp = new Composite(composite, SWT.NONE);
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        myComp.setLayoutData(grid_data);
        GridLayout layout = new GridLayout();
        // Four columns match the checkbox, file-name, variables and button cells that
        // createInfoRow adds for each row.
        layout.numColumns = 4;
        myComp.setLayout(layout);
        
        PlatformUI.getWorkbench().getHelpSystem().setHelp(myComp,CommonResources.getHelpResourceString("scriptsettings")); //$NON-NLS-1$
        
        // Blank cells above the checkbox and button columns keep the two headings over the text
        // fields.
        Label blankLabel = new Label(myComp, SWT.NONE);
        blankLabel.setText(""); //$NON-NLS-1$
        
        Label fileNameLabel = new Label(myComp, SWT.NONE);
        fileNameLabel.setText(DialogResources.getString("ScriptSettingsDialog.FILENAME_COLUMN_TITLE")); //$NON-NLS-1$
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        fileNameLabel.setLayoutData(grid_data);
                
        Label variablesLabel = new Label(myComp, SWT.NONE);
        variablesLabel.setText(DialogResources.getString("ScriptSettingsDialog.VAR_COLUMN_TITLE")); //$NON-NLS-1$
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_CENTER);
        variablesLabel.setLayoutData(grid_data);
        
        Label blankLabel2 = new Label(myComp, SWT.NONE);
        blankLabel2.setText(""); //$NON-NLS-1$
        
        //now create the rows for the file checkboxes and textboxes.				
		createInfoRow(myComp, DialogResources.getString("ScriptSettingsDialog.HEADER_LABEL"), 0);
		createInfoRow(myComp, DialogResources.getString("ScriptSettingsDialog.COMMANDHEADER_LABEL"), 1);
		createInfoRow(myComp, DialogResources.getString("ScriptSettingsDialog.COMMANDFOOTER_LABEL"), 2);
		createInfoRow(myComp, DialogResources.getString("ScriptSettingsDialog.FOOTER_LABEL"), 3);
				
        //add blank labels for sake of layout	
        blankLabel = new Label(myComp, SWT.NONE);
        blankLabel.setText(""); //$NON-NLS-1$
        blankLabel = new Label(myComp, SWT.NONE);
        blankLabel.setText(""); //$NON-NLS-1$
        blankLabel = new Label(myComp, SWT.NONE);
        blankLabel.setText(""); //$NON-NLS-1$
        blankLabel = new Label(myComp, SWT.NONE);
        blankLabel.setText(""); //$NON-NLS-1$
        
        errorLabel = new Label(myComp, SWT.NONE);
        errorLabel.setText(""); //$NON-NLS-1$
        grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        grid_data.horizontalSpan = 4;
        errorLabel.setLayoutData(grid_data);
        
           
        // Must run after all four rows exist, because it indexes every entry of Checkbox, textBox
        // and varButton.
        initFields();        	   

        MenuManagerPlugin.writeTrace(this.getClass().getName(),
												 "Exiting createDialogArea() in ScriptSettingsDialog", 300, //$NON-NLS-1$
												 Thread.currentThread());
    	Dialog.applyDialogFont(composite);
        return composite;
    }
    
    private void initFields() {
    	MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Entering initFields() in ScriptSettingsDialog", 300, Thread.currentThread()); //$NON-NLS-1$
		
		// For each script whose file is set, checks its box, enables its text fields and fills
		// them; the variables button is enabled only when engines exist. Setting the file text
		// fires validatePage, but no OK button exists yet, so the overridden setErrorMessage
		// ignores it.
		if (command != null) {
			if (command.headerFile != null) {
				Checkbox[0].setSelection(true);
				textBox[0][0].setEnabled(true);
				textBox[0][1].setEnabled(true);

				if (result == false) {
					varButton[0].setEnabled(true);
				}
				textBox[0][0].setText(command.headerFile);
				if (command.headerVars != null) {
					textBox[0][1].setText(command.headerVars);
				}
			}
			if (command.commandHeaderFile != null) {
				Checkbox[1].setSelection(true);
				textBox[1][0].setEnabled(true);
				textBox[1][1].setEnabled(true);

				if (result == false) {
					varButton[1].setEnabled(true);
				}
				textBox[1][0].setText(command.commandHeaderFile);
				if (command.commandHeaderVars != null) {
					textBox[1][1].setText(command.commandHeaderVars);
				}
			}
			if (command.commandFooterFile != null) {
				Checkbox[2].setSelection(true);
				textBox[2][0].setEnabled(true);
				textBox[2][1].setEnabled(true);

				if (result == false) {
					varButton[2].setEnabled(true);
				}
				textBox[2][0].setText(command.commandFooterFile);
				if (command.commandFooterVars != null) {
					textBox[2][1].setText(command.commandFooterVars);
				}
			}
			if (command.footerFile != null) {
				Checkbox[3].setSelection(true);
				textBox[3][0].setEnabled(true);
				textBox[3][1].setEnabled(true);

				if (result == false) {
					varButton[3].setEnabled(true);
				}
				textBox[3][0].setText(command.footerFile);
				if (command.footerVars != null) {
					textBox[3][1].setText(command.footerVars);
				}
			}
		}
        MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Exiting initFields() in ScriptSettingsDialog", 300, //$NON-NLS-1$
									 Thread.currentThread());
        
    }
    
	/**
	 * Adds one row's four cells in grid order; index is also stored on the checkbox so the shared
	 * anonymous listener can find its row.
	 */
	private void createInfoRow(Composite myComp, String text, int index) {
		
		MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Entering createInfoRow() in ScriptSettingsDialog", 300, //$NON-NLS-1$
									 Thread.currentThread());

		GridData grid_data;
		
		//adds check before the file name and variables
		Checkbox[index] = new Button(myComp, SWT.CHECK);
		Checkbox[index].setText(text);

		Checkbox[index].setData(new Integer(index));
		
		grid_data = new GridData();
		grid_data.horizontalIndent = 25;
		Checkbox[index].setLayoutData(grid_data);
		Checkbox[index].addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Unchecking disables the row's fields and button; checking enables the fields and
				// the button only when engines exist, then revalidates so the OK state follows the
				// new checkbox state.
				if (((Button)e.widget).getSelection() == false) {
					textBox[((Integer)((Button)e.widget).getData()).intValue()][0].setEnabled(false);
					textBox[((Integer)((Button)e.widget).getData()).intValue()][1].setEnabled(false);
					varButton[((Integer)((Button)e.widget).getData()).intValue()].setEnabled(false);
				} else {
					textBox[((Integer)((Button)e.widget).getData()).intValue()][0].setEnabled(true);
					textBox[((Integer)((Button)e.widget).getData()).intValue()][1].setEnabled(true);
					if (result == false) {
						varButton[((Integer)((Button)e.widget).getData()).intValue()].setEnabled(true);
					}
				}
				
				validatePage();
			}
		});
		
		
		//filename
		textBox[index][0] = CommonControls.createTextField(myComp, 1);
		((GridData)textBox[index][0].getLayoutData()).widthHint = 150;
		textBox[index][0].setEnabled(false);
		// Only the file-name field revalidates on typing; the variables field is not validated and
		// may stay empty.
		textBox[index][0].addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validatePage();
			}
		});

		textBox[index][1] = CommonControls.createTextField(myComp, 1);
		((GridData)textBox[index][1].getLayoutData()).widthHint = 150;
		textBox[index][1].setEnabled(false);
		


		// variables button
		varButton[index] = new Button(myComp, SWT.PUSH);
		varButton[index].setText(IStringConstants.VARIABLES_BUTTON_LABEL);
		grid_data = new GridData();
		varButton[index].setLayoutData(grid_data);
		varButton[index].setEnabled(false);
		// The dialog itself handles this button; widgetSelected works out which row it belongs to.
		varButton[index].addSelectionListener(this);

		
		MenuManagerPlugin.writeTrace(this.getClass().getName(),
												 "Exiting createInfoRow() in ScriptSettingsDialog", 300, //$NON-NLS-1$
												 Thread.currentThread());
	}	
	
	/**
	 * Stops at the first checked row with a blank trimmed file name, e.g. command header checked
	 * with "  " gives that checkbox's label followed by the validation message, and OK is
	 * disabled. The message is cleared only when the loop passes every row without returning.
	 */
	final void validatePage() {
		
		for (int i = 0; i < 4; i = i + 1) {
		
			if (Checkbox[i].getSelection() == true) {
				if (textBox[i][0].getText().trim().equals("")) {
					setErrorMessage(Checkbox[i].getText() +
						DialogResources.getString("ScriptSettingsDialog.FILENAME_VALIDATION_MSG")); //$NON-NLS-1$
					return;
				}
			}
			
			setErrorMessage(null);
						
		}
	}
      
    /**
     * Builds a fresh Command so unchecked rows leave their fields unset. Variables are tested
     * untrimmed but stored trimmed, so "  " is saved as an empty string, while an empty field
     * leaves the variables unset.
     */
    protected void okPressed() {
		MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Entering okPressed() in ScriptSettingsDialog", 300, Thread.currentThread()); //$NON-NLS-1$
        
		command = new Command();
		if (Checkbox[0].getSelection() == true) {
			command.headerFile = textBox[0][0].getText().trim();
			if (!textBox[0][1].getText().equals("")) { //$NON-NLS-1$
				command.headerVars = textBox[0][1].getText().trim();
			}
		}
		if (Checkbox[1].getSelection() == true) {
			command.commandHeaderFile = textBox[1][0].getText().trim();
			if (!textBox[1][1].getText().equals("")) { //$NON-NLS-1$
				command.commandHeaderVars = textBox[1][1].getText().trim();
			}
		}
		if (Checkbox[2].getSelection() == true) {
			command.commandFooterFile = textBox[2][0].getText().trim();
			if (!textBox[2][1].getText().equals("")) { //$NON-NLS-1$
				command.commandFooterVars = textBox[2][1].getText().trim();
			}
		}
		if (Checkbox[3].getSelection() == true) {
			command.footerFile = textBox[3][0].getText().trim();
			if (!textBox[3][1].getText().equals("")) { //$NON-NLS-1$
				command.footerVars = textBox[3][1].getText().trim();
			}
		}
        super.okPressed();
		MenuManagerPlugin.writeTrace(this.getClass().getName(),
									 "Exiting okPressed() in ScriptSettingsDialog", 300, //$NON-NLS-1$
									 Thread.currentThread());
    }
	 
	 
	 /**
	  * Sets the message and toggles OK only once the OK button exists; calls made while the dialog
	  * area is being built are dropped, and createContents validates again afterward.
	  */
	 public void setErrorMessage(String newMessage) {
	 	if (getButton(IDialogConstants.OK_ID) != null) {
	 		getButton(IDialogConstants.OK_ID).setEnabled(newMessage == null);
	 		super.setErrorMessage(newMessage);
	 	}
	 }
  
    /**
     * Returns the Command built in okPressed, or after a cancel the one set up by the constructor.
     */
    public Command getCommand() {
		return command;
	}
	
	/**
	 * Required by SelectionListener; default selection on the variables buttons does nothing.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	/**
	 * Opens the variable dialog for the row whose variables button was pressed.
	 */
	public void widgetSelected(SelectionEvent e) {
		// This listener is added only to the four variables buttons, so one branch matches and the
		// dialog writes into that row's variables field.
		SubVariableDialog dlg = null;
		
		if (e.widget.equals(varButton[0])) {
			dlg = new SubVariableDialog(((Button)e.widget).getShell(), textBox[0][1], 2);
		}
		else if (e.widget.equals(varButton[1])) {
			dlg = new SubVariableDialog(((Button)e.widget).getShell(), textBox[1][1], 2);
		}
		else if (e.widget.equals(varButton[2])) {
			dlg = new SubVariableDialog(((Button)e.widget).getShell(), textBox[2][1], 2);
		}
		else if (e.widget.equals(varButton[3])) {
			dlg = new SubVariableDialog(((Button)e.widget).getShell(), textBox[3][1], 2);
		}
		
		dlg.open();
		
	}
	
	/**
	 * The button bar exists only after super.createContents returns, so this validation is the
	 * first one able to set the OK button from the values initFields loaded.
	 */
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		validatePage();
		return control;
	}
	
}
