package com.ibm.tpf.subsystem.monitors;

import java.util.ResourceBundle;

import org.eclipse.rse.files.ui.widgets.SystemFileFilterStringEditPane;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * This is the TPFDumpFilterStringEditPane class which is used for
 *  custom specification for viewing a dump file.
 * 
 * The input fields will have the following extra criteria:
 * 
 * a) Processor wildcard name.
 * b) Complex wildcard name.
 * c) Date.
 * d) Dump type.
 * e) Program Name contains.
 * f) System Error text contains.
 * g) Terminal address.
 * h) Subsystem name.
 */

public class  TPFDumpFilterStringEditPane  extends SystemFileFilterStringEditPane
{
	private Text              processorID;
	private Text              complexName;
	private Text              date;
	private Text              dumpType;
	private Text              programName;
	private Text              sysError;
	private Text              terminalAddress;
	private Text              subSystemName;
	
	public TPFDumpFilterStringEditPane (Shell shell)
	{
		super(shell);
	}
	
	/**
	 * Builds eight labeled text fields in one column. Labels and tooltips come from keys such as
	 * "com.ibm.tpf.subsystem.monitors.filter.date.label". A missing key makes
	 * ResourceBundle.getString throw MissingResourceException.
	 */
	public Control createContents(Composite parent)
	{
		ResourceBundle rb = TPFMonitorsPlugin.getDefault().getResourceBundle();
		
		int nbrColumns = 1;
		Composite composite_prompts = SystemWidgetHelpers.createComposite(parent, nbrColumns);
		((GridLayout)composite_prompts.getLayout()).marginWidth = 0;
		
		//create 8 rows of input widgets

		String prefix = "com.ibm.tpf.subsystem.monitors.filter.", label = ".label", tooltip = ".tooltip";
		//processorID
		processorID = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "processorID" + label), rb.getString(prefix + "processorID" + tooltip));
		
		//complexName filter
		complexName = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "complexName" + label), rb.getString(prefix + "complexName" + tooltip));
		
		//date filter
		date = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "date" + label), rb.getString(prefix + "date" + tooltip));
		
		//dump type filter
		dumpType = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "dumpType" + label), rb.getString(prefix + "dumpType" + tooltip));
		
		//programName filter
		programName = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "programName" + label), rb.getString(prefix + "programName" + tooltip));
		
		//system error text filter
		sysError = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "sysError" + label), rb.getString(prefix + "sysError" + tooltip));
		
		//terminal address filter
		terminalAddress = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "terminalAddress" + label), rb.getString(prefix + "terminalAddress" + tooltip));
		
		//subsystem name filter
		subSystemName = SystemWidgetHelpers.createLabeledTextField(composite_prompts, null, rb.getString(prefix + "subSystemName" + label), rb.getString(prefix + "subSystemName" + tooltip));
				
		// Every field is first set to "*" and then overwritten from inputFilterString when there
		// is one, so a new filter starts out matching everything.
		resetFields();
		doInitializeFields();
		
		// set up event handling
		processorID.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		complexName.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		date.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		dumpType.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		programName.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		sysError.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		terminalAddress.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		subSystemName.addModifyListener(new ModifyListener() {public void modifyText(ModifyEvent e){validateStringInput();}});
		
		// The help context is attached to the parent, not to the returned composite.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "TPFdumpviewfilter");
		
		return composite_prompts;
	}
	
	/**
	 * Focus starts on the first field, which holds the first token of the filter string.
	 */
	public Control getInitialFocusControl()
	{
		return processorID;
	}
	
	/**
	 * Splits inputFilterString into eight ';'-separated tokens, in the order getFilterString
	 * writes them. Returns early when called before createContents has built the widgets. The
	 * string needs at least seven separators; with fewer, indexOf returns -1 and substring throws
	 * StringIndexOutOfBoundsException. Any extra separators end up in the subsystem name: for
	 * "*;C;*;*;*;*;*;S;X" it becomes "S;X".
	 */
	protected void doInitializeFields()
	{
		if (processorID == null)
			return;
		
		if (inputFilterString != null)
		{
			int prevLimitLoc;
			int limitLoc = inputFilterString.indexOf(';');
			processorID.setText(inputFilterString.substring
			                          (0, limitLoc));
			
			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			complexName.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));
			
			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			date.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));

			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			dumpType.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));
			
			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			programName.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));
			
			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			sysError.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));
			
			prevLimitLoc = limitLoc;
			limitLoc = inputFilterString.indexOf(';', limitLoc + 1);
			terminalAddress.setText(inputFilterString.substring
					(prevLimitLoc + 1, limitLoc));
			
			// the subsystem name is the remainder after the last separator
			subSystemName.setText(inputFilterString.substring
                         (limitLoc + 1));
		}
	}
	
	/**
	 * Requires the widgets to exist. A "*" in every field matches all dumps.
	 */
	protected void resetFields()
	{
		processorID.setText("*");
		complexName.setText("*");
		date.setText("*");
		dumpType.setText("*");
		programName.setText("*");
		sysError.setText("*");
		terminalAddress.setText("*");
		subSystemName.setText("*");
	}
	
	/**
	 * Return true if the fields as filled in constitute a complete and valid
	 *  filter string such that this pane should return true to isPageComplete
	 */
	protected boolean areFieldsComplete()
	{
		// verify every field exists and has a value
		if ((processorID != null) &&
			(complexName != null) &&
			(date != null) &&
			(dumpType != null) &&
			(programName != null) &&
			(sysError != null) &&
			(terminalAddress != null) &&
			(subSystemName != null))
				if ((processorID.getText().trim().length() > 0) && (processorID.getText().indexOf(';') < 0) &&
				    (complexName.getText().trim().length() > 0) && (complexName.getText().indexOf(';') < 0) &&
					(date.getText().trim().length() > 0) && (date.getText().indexOf(';') < 0) &&
					(dumpType.getText().trim().length() > 0) && (dumpType.getText().indexOf(';') < 0) &&
					(programName.getText().trim().length() > 0) && (programName.getText().indexOf(';') < 0) &&
					(sysError.getText().trim().length() > 0) && (sysError.getText().indexOf(';') < 0) &&
					(terminalAddress.getText().trim().length() > 0) && (terminalAddress.getText().indexOf(';') < 0) &&
					(subSystemName.getText().trim().length() > 0))
					//success
					return true;
				else
					return false;
			else
				return false;
	}
	    
	/**
	 *  Return a filter string from the state of this page.  This can be used
	 *  to take some action for other than property sheet invocations.
	 */
	public String getFilterString()
	{
		// if any fields are null return the input field setting, as
		//  we have not initialized.
		if ((processorID == null) ||
			(complexName == null) ||
			(date == null) ||
			(dumpType == null) ||
			(programName == null) ||
			(sysError == null) ||
			(terminalAddress == null) ||
			(subSystemName == null))
				return inputFilterString;
		else
		{	
			//get the trimmed values of the input fields
			String sProcessorID = processorID.getText().trim(),
				   sComplexName = complexName.getText().trim(),
			       sDate = date.getText().trim(),
			       sDumpType = dumpType.getText().trim(),
			       sProgramName = programName.getText().trim(),
			       sSysError = sysError.getText().trim(),
			       sTerminalAddress = terminalAddress.getText().trim();
			// No field may contain ';', or the string will not parse back into the same eight
			// tokens. An empty field gives an empty token, which areFieldsComplete rejects.
			String sSubSystemName = subSystemName.getText().trim();
			
			// Filter String format "PROCESSOR_ID;COMPLEX_NAME;DATE;DUMP_TYPE;PROGRAM_NAME;
			//                            SYSTEM_ERROR;TERMINAL_ADDR;SUBSYSTEM_NAME"
			// where:
			//		PROCESSOR_ID generic wildcard name of processor,
			//		COMPLEX_NAME generic wildcard name of complex,
			//		DATE is just that,
			//		DUMP_TYPE is the type of dump: 'TRANSACTION, DISK, USER',
			//		PROGRAM_NAME is the loadset or application name,
			//		SYSTEM_ERROR is an * or an integer SE value,
			//		TERMINAL_ADDR is the 4 or 8 character dump terminal or wildcard pattern name
			//		SUBSYSTEM_NAME is the name of the TPF Subsystem
			// The number of tokens stays fixed at 8 and must be filled.
			return sProcessorID + ";" +
			       sComplexName + ";" +
			       sDate  + ";" +
			       sDumpType  + ";" +
			       sProgramName + ";" +
			       sSysError + ";" +
			       sTerminalAddress + ";" + 
			       sSubSystemName;
		}
	}
    
    
	/**
	 * Perform error edit processing on the selected value.
	 * @return Error SystemMessage object to be rendered in error line at
	 * bottom of wizard, if any edit errors found.
	 */
	public SystemMessage verify()
	{
		// Always returns null. No field checks are made here; completeness is judged by
		// areFieldsComplete.
		errorMessage = null;
		// if there is a error control set focus to it
		Control controlInError = null;
		if ((errorMessage != null) && (controlInError != null))
			controlInError.setFocus();
		return errorMessage;

	}
}
