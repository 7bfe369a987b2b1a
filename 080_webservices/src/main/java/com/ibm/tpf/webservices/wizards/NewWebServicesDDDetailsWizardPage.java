package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.IWebServicesConstants;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWSDLContent;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;

import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Collects the service URI, wrapper program, description, SOAP handlers, SOAP versions and
 * operations for a new deployment descriptor. Every modify, selection and check event comes back
 * here and re-runs the page validation.
 */
public class NewWebServicesDDDetailsWizardPage extends WizardPage implements Listener, ICheckStateListener
{

	protected String defaultMsg = null;
	private Text wsURIText;
	private Text wrapperProgram;
	private Text description;
	private Button useDefaultSOAPVersionButton;
	private Button useCustomSOAPVersionButton;
	private CheckboxTableViewer applicableSOAPVersions;
	private Button verifySOAPHeader;
	private TextListComposite operations;
	private SOAPMessageHandlerTable msgHandlerTable;
	/**
	 * Loaded once and shared by all instances. Both operation-name checks look for null before
	 * reading its text.
	 */
	private static SystemMessage invalidOperationMsg = 
		TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1106");


	/**
	 * Constructor
	 * @param pageName The associated page name.
	 */
	public NewWebServicesDDDetailsWizardPage(String pageName) {

		this(pageName, WebServicesWizardsResources.getString(
			 "NewWSDeploymentDescriptorWizard.page.title"), null);
	} // end NewWebServicesDDDetailsWizardPage()

	/**
	 * Constructor
	 * @param pageName The associated page name.
	 * @param title The title associated with this wizard.
	 * @param titleImage The image associated with this wizard.
	 */
	public NewWebServicesDDDetailsWizardPage(String pageName, String title,
											 ImageDescriptor titleImage) {

		super(pageName, title, titleImage);
		defaultMsg = 
			WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.page.default.msg");
	} // end NewWebServicesDDDetailsWizardPage()

	/**
	 * Creates the main composite for this wizard's user interface.
	 * @param parent The parent composite.
	 */
	public void createControl(Composite parent) {

		Composite mainComp = CommonControls.createScrollableComposite(
			parent);
		createServiceInfoComposite(mainComp);
		createSOAPProcessingComposite(mainComp);
		createOperationsComposite(mainComp);
		setMessage(defaultMsg);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp,
			Resources.getHelpResourceString("newproviderdd"));
		// The page control must be the scrolled wrapper around mainComp, not mainComp itself, so
		// that scrolling works inside the wizard dialog.
		ScrolledComposite scrollComp = (ScrolledComposite)CommonControls
			.getParentScrolledComposite(mainComp);
		setControl(scrollComp);
		CommonControls.activateScrollListeners(scrollComp, mainComp);
	} // end createControl()

	/**
	 * Creates the top portion of this wizard which pertains to the general
	 * webservice info.
	 * @parm parent The parent composite.
	 */
	protected void createServiceInfoComposite(Composite parent) {

		Composite wsComp = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(wsComp, WebServicesWizardsResources.getString(
			"NewWSDeploymentDescriptorWizard.Webservice.URI"));
		wsURIText = CommonControls.createTextField(wsComp, 1);
		// A text change falls into the last branch of handleEvent, so the whole page is validated
		// again on each keystroke.
		wsURIText.addListener(SWT.Modify, this);
		CommonControls.createLabel(wsComp, getWrapperProgramLabel());
		wrapperProgram = CommonControls.createTextField(wsComp, 1);
		wrapperProgram.addListener(SWT.Modify, this);
		CommonControls.createLabel(wsComp, WebServicesWizardsResources.getString(
			"NewWSDeploymentDescriptorWizard.Webservice.description"));
		description = CommonControls.createTextField(wsComp, 1);
		description.addListener(SWT.Modify, this);
	} // end createServiceInfoComposite()

	/**
	 * Creates the middle portion of this wizard which pertains to the SOAP
	 * message handling.
	 * @parm parent The parent composite.
	 */
	protected void createSOAPProcessingComposite(Composite parent) {

		//Create the first twistie. This will contain the SOAP
		//msg handler table.
		Composite soapProcessingTwistie = CommonControls.createTwistieComposite
			(parent, WebServicesWizardsResources.getString(
				 "NewWSDeploymentDescriptorWizard.SOAP.Processing.MsgHander.Group.name"), 
			 1, expandSOAPSection());
		CommonControls.createLabel(soapProcessingTwistie,
			 WebServicesWizardsResources.getString(
				"NewWSDeploymentDescriptorWizard.SOAP.Processing.msg.handler.label"));
		//Create the message handler table
		msgHandlerTable = new SOAPMessageHandlerTable(parent.getShell(), this);
		msgHandlerTable.createContent(soapProcessingTwistie);
		//Create the checkbox used to enable the verifyHeaders capability.
		verifySOAPHeader = CommonControls.createCheckbox(soapProcessingTwistie,
			WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.verify.SOAP.header.label"));
		GridData data = (GridData)verifySOAPHeader.getLayoutData();
		data.horizontalIndent = 10;
		// Starts disabled. handleEvent enables it only while at least one SOAP message handler is
		// defined.
		verifySOAPHeader.setEnabled(false);
		//Create the second twistie. This will contain the version of the
		//SOAP protocol applicable for the service (port) exposed by this
	    //DD.
		Composite soapVersionTwistie = CommonControls.createTwistieComposite
			(parent, WebServicesWizardsResources.getString(
			 "NewWSDeploymentDescriptorWizard.SOAP.Processing.SOAP.Versions.Group.name"), 1, expandSOAPSection());
		CommonControls.createLabel(soapVersionTwistie, 
			WebServicesWizardsResources.getString(
				"NewWSDeploymentDescriptorWizard.SOAP.Processing.SOAP.version.label"));
		useDefaultSOAPVersionButton = CommonControls.createRadioButton
			(soapVersionTwistie, WebServicesWizardsResources
			 .getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.SOAP.default.version.label"));
		useCustomSOAPVersionButton = CommonControls.createRadioButton
			(soapVersionTwistie, WebServicesWizardsResources
			 .getString("NewWSDeploymentDescriptorWizard.SOAP.Processing.SOAP.custom.version.label"));
		Composite soapVersionComp = 
			CommonControls.createComposite(soapVersionTwistie, 1, true);
		applicableSOAPVersions = 
			CommonControls.createCheckboxTable(soapVersionComp);
		// The table elements are the SOAP_VERSIONS entries. isPageComplete and
		// getApplicableSOAPVersions cast them to String and compare them with names such as
		// "SOAP1.1", so they must be Strings.
		applicableSOAPVersions.add(IWebServicesConstants.SOAP_VERSIONS);
		applicableSOAPVersions.addCheckStateListener(this);
		// Custom is selected before the selection listeners are attached, so no event fires here.
		// That is why the table's enabled state is set directly just below.
		useCustomSOAPVersionButton.setSelection(true);
		useDefaultSOAPVersionButton.addListener(SWT.Selection, this);
		useCustomSOAPVersionButton.addListener(SWT.Selection, this);
		applicableSOAPVersions.getTable().setEnabled
			(useCustomSOAPVersionButton.getSelection());
	} // end createSOAPProcessingComposite()

	/**
	 * Creates the lower portion of this wizard which pertains to the service
	 * exposed by this DD.
	 * @parm parent The parent composite.
	 */
	protected void createOperationsComposite(Composite parent) {

		//Create the third twistie. This will contain the
		//operations exposed by the WS that this DD enables.
		Composite soapProcessingTwistie = CommonControls.createTwistieComposite
			(parent, WebServicesWizardsResources.getString(
				"NewWSDeploymentDescriptorWizard.Operations.Group.label"), 1, true);
		CommonControls.createLabel(soapProcessingTwistie,
			 WebServicesWizardsResources.getString(
				 "NewWSDeploymentDescriptorWizard..Operations.list.label"));
		//Create operations
		operations = new TextListComposite(this, "", true, false,
			new IInputValidator() {
				// Rejects a blank name or one longer than 128 characters, the same limit
				// handleEvent applies while typing. If the message cannot be loaded, the input is
				// accepted.
				public String isValid(String newText) {
					if (newText == null || newText.trim().length() == 0)
					{
						if (invalidOperationMsg != null)
						{
						   return invalidOperationMsg.getLevelOneText();							
						}
					}
					else
					{
						if (newText.length() > 128)
						{
							if (invalidOperationMsg != null)
							{
                                return invalidOperationMsg.getLevelOneText();								
							}						  
						}
					}					
					return null;
				}
			}
		);
		operations.createControl(soapProcessingTwistie);
	} // end createOperationsComposite()

	/**
	 * Checks if the wizard page can be completed.
	 * @return boolean indicating if the page can be completed.
	 */
	public boolean isPageComplete() {

		// The checks run in a fixed order and stop at the first failure. Each failure sets the
		// page error message through setErrorCondition, so this method also changes the UI and is
		// not a pure query.
		boolean isComplete = true;
		//Ensure that the service URI is not null, not empty and not too long.
		String uri = wsURIText.getText();
		// The URI is required and may be 1 to 512 characters long.
		if (uri == null || uri.length() == 0 || uri.length() > 512) {
			isComplete = setErrorCondition(TPFWebServicesPlugin.getDefault().
				getPluginMessage("TPFVAL1102"));
		}
		//Ensure that the wrapper program is valid.
		if (isComplete) {
			String progName = wrapperProgram.getText();
			isComplete = validateWrapperProg(progName);
			if (isComplete) {
				//Ensure that the description is not too long.
				String desc = description.getText();
				// The description is optional but limited to 256 characters.
				if (desc != null && desc.length() > 0) {
					if (desc.length() > 256) {
						isComplete = setErrorCondition(TPFWebServicesPlugin.getDefault().
							getPluginMessage("TPFVAL1105"));
					}
				}
				if (isComplete && useCustomSOAPVersionButton.getSelection()) {
					Object[] selectedSOAPVersions = applicableSOAPVersions.getCheckedElements();
					//The user must select at least one SOAP protocol.
					if (selectedSOAPVersions == null || selectedSOAPVersions.length == 0) {
						isComplete = setErrorCondition(TPFWebServicesPlugin.getDefault().
						getPluginMessage("TPFVAL1103"));
					} else if ((selectedSOAPVersions.length != IWebServicesConstants.SOAP_VERSIONS.length)) {
						boolean soap1_1 = false;
						boolean bp1_1 = false;
						for (int i = 0; i<selectedSOAPVersions.length; i++) {
							String soapVer = (String)selectedSOAPVersions[i];
							if (soapVer.equals("SOAP1.1")) {
								soap1_1 = true;
							} else if (soapVer.equals("BP1.1_SSBP1.0")) {
								bp1_1 = true;
							}
						}
						//You cannot have both SOAP1.1 and SSBP1.0 applicable to the same port.
						if (soap1_1 && bp1_1) {
							isComplete = setErrorCondition(TPFWebServicesPlugin.getDefault().
							getPluginMessage("TPFVAL1104"));
						}
					} else {
						//Special case: all versions cannot be applicable at once.
						isComplete = setErrorCondition(TPFWebServicesPlugin.getDefault().
							getPluginMessage("TPFVAL1104"));
					}
				}
			}
		}

		// The error message is cleared only when every check has passed.
		if (isComplete) {
			setErrorMessage(null);
		}

		return isComplete;
	} // end isPageComplete()

	/**
	 * Handles the receipt of events on the wizard page.
	 * @parm event The associated event object.
	 */
	public void handleEvent(Event event) {

		// Handler table events only enable or disable the header-verification checkbox, which is
		// cleared when disabled. They do not run page validation.
		if (event.widget == msgHandlerTable.getTable()) {
			Vector<SOAPMessageHandler> soapMsgHandlers = msgHandlerTable.getSOAPMsgHandlers();
			verifySOAPHeader.setEnabled(soapMsgHandlers != null && !soapMsgHandlers.isEmpty());
			if (!verifySOAPHeader.getEnabled()) {
				verifySOAPHeader.setSelection(false);
			}
		} else if (event.widget == operations.getEntryField()) {
			String value = operations.getEntryFieldValue();
			// An empty entry field changes nothing: the Add button and the error message keep
			// their current state.
			if (value != null && value.length() > 0) {
				if (value.length() > 128) {
					SystemMessage msg = TPFWebServicesPlugin.getDefault().
						getPluginMessage("TPFVAL1106");
					if (msg != null) {
						// The page is marked incomplete only when the message could be loaded. The
						// Add button is disabled either way.
						setPageComplete(false);
						setErrorMessage(msg.getLevelOneText());
					}
					operations.getAddButton().setEnabled(false);
				} else {
					operations.getAddButton().setEnabled(true);
					// Running the full validation again clears the length error that an earlier,
					// longer value left behind.
					setPageComplete(isPageComplete());
				}
			}
		} else if (event.type == SWT.Selection &&
			(event.widget == useCustomSOAPVersionButton ||
			 event.widget == useDefaultSOAPVersionButton)) {
			// The version table is editable only while "custom" is selected. Its checked items are
			// kept when it is disabled.
			applicableSOAPVersions.getTable().setEnabled
				(useCustomSOAPVersionButton.getSelection());
			setPageComplete(isPageComplete());
		} else {
			setPageComplete(isPageComplete());
		}
	} // end handleEvent()

	/**
	 * Indicates whether the user customized the webservice URI
	 * @return boolean indicating whether the user customized the webservice URI
	 */
	public boolean isServiceURICustomized() {

		// False until createControl has built the field, and false when the field is empty.
		boolean isCustomized = false;
		if (wsURIText != null) {
			String uri = wsURIText.getText();
			isCustomized = (uri != null && uri.length() > 0);
		}
		return isCustomized;
	} // end isServiceURICustomized()

	/**
	 * Indicates whether the user customized the wrapper program
	 * @return boolean indicating whether the user customized the wrapper program
	 */
	public boolean isWrapperProgramCustomized() {

		boolean isCustomized = false;
		if (wrapperProgram != null) {
			String program = wrapperProgram.getText();
			isCustomized = (program != null && program.length() > 0);
		}
		return isCustomized;
	} // end isWrapperProgramCustomized()

	/**
	 * Indicates whether the user customized the description
	 * @return boolean indicating whether the user customized the description
	 */
	public boolean isDescriptionCustomized() {

		boolean isCustomized = false;
		if (description != null) {
			String value = description.getText();
			isCustomized = (value != null && value.length() > 0);
		}
		return isCustomized;
	} // end isDescriptionCustomized()

	/**
	 * Indicates whether the user customized the SOAP processing
	 * @return boolean indicating whether the user customized the SOAP processing
	 */
	public boolean isSOAPProcessingCustomized() {

		boolean isCustomized = false;
		// At least one defined handler counts as a customization.
		Vector<SOAPMessageHandler> msgHandlers = msgHandlerTable.getSOAPMsgHandlers();
		if (msgHandlers != null && !msgHandlers.isEmpty()) {
			isCustomized = true;
		}
		return isCustomized;
	} // end isSOAPProcessingCustomized()

	/**
	 * Indicates whether the user customized the SOAP protocols that are applicable
	 * @return boolean indicating whether the user customized the SOAP protocols
	 *  that are applicable
	 */
	public boolean isSOAPVersionCustomized() {

		boolean isCustomized = false;
		// Any checked version counts, whichever radio button is selected.
		Object[] applicableSOAPVers = applicableSOAPVersions.getCheckedElements();
		if (applicableSOAPVers != null && applicableSOAPVers.length > 0) {
			isCustomized = true;
		}
		return isCustomized;
	} // end isSOAPVersionCustomized()

	/**
	 * Indicates whether the user customized the operations
	 * @return boolean indicating whether the user customized the operations
	 */
	public boolean isOperationsCustomized() {

		boolean isCustomized = false;
		String[] opers = operations.getItems();
		if (opers != null && opers.length > 0) {
			isCustomized = true;
		}
		return isCustomized;
	} // end isOperationsCustomized()

	/**
	 * Returns the service URI specified by the user.
	 * @return The service URI specified by the user.
	 */
	public String getServiceURI() {

		return wsURIText.getText();
	} // end getServiceURI()

	/**
	 * Returns the wrapper program specified by the user.
	 * @return The wrapper program specified by the user, in upper case.
	 */
	public String getWrapperProgramName() {

		String name = wrapperProgram.getText();
		// The name is upper-cased only when present. For example, "abc1" becomes "ABC1".
		if (name != null && name.length() > 0) name = name.toUpperCase();
		return name;
	} // end getWrapperProgramName()

	/**
	 * Returns the description specified by the user.
	 * @return The description specified by the user.
	 */
	public String getDescriptionText() {

		return description.getText();
	} // end getDescriptionText()

	/**
	 * Returns the SOAP message handlers specified by the user.
	 * @return The SOAP message handlers specified by the user.
	 */
	public Vector<SOAPMessageHandler> getSOAPMessageHandlers() {

		return msgHandlerTable.getSOAPMsgHandlers();
	} // end getSOAPMessageHandlers()

	/**
	 * Returns the applicable SOAP versions specified by the user.
	 * @return The applicable SOAP versions specified by the user.
	 */
	public String[] getApplicableSOAPVersions() {

		// With the default radio button selected, the result is the single entry "DEFAULT".
		// Otherwise it holds the checked versions: for example, two checked items give a
		// two-element array.
		String[] vers = new String[]{"DEFAULT"};
		if (useCustomSOAPVersionButton.getSelection()) {
			vers = new String[applicableSOAPVersions.getCheckedElements().length];
			if (vers != null && vers.length > 0) {
				// The copy into String[] requires every checked element to be a String.
				System.arraycopy(applicableSOAPVersions.getCheckedElements(), 0, vers, 0, vers.length);
			}
		}
		return vers;
	} // end getApplicableSOAPVersions()

	/**
	 * Returns the operations specified by the user.
	 * @return The operations specified by the user.
	 */
	public String[] getOperations() {

		return operations.getItems();
	} // end getOperations()

	/**
	 * Returns whether the SOAP headers passed to the handlers should be
	 * verified before processing.
	 * @return Whether the SOAP headers passed to the handlers should be
	 * verified before processing.
	 */
	public boolean isVerifySOAPHeaders() {

		return verifySOAPHeader.getSelection();
	} // end isVerifySOAPHeaders()

	/**
	 * Indicates whether the state of a checkbox changed.
	 * @param event The event object associated with this event.
	 */
	public void checkStateChanged(CheckStateChangedEvent event) {

		setPageComplete(isPageComplete());
	} // end checkStateChanged()

	/**
	 * Sets the error condition to be current.
	 * @param msg An associated system message.
	 * @return boolean indicating that the page is not complete.
	 */
	protected boolean setErrorCondition(SystemMessage msg) {

		// Always returns false, so callers can assign the result straight to their completion
		// flag.
		setErrorMessage(msg.getLevelOneText());
		return false;
	} // end setErrorCondition()

	/**
	 * Called when the wizard page is displayed
	 * @param visible Specifies whether the wizard page is being made visible
	 * or not visible
	 */
	public void setVisible(boolean visible) {

		// This runs each time the page is shown. The URI, operations and version checks are
		// overwritten from the WSDL of the selected service, so edits made here are replaced after
		// going back and forward again.
		if (visible) {
			TPFWSDLContent wsdlFileContent = ((NewWebServicesDDWizard)getWizard()).getWSDLContent();
			//If the WSDL content is available, use it.
			if (wsdlFileContent != null) {
				String selectedServiceName = ((NewWebServicesDDWizard)getWizard()).getSelectedServiceName();
				//Update the operations to the list of operations
				//that are actually supported by the service.
				wsURIText.setText(wsdlFileContent.getServiceURI(selectedServiceName));
				operations.setItems(wsdlFileContent.getOperations(selectedServiceName));
				applicableSOAPVersions.setChecked("SOAP1.1",
					wsdlFileContent.isSOAP1_1(selectedServiceName));
				applicableSOAPVersions.setChecked("SOAP1.2",
					wsdlFileContent.isSOAP1_2(selectedServiceName));
				// Kept unchecked so that WSDL-derived defaults never combine SOAP1.1 with
				// BP1.1_SSBP1.0, which isPageComplete rejects.
				applicableSOAPVersions.setChecked("BP1.1_SSBP1.0", false);
			} else {
				// Without WSDL content, SOAP1.2 and BP1.1_SSBP1.0 are checked and SOAP1.1 keeps
				// whatever state it had.
				applicableSOAPVersions.setChecked("SOAP1.2", true);
				applicableSOAPVersions.setChecked("BP1.1_SSBP1.0", true);
			}
		}
		// Fields are filled before the page is made visible, so the user never sees the stale
		// values.
		super.setVisible(visible);
	} // end setVisible()
	
	/**
	 * Subclasses can override this to supply a different label for the wrapper field.
	 */
	protected String getWrapperProgramLabel()
	{
		return WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.Webservice.wrapperprogram");
	}
	
	protected boolean validateWrapperProg(String progName)
	{
		boolean isValid = true;
		// Accepts exactly four alphanumeric characters, for example "ABC1". Subclasses can
		// override this to apply another rule, and must set the error message themselves.
		if (progName == null || progName.length() == 0 || progName.length() != 4 ||
		    !WebServicesUtil.isAlphaNumeric(progName))
			isValid = setErrorCondition(TPFWebServicesPlugin.getDefault().
				getPluginMessage("TPFVAL1101"));
		return isValid;
	}
	
	/**
	 * Both SOAP twisties open expanded by default. Subclasses can return false to collapse them.
	 */
	protected boolean expandSOAPSection()
	{
		return true;
	}


} // end NewWebServicesDDDetailsWizardPage
