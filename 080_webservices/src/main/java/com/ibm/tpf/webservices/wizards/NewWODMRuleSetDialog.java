/*
 * Collects the settings of one rule set: a name, a version, a timeout and two lists of name/type
 * parameters, shown in an input table and an output table. Constructors store starting values
 * twice, once to fill the widgets in createDialogArea and once as the results the getters return.
 * Edits flow through modifyText and widgetSelected, which copy accepted values into the result
 * fields and then call checkMinInputOutput; that sets the title-area error message, and
 * updateOKButton enables OK only while no message is shown. Table rows are added or changed
 * through NewWODMRuleSetParameterDialog, and each table is kept in a result field as "name;type"
 * entries joined by commas.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This is a dialog to allow the user to create or edit a WebSphere Operational Decision 
 * Management Rule Set configuration. Contains controls to set rule set configuration data.
 */
public class NewWODMRuleSetDialog extends TitleAreaDialog implements ModifyListener, SelectionListener {

	private Text ruleSetNameTextField;
	private Text versionTextField;
	private Spinner timeoutSpinner;
	
	private Table inputParamsTable;
	private Button newInputButton;
	private Button editInputButton;
	private Button removeInputButton;
	
	private Table outputParamsTable;
	private Button newOutputButton;
	private Button editOutputButton;
	private Button removeOutputButton;
	
	/**
	 * Values used only to fill the widgets when the dialog area is built; nothing assigns them
	 * again after the constructor.
	 */
	private String initRuleSetName = null;
	private String initVersion = null;
	private String initTimeout = null;
	private String initInputParams = null;
	private String initOutputParams = null;
	
	/**
	 * Result values read by the getters; they start equal to the constructor arguments and are
	 * replaced only when an edit passes its check or a table changes, so an invalid field leaves
	 * the last accepted value here.
	 */
	private String ruleSetName = null;
	private String version = null;
	private String timeout = null;
	private String inputParams = null;
	private String outputParams = null;
	
	private boolean editing = false; // true when editing instead of creating
	
	/**
	 * Treats a string as valid (returns null) when it is blank after trimming or is exactly one
	 * character from A to Z or 0 to 9 after trimming; a null string, a lowercase letter such as "
	 * b ", or two characters such as "AB" get the plug-in message text instead.
	 */
	IInputValidator endpointValidator =
		new IInputValidator() {
			public String isValid(String s) {
				if ((s != null && s.trim().length() == 0) || (s != null && s.trim().length() == 1 && s.trim().matches("[A-Z0-9]"))) { //$NON-NLS-1$
					return null;
				}
				else {
					SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1157"); //$NON-NLS-1$
					return msg.getLevelOneText();
				}
			}
		};
			
	/**
	 * Standard constructor required for all SWT dialogs.
	 * @param shell
	 */
	public NewWODMRuleSetDialog(Shell shell)
    {
        super(shell);
    }
	
	/**
	 * Special constructor for create or edit. Must set initial values
	 * to populate fields when editing.
	 * @param shell
	 * @param ruleSetName
	 * @param version
	 * @param timeout
	 * @param inputParams
	 * @param outputParams
	 * @param isEditing
	 */
	public NewWODMRuleSetDialog(Shell shell, String ruleSetName, String version, String timeout, String inputParams, String outputParams, boolean isEditing)
    {
        this(shell, ruleSetName, version, timeout, inputParams, outputParams);
        // Set after the chained constructor so createDialogArea picks the edit title and message
        // instead of the create ones; nothing else in the dialog depends on it.
        editing = isEditing;
    }
	
	/**
	 * Special constructor for create or edit. Must set initial values
	 * to populate fields when editing.
	 * @param shell
	 * @param ruleSetName
	 * @param version
	 * @param timeout
	 * @param inputParams
	 * @param outputParams
	 */
	public NewWODMRuleSetDialog(Shell shell, String ruleSetName, String version, String timeout, String inputParams, String outputParams)
    {
        this(shell);
        // Both copies start the same: the init values fill the widgets, while the result copies
        // let the getters return the starting values for anything the user never touches.
        initRuleSetName = ruleSetName;
        initVersion = version;
        initTimeout = timeout;
        initInputParams = inputParams;
        initOutputParams = outputParams;      

        // initialize members
        this.ruleSetName = ruleSetName;
        this.version = version;
        this.timeout = timeout;
        this.inputParams = inputParams;
        this.outputParams = outputParams;      
        
    }
	
	/* (non-Javadoc)
    * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
    */
	protected Control createDialogArea(Composite parent) 
	{
		Composite main = CommonControls.createComposite(parent, 3);
		       
        if (!editing)
        {
	        setTitle(WebServicesWizardsResources.getString("NewWODMRuleSetDialog.title")); //$NON-NLS-1$
	        getShell().setText(WebServicesWizardsResources.getString("NewWODMRuleSetDialog.title")); //$NON-NLS-1$
	        setMessage(WebServicesWizardsResources.getString("NewWODMRuleSetDialog.msg")); //$NON-NLS-1$
        }
        else
        {
        	setTitle(WebServicesWizardsResources.getString("EditWODMRuleSetDialog.title")); //$NON-NLS-1$
	        getShell().setText(WebServicesWizardsResources.getString("EditWODMRuleSetDialog.title")); //$NON-NLS-1$
	        setMessage(WebServicesWizardsResources.getString("EditWODMRuleSetDialog.msg")); //$NON-NLS-1$
        }
        // createImage allocates a native image, which the dispose listener frees when the dialog
        // area is disposed, so the image lives as long as the controls that show it.
        final Image titleImage = TPFWebServicesPlugin.getDefault().getTPFImageDescriptor("wizban/wodm_rule_set_wizban.png").createImage(); //$NON-NLS-1$
        setTitleImage(titleImage);
        main.addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		titleImage.dispose();
        	}
        });
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewWODMRuleSetDialog.ruleSetName")); //$NON-NLS-1$
        ruleSetNameTextField = CommonControls.createTextField(main, 2);
        if (initRuleSetName != null)
        	ruleSetNameTextField.setText(initRuleSetName);
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.version"), 1); //$NON-NLS-1$
        versionTextField = CommonControls.createTextField(main, 2);
        if (initVersion != null)
        	versionTextField.setText(initVersion);
        
        CommonControls.createLabel(main, WebServicesWizardsResources.getString("NewTPFWODMRuleAppDefinitionWizard.ilr.timeout"), 1); //$NON-NLS-1$
    	// Built directly rather than through CommonControls, so it gets its own GridData spanning
    	// the two remaining columns of the three-column grid; values run from 0 to 60000 in steps
    	// of 1.
    	timeoutSpinner = new Spinner(main, SWT.BORDER);
        GridLayout nl = new GridLayout();
        timeoutSpinner.setLayout(nl);
        GridData gd = new GridData();
        gd.horizontalSpan = 2;
        timeoutSpinner.setLayoutData(gd);
        timeoutSpinner.setIncrement(1);
        timeoutSpinner.setMinimum(0);
        timeoutSpinner.setMaximum(60000);
        if (initTimeout != null)
        {
        	// Integer.valueOf throws NumberFormatException for text that is not a whole number,
        	// and the Spinner moves a value outside 0 to 60000 into that range, so a starting
        	// value of "70000" shows 60000 while getTimeout keeps returning "70000" until the
        	// spinner is changed.
        	timeoutSpinner.setSelection(Integer.valueOf(initTimeout).intValue());
        }
        else 
        {
        	timeoutSpinner.setSelection(0);
        	// With no starting timeout the result is set to match the displayed 0, so getTimeout
        	// returns "0" even if the spinner is never touched.
        	timeout = "0"; //$NON-NLS-1$
        }
        timeoutSpinner.setEnabled(true);
        // Spinner changes arrive in widgetSelected, which copies the spinner text into timeout.
        timeoutSpinner.addSelectionListener(this);
        
        Group inputParamsGroup = CommonControls.createGroup(main, WebServicesWizardsResources.getString("NewWODMRuleSetDialog.inputParams"), 3, 3); //$NON-NLS-1$

                
        // Create the composite to hold the table and buttons
        Composite mainComp = CommonControls.createComposite(inputParamsGroup, 2 );
        
        inputParamsTable = CommonControls.createTable(mainComp, 6 );
        gd = new GridData( GridData.FILL_BOTH );
        gd.verticalSpan = 3;
        inputParamsTable.setLayoutData( gd );
        inputParamsTable.addSelectionListener( this );        
        
        CommonControls.createTableColumn( 
        		inputParamsTable, 
        		WebServicesWizardsResources.getString("NewBEWODMObjectComposite.nameCol"),  //$NON-NLS-1$
        		120 );
        
        CommonControls.createTableColumn( 
        		inputParamsTable, 
        		WebServicesWizardsResources.getString("NewBEWODMObjectComposite.typeCol"), //$NON-NLS-1$
        		180 );

        // Create buttons to setup composite that they are in
        Composite buttonComposite = CommonControls.createComposite(mainComp, 1 );
        // The cast requires GridData layout data on the button column; it is kept from taking
        // extra width and spans three rows beside the table.
        GridData buttonCompositeLayout = (GridData)buttonComposite.getLayoutData();
        buttonCompositeLayout.grabExcessHorizontalSpace = false;
        buttonCompositeLayout.verticalSpan = 3;

        // Rows are parsed from the starting string before the buttons exist, which works because
        // populateTable only adds rows and does not touch the buttons.
        if (initInputParams != null)
        	populateTable(inputParamsTable, initInputParams);
        
      	newInputButton = CommonControls.createPushButton( buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.addButton"), true ); //$NON-NLS-1$
      	newInputButton.addSelectionListener( this );
      	
      	editInputButton = CommonControls.createPushButton( buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true ); //$NON-NLS-1$
      	editInputButton.addSelectionListener( this );
      	editInputButton.setEnabled( false );
      	  
      	removeInputButton = CommonControls.createPushButton( buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true ); //$NON-NLS-1$
      	removeInputButton.addSelectionListener( this );
      	removeInputButton.setEnabled( false );

        // The table's minimum width is three times the widest of the three buttons, with 50 as the
        // floor; for button widths 40, 45 and 60 the table gets at least 180 pixels. The same hint
        // is reused for the output table, whose buttons carry the same labels.
        int minimumWidthHint = Math.max( 50, newInputButton.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ).x );
        minimumWidthHint = Math.max( minimumWidthHint, editInputButton.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ).x );
        minimumWidthHint = Math.max( minimumWidthHint, removeInputButton.computeSize( SWT.DEFAULT, SWT.DEFAULT, true ).x );

        ((GridData)inputParamsTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
        // Set minimum height to allow the params table to fill out.
        ((GridData)inputParamsTable.getLayoutData()).minimumHeight = inputParamsTable.getItemHeight() * 10;

        // ---------------------------
        
        Group outputParamsGroup = CommonControls.createGroup(main, WebServicesWizardsResources.getString("NewWODMRuleSetDialog.outputParams"), 3, 3); //$NON-NLS-1$
        
        // Create the composite to hold the table and buttons
        Composite mainCompOutput = CommonControls.createComposite(outputParamsGroup, 2 );
        
        outputParamsTable = CommonControls.createTable(mainCompOutput, 6 );
        gd = new GridData( GridData.FILL_BOTH );
        gd.verticalSpan = 3;
        outputParamsTable.setLayoutData( gd );
        outputParamsTable.addSelectionListener( this );        
        
        CommonControls.createTableColumn( 
        		outputParamsTable, 
        		WebServicesWizardsResources.getString("NewBEWODMObjectComposite.nameCol"),  //$NON-NLS-1$
        		120 );
        
        CommonControls.createTableColumn( 
        		outputParamsTable, 
        		WebServicesWizardsResources.getString("NewBEWODMObjectComposite.typeCol"), //$NON-NLS-1$
        		180 );

        // Create buttons to setup composite that they are in
        Composite buttonCompositeOutput = CommonControls.createComposite(mainCompOutput, 1 );
        GridData buttonCompositeLayoutOutput = (GridData)buttonCompositeOutput.getLayoutData();
        buttonCompositeLayoutOutput.grabExcessHorizontalSpace = false;
        buttonCompositeLayoutOutput.verticalSpan = 3;
        
        if (initOutputParams != null)
        	populateTable(outputParamsTable, initOutputParams);
        
      	newOutputButton = CommonControls.createPushButton( buttonCompositeOutput, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.addButton"), true ); //$NON-NLS-1$
      	newOutputButton.addSelectionListener( this );
      	
      	editOutputButton = CommonControls.createPushButton( buttonCompositeOutput, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true ); //$NON-NLS-1$
      	editOutputButton.addSelectionListener( this );
      	editOutputButton.setEnabled( false );
      	  
      	removeOutputButton = CommonControls.createPushButton( buttonCompositeOutput, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true ); //$NON-NLS-1$
      	removeOutputButton.addSelectionListener( this );
      	removeOutputButton.setEnabled( false );

        ((GridData)outputParamsTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
        // Set minimum height to allow the params table to fill out.
        ((GridData)outputParamsTable.getLayoutData()).minimumHeight = outputParamsTable.getItemHeight() * 10;
      	
        // ---------------------------
        
        ruleSetNameTextField.addModifyListener(this);
        versionTextField.addModifyListener(this);
        
        // Setting the name again after the modify listener is attached makes modifyText run, which
        // stores a valid name and runs checkMinInputOutput; with empty tables this starts the
        // dialog with an error so OK begins disabled.
        ruleSetNameTextField.setText(initRuleSetName==null?"":initRuleSetName); //$NON-NLS-1$

        // Attaches the context help id to the whole dialog area.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(main, Resources.getHelpResourceString("newrulesetdef")); //$NON-NLS-1$
        
        Dialog.applyDialogFont(main);
       
        return main;
    }
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	protected Control createButtonBar(Composite parent) {
		// The superclass creates OK and Cancel here; until this call getButton returns null, which
		// is why updateOKButton checks for null when validation runs earlier from
		// createDialogArea.
		Control c = super.createButtonBar(parent);
		// OK starts enabled only if the validation run from createDialogArea left no error; then
		// updateOKButton keeps it current, driven by the validation in modifyText and widgetSelected.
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
	 * Parses "name;type" entries separated by commas into rows, trimming each part; for "id; int ,
	 * amt;double" it adds (id, int) and (amt, double). Blank entries and entries that do not split
	 * into exactly two parts are skipped, such as "a", "a;b;c" and "a;" (split drops the trailing
	 * empty part), while ";b" gives a row with an empty name.
	 */
	private void populateTable(Table table, String input)
	{
		if (table != null && input != null)
		{
			String[] nameTypePairs = input.split(",");
			if (nameTypePairs != null)
			{
				for (int i = 0; i < nameTypePairs.length; i++)
				{
					String curPair = nameTypePairs[i];
					if (curPair != null && curPair.trim().length() > 0)
					{
						curPair = curPair.trim();
						String[] parts = curPair.split(";");
					   
						if (parts != null && parts.length == 2)
						{ 
							TableItem ti = new TableItem(table, SWT.NULL);
							ti.setText(new String[]{parts[0].trim(), parts[1].trim()});
						
							table.redraw();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the reverse of populateTable's format with no spaces, for example
	 * "id;int,amt;double", and returns an empty string for an empty table. A name or type
	 * containing a comma or semicolon would be split differently if the string were parsed back.
	 */
	private String getParams(Table table)
	{
		StringBuffer buf = new StringBuffer();
		if (table != null)
		{
			TableItem[] tis = table.getItems();
			
			if (tis != null)
			{
				for (int i = 0; i < tis.length; i++)
				{
					TableItem curTI = tis[i];
					
					if (curTI != null)
					{
						if (buf.length() > 0)
							buf.append(",");
						
						buf.append(curTI.getText(0));
						buf.append(";");
						buf.append(curTI.getText(1));
					}
				}
			}
		}
		
		return buf.toString();
	}

	/**
	 * Called after each add, edit or remove on the input table so getInputParams matches the rows
	 * shown; selecting rows alone does not call it.
	 */
	private void resetInputParams()
	{
		inputParams = getParams(inputParamsTable);
	}
	
	private void resetOutputParams()
	{
		outputParams = getParams(outputParamsTable);
	}
	
	/**
	 * Runs the checks in a fixed order and shows only the first failure: no input row, no output
	 * row, a blank name or one over 64 characters, then a version not of the form digits.digits.
	 * The error is cleared only when all of them pass.
	 */
	private void checkMinInputOutput()
	{
		// An empty input table is reported before anything else, so a new rule set shows this
		// message even while the name is still blank.
		if (inputParamsTable.getItems() != null && inputParamsTable.getItems().length == 0)
		{
			setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1170").getLevelOneText()); //$NON-NLS-1$
		}
		else if (outputParamsTable.getItems() != null && outputParamsTable.getItems().length == 0)
		{
			setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1171").getLevelOneText()); //$NON-NLS-1$
		}
		else if (ruleSetNameTextField.getText().trim().length() < 1 || ruleSetNameTextField.getText().length() > 64)
		{
			setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1164").getLevelOneText()); //$NON-NLS-1$
		}
		else if (versionTextField.getText() != null && versionTextField.getText().trim().length() > 0 && !versionTextField.getText().matches("\\d+[.]\\d+")) //$NON-NLS-1$
		{
			// The regex is matched against the untrimmed text, so " 1.2" fails although the blank
			// check lets it through; "1.0" and "10.25" pass, "1" and "1.2.3" fail, and an empty
			// field passes because getVersion supplies 1.0.
			setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1165").getLevelOneText()); //$NON-NLS-1$
		}	
		else
		{
			setErrorMessage(null);
		}
		
		// Runs after every branch so the OK button follows whichever message is now set.
		updateOKButton();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent)
	 */
	public void modifyText(ModifyEvent e) 
	{		
		// The check for the edited field runs first: on failure it shows its own message and
		// returns before the other checks, and on success it stores the trimmed text, so
		// ruleSetName and version only ever take text that passed.
		if (e != null && e.widget != null)
		{
			if (e.widget == ruleSetNameTextField)
			{
				if (ruleSetNameTextField.getText().trim().length() < 1 || ruleSetNameTextField.getText().length() > 64)
				{
					setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1164").getLevelOneText()); //$NON-NLS-1$
					updateOKButton();
					return;
				}
				else
				{
					ruleSetName = ruleSetNameTextField.getText().trim();
					// Clearing is provisional; checkMinInputOutput below runs every check again
					// and can put back a table or version message.
					setErrorMessage(null);
				}
			}
			else if (e.widget == versionTextField)
			{
				if (versionTextField.getText() != null && versionTextField.getText().trim().length() > 0 && !versionTextField.getText().matches("\\d+[.]\\d+")) //$NON-NLS-1$
				{
					setErrorMessage(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1165").getLevelOneText()); //$NON-NLS-1$
					updateOKButton();
					return;
				}
				else
				{
					// A passing non-blank version has no surrounding spaces, so trimming only
					// changes blank text, which becomes an empty string and later the 1.0 default.
					version = versionTextField.getText().trim();
					setErrorMessage(null);
				}
			}
			
			checkMinInputOutput();
			updateOKButton();
		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent arg0) {
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e != null && e.widget != null)
		{
			if (e.widget == timeoutSpinner)
			{
				// The spinner text is the shown number, so timeout stays a decimal string within 0
				// to 60000.
				timeout = timeoutSpinner.getText().trim();
			}
			else if (e.widget == newInputButton)
			{
				NewWODMRuleSetParameterDialog d = new NewWODMRuleSetParameterDialog(newInputButton.getShell());
				if (d.open() == Window.OK)
				{
					TableItem ti = new TableItem(inputParamsTable, SWT.NULL);
					ti.setText(new String[]{d.getParamName(), d.getParamType()});
					
					inputParamsTable.redraw();
				}
				// Recomputed even when the parameter dialog is cancelled, which just rewrites the
				// same string.
				resetInputParams(); 
			}
			else if (e.widget == editInputButton)
			{
				// Edits only the first selected row; the edit button is enabled only when exactly
				// one row is selected.
				TableItem[] tis = inputParamsTable.getSelection();
				if (tis != null && tis.length > 0)
				{
					TableItem ti = tis[0];
					// The parameter dialog is seeded with the row's name and type and opened in
					// edit mode; its getters supply the values written back to the row.
					NewWODMRuleSetParameterDialog d = new NewWODMRuleSetParameterDialog(editInputButton.getShell(), ti.getText(0), ti.getText(1), true /*editing*/);
					if (d.open() == Window.OK)
					{
						ti.setText(new String[]{d.getParamName(), d.getParamType()});
						inputParamsTable.redraw();
					}
					resetInputParams();
				}
			}
			else if (e.widget == removeInputButton)
			{
				// Removes every selected row at once. Programmatic selection changes send no
				// selection event, so the edit and remove buttons are disabled here rather than by
				// the table branch below.
				inputParamsTable.remove(inputParamsTable.getSelectionIndices());
				inputParamsTable.setSelection(-1);
				editInputButton.setEnabled(false);
				removeInputButton.setEnabled(false);
				resetInputParams();
			}
			else if (e.widget == newOutputButton)
			{
				NewWODMRuleSetParameterDialog d = new NewWODMRuleSetParameterDialog(newOutputButton.getShell());
				if (d.open() == Window.OK)
				{
					TableItem ti = new TableItem(outputParamsTable, SWT.NULL);
					ti.setText(new String[]{d.getParamName(), d.getParamType()});
					
					outputParamsTable.redraw();
				}
				resetOutputParams(); 
			}
			else if (e.widget == editOutputButton)
			{
				TableItem[] tis = outputParamsTable.getSelection();
				if (tis != null && tis.length > 0)
				{
					TableItem ti = tis[0];
					NewWODMRuleSetParameterDialog d = new NewWODMRuleSetParameterDialog(editOutputButton.getShell(), ti.getText(0), ti.getText(1), true /*editing*/);
					if (d.open() == Window.OK)
					{
						ti.setText(new String[]{d.getParamName(), d.getParamType()});
						outputParamsTable.redraw();
					}
					resetOutputParams();
				}
			}
			else if (e.widget == removeOutputButton)
			{
				outputParamsTable.remove(outputParamsTable.getSelectionIndices());
				outputParamsTable.setSelection(-1);
				editOutputButton.setEnabled(false);
				removeOutputButton.setEnabled(false);
				resetOutputParams();
			}
			else if (e.widget == inputParamsTable)
			{
				// Edit needs exactly one selected row because it works on a single item; remove
				// accepts any number of rows.
				editInputButton.setEnabled(inputParamsTable.getSelectionCount() == 1);
				removeInputButton.setEnabled(inputParamsTable.getSelectionCount() > 0);
			}
			else if (e.widget == outputParamsTable)
			{
				editOutputButton.setEnabled(outputParamsTable.getSelectionCount() == 1);
				removeOutputButton.setEnabled(outputParamsTable.getSelectionCount() > 0);
			}
			
			// Every selection, including spinner changes, reruns all checks so the empty-table
			// messages appear or clear as rows are added and removed.
			checkMinInputOutput();
			updateOKButton();
		}
	}
	
	/**
	 * Returns the last name that passed the 1 to 64 character check, trimmed, or the constructor
	 * value if none did.
	 */
	public String getRuleSetName()
    {
		return ruleSetName;
    }
	
	/**
	 * Returns the version or the default 1.0
	 * @return
	 */
	public String getVersion()
    {
		// Blank or missing versions are replaced by 1.0 and the default is stored back, so later
		// calls return the same string.
		if (version == null || version.trim().length() == 0)
			version = "1.0"; //$NON-NLS-1$
		return version;
    }

	/**
	 * Returns the starting string until the spinner changes; null before the dialog area is built
	 * if no starting timeout was given.
	 */
	public String getTimeout()
    {
	   return timeout;
    }
	
	/**
	 * The comma-joined input rows, or the constructor string untouched until an add, edit or
	 * remove on the input table.
	 */
	public String getInputParams()
	{
		return inputParams;
	}
	/**
	 * The comma-joined output rows, or the constructor string untouched until an add, edit or
	 * remove on the output table.
	 */
	public String getOutputParams()
	{
		return outputParams;
	}
}
