/*
 * Collects the settings for a dispatch adapter: a name and description, a transport (a queue, or a
 * custom program with parameters) and an output format (none, CBE, or a custom formatting
 * program). Every text field's modify listener, and every change to which fields are enabled,
 * calls setPageComplete(isPageComplete()). isPageComplete therefore both decides whether the page
 * is complete and posts the first validation error. createControl must run before any getter or
 * setter, because the widgets exist only after it. The setters let callers preload values, and
 * each one revalidates the page.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewTPFBusinessEventsDispatchAdapterWizardPage extends WizardPage {

	
	// ui widgets
	private String defaultMsg = WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.default.msg"); //$NON-NLS-1$
	private Text adapterNameTextField;
	private Text adapterDescTextField;
	/**
	 * Transport radios. createControl selects the queue transport at start, and updateEnabledState
	 * enables only the chosen transport's fields.
	 */
	private Button transportTypeMQButton;
	private Button transportTypeCustomButton;
	private Text mqQueueNameTextField;
	private Text customProgNameTextField;
	private Text customProgParametersTextField;
	
	/**
	 * Format radios. None is selected at start, and only the custom choice enables
	 * customFormatProgramNameField.
	 */
	private Button noneFormatButton;
	private Button cbeFormatButton;
	private Button customFormatButton;
	private Text customFormatProgramNameField;
		
	/**
	 * The title always comes from resources, whatever pageName is, and no image is set here. The
	 * wizard sets one later with setImageDescriptor.
	 */
	protected NewTPFBusinessEventsDispatchAdapterWizardPage(String pageName) {
		this(pageName, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.title"), null); //$NON-NLS-1$
	}
	
	public NewTPFBusinessEventsDispatchAdapterWizardPage(String pageName,
		    String title,
		    ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);	
	}
	
	public void createControl(Composite parent) 
	{
		Composite scrollComp = CommonControls.createScrollableComposite(parent); //we need it scrollable
		
		Composite mainComp = CommonControls.createComposite(scrollComp, 3);
		
		// adapter properties
		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.adapter.label")); //$NON-NLS-1$
		
		adapterNameTextField = CommonControls.createTextField(mainComp, 2);
		// Each text field revalidates on every edit, so completion and the error line follow the
		// current text.
		adapterNameTextField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.adapter.desc")); //$NON-NLS-1$
		
		adapterDescTextField = CommonControls.createTextField(mainComp, 2);
		adapterDescTextField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		
		// transport type
		Group transportTypeGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.adapter.transportType"), 3, 3); //$NON-NLS-1$
		
		transportTypeMQButton = CommonControls.createRadioButton(transportTypeGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.websphereMQ"), 3); //$NON-NLS-1$
		CommonControls.indent(CommonControls.createLabel(transportTypeGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.queueName"), 1), 20); //$NON-NLS-1$
		mqQueueNameTextField = CommonControls.createTextField(transportTypeGroup, 2);
		mqQueueNameTextField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		// Choosing either transport radio enables its own fields and disables the other's through
		// updateEnabledState.
		transportTypeMQButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();
			}
		});
		// A selection set in code fires no selection event, so the matching enabled state comes
		// from the updateEnabledState call near the end of createControl.
		transportTypeMQButton.setSelection(true);

		transportTypeCustomButton = CommonControls.createRadioButton(transportTypeGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.custom"), 3); //$NON-NLS-1$
		CommonControls.indent(CommonControls.createLabel(transportTypeGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.programname"), 1), 20); //$NON-NLS-1$
		customProgNameTextField = CommonControls.createTextField(transportTypeGroup, 2);
		customProgNameTextField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		CommonControls.indent(CommonControls.createLabel(transportTypeGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.params"), 1), 20); //$NON-NLS-1$
		customProgParametersTextField = CommonControls.createTextField(transportTypeGroup, 2);
		customProgParametersTextField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		transportTypeCustomButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();
			}
		});
		
		// format type
		Group formatGroup = CommonControls.createGroup(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.format"), 3, 3); //$NON-NLS-1$
		noneFormatButton = CommonControls.createRadioButton(formatGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.noFormatting"), 3); //$NON-NLS-1$
		cbeFormatButton = CommonControls.createRadioButton(formatGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.cbe"), 3); //$NON-NLS-1$
		customFormatButton = CommonControls.createRadioButton(formatGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.custom")); //$NON-NLS-1$
		// Only the custom format radio has a listener. SWT also notifies a radio when it loses its
		// selection, so choosing none or CBE still reaches updateEnabledState through this button.
		customFormatButton.addSelectionListener(new SelectionListener() {
			public void widgetDefaultSelected(SelectionEvent e) {}

			public void widgetSelected(SelectionEvent e) {
				updateEnabledState();
			}
		});
		noneFormatButton.setSelection(true);
		
		CommonControls.createLabel(formatGroup, WebServicesWizardsResources.getString("NewTPFBusinessEventsDispatchAdapterWizard.page.programname")); //$NON-NLS-1$
		customFormatProgramNameField = CommonControls.createTextField(formatGroup, 1);
		customFormatProgramNameField.addModifyListener(new ModifyListener() {			
			public void modifyText(ModifyEvent e) {
				setPageComplete(isPageComplete());
			}}
		);
		
		// This must run after every widget exists, because updateEnabledState reads all the
		// toggled buttons and fields. It also runs the first validation, which on an empty page
		// posts the name error.
		updateEnabledState();
		
		// JFace shows an error message in place of this one, so the prompt appears only once no
		// error is set.
		setMessage(defaultMsg);
		setControl(mainComp);
		
		// add context sensitive help information to the main composite
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString("newbusevtdis")); 		
	}
	
	/**
	 * Enables each dependent field only while its radio is selected. For example, choosing the
	 * custom transport enables program name and parameters and disables the queue field. It then
	 * revalidates, because isPageComplete skips the checks for unselected options.
	 */
	private void updateEnabledState()
	{
		mqQueueNameTextField.setEnabled(transportTypeMQButton.getSelection());
		customProgNameTextField.setEnabled(transportTypeCustomButton.getSelection());
		customProgParametersTextField.setEnabled(transportTypeCustomButton.getSelection());
		customFormatProgramNameField.setEnabled(customFormatButton.getSelection());
		
		setPageComplete(isPageComplete());
	}
	
	/**
	 * Getters read the live widget on each call, so they need createControl to have run.
	 */
	public String getAdapterName() 
	{
		return adapterNameTextField.getText().trim();
	}

	/**
	 * SWT's setText fires the modify listener, so each setter revalidates the page. SWT rejects a
	 * null argument.
	 */
	public void setAdapterName(String name) {
		adapterNameTextField.setText(name);
	}
	
	public String getAdapterDesc() 
	{
		return adapterDescTextField.getText().trim();
	}

	public void setAdapterDesc(String desc) {
		adapterDescTextField.setText(desc);
	}
	
	/**
	 * False means the queue transport, since the two transport radios are always set as a pair.
	 */
	public boolean isCustomTransportType()
	{
		return transportTypeCustomButton.getSelection();
	}
	
	/**
	 * Radios set in code send no selection event and do not clear their siblings. So both radios
	 * are set explicitly, and updateEnabledState is called directly to refresh enabling and
	 * validation.
	 */
	public void setTransportType(boolean isCustom)
	{
		if (isCustom)
		{
			transportTypeCustomButton.setSelection(true);
			transportTypeMQButton.setSelection(false);
		}
		else
		{
			transportTypeMQButton.setSelection(true);
			transportTypeCustomButton.setSelection(false);
		}
		updateEnabledState();
	}
	
	// 1 = no formatting, 2 = CBE, anything else = custom
	public void setFormatType(int type)
	{
		// Every branch sets all three radios, because SWT does not clear sibling radios set from
		// code. For example, type 0 selects custom and clears none and CBE.
		if (type == 1)
		{
			noneFormatButton.setSelection(true);
			cbeFormatButton.setSelection(false);
			customFormatButton.setSelection(false);
		}
		else if (type == 2)
		{
			noneFormatButton.setSelection(false);
			cbeFormatButton.setSelection(true);
			customFormatButton.setSelection(false);
		}
		else
		{
			noneFormatButton.setSelection(false);
			cbeFormatButton.setSelection(false);
			customFormatButton.setSelection(true);
		}
		updateEnabledState();
	}
	
	public String getQueueName()
	{
		return mqQueueNameTextField.getText().trim();
	}
	
	public void setQueueName(String queueName)
	{
		mqQueueNameTextField.setText(queueName);
	}
	
	public String getCustomProgName()
	{
		return customProgNameTextField.getText().trim();
	}
	
	public void setCustomProgName(String progName)
	{
		customProgNameTextField.setText(progName);
	}
	
	public String getCustomProgParams()
	{
		return customProgParametersTextField.getText().trim();
	}
	
	public void setCustomProgParams(String params)
	{
		customProgParametersTextField.setText(params);
	}
	
	/**
	 * No getter exists for the custom format. It is the case where isFormatNONE and isFormatCBE
	 * both return false.
	 */
	public boolean isFormatNONE()
	{
		return noneFormatButton.getSelection();
	}
	
	public boolean isFormatCBE()
	{
		return cbeFormatButton.getSelection();
	}
	
	public String getCustomFormatTypeProgName()
	{
		// Returned trimmed, like the other getters.
		return customFormatProgramNameField.getText().trim();
	}
	
	public void setCustomFormatTypeProgName(String progName)
	{
		customFormatProgramNameField.setText(progName);
	}

	/**
	 * Checks run in a fixed order, and only the first failure's message is shown. Limits: name
	 * 1-16 and not blank, description 0-256, MQ queue 1-48, custom program 1-4 and its parameters 0-256, custom
	 * format program 1-4. The transport and format limits apply only when that option is selected.
	 * Lengths count untrimmed text, so " AB " is 4 long although getAdapterName returns "AB".
	 */
	public boolean isPageComplete() {
		// For example, a 17-character name, or one made only of spaces, fails here. The null check
		// returns false before createControl has built the widgets, so the later checks never read
		// unbuilt fields.
		if (adapterNameTextField == null || adapterNameTextField.getText().trim().length() == 0 || adapterNameTextField.getText().length() > 16)
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1130"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
			return false;
		}
		// An empty description passes; only one longer than 256 characters fails.
		if (adapterDescTextField == null || adapterDescTextField.getText().length() > 256)
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1131"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
			return false;
		}
		// With the queue transport chosen, an empty queue or one of 49 characters fails. With the
		// custom transport chosen this check is skipped, whatever the queue field holds.
		if (transportTypeMQButton.getSelection() && (mqQueueNameTextField.getText().length() == 0 || mqQueueNameTextField.getText().length() > 48))
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1132"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
			return false;
		}
		if (transportTypeCustomButton.getSelection())
		{
			// For example, "ABCD" passes and "ABCDE" fails. The parameters are checked only after
			// the program name passes.
			if (customProgNameTextField.getText().length() == 0 || customProgNameTextField.getText().length() > 4)
			{
				SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1133"); //$NON-NLS-1$
				setErrorMessage(msg.getLevelOneText());
				return false;
			}
			if (customProgParametersTextField.getText().length() > 256)
			{
				SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1134"); //$NON-NLS-1$
				setErrorMessage(msg.getLevelOneText());
				return false;
			}
		}
		// This runs after the transport checks, so when both the transport and the custom format
		// are invalid, only the transport error shows.
		if (customFormatButton.getSelection() && (customFormatProgramNameField.getText().length() == 0 || customFormatProgramNameField.getText().length() > 4))
		{
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1135"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
			return false;
		}

		// default state
		setErrorMessage(null);
		return true;
	}
}
