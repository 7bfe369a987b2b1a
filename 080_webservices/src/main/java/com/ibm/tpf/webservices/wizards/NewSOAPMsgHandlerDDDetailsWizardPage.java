/*
 * Collects the details of a SOAP message handler deployment descriptor: handler name, handler
 * program, optional extension program, description and a list of applicable URIs. Each text field
 * registers this page as its Modify listener, and handleEvent reruns isPageComplete and passes the
 * result to setPageComplete. Validation stops at the first rule that fails and shows that
 * message's level-one text. The generator reads values through the getters and "customized"
 * queries, and program names come back in upper case.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.util.WebServicesUtil;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page for entering the details of a SOAP message handler
 * deployment descriptor.
 */
public class NewSOAPMsgHandlerDDDetailsWizardPage extends WizardPage
implements Listener {

	/**
	 * Assigned in the constructor and shown as the page prompt by createControl.
	 */
	private String defaultMsg = null;

	// UI controls		
	private Text nameText, handlerProgram, extensionProgram, description;
	private TextListComposite handlerURIs;

	/**
	 * Constructor 
	 */
	public NewSOAPMsgHandlerDDDetailsWizardPage( String pageName ) {
		this(pageName, WebServicesWizardsResources.getString( "NewWSDeploymentDescriptorWizard.page.title"), null);
	}

	public NewSOAPMsgHandlerDDDetailsWizardPage( String pageName, String title, ImageDescriptor titleImage) {
		super( pageName, title, titleImage );
		defaultMsg = WebServicesWizardsResources.getString(
				"NewSOAPMsgHandlerDeploymentDescriptorWizard.page.default.msg");
	}

	/**
	 * Creates the labels and controls for this page.
	 */
	public void createControl( Composite parent ) {

		// A plain composite, so this page does not scroll.
		Composite mainComp = CommonControls.createComposite(parent);
		
		createSOAPMsgHandlerInfoComposite( mainComp);
		
		createURIComposite(mainComp);
		
		setMessage(defaultMsg);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString( "newsoapmsghandlerdd" ));					

		setControl(mainComp);		
	}

	private void createSOAPMsgHandlerInfoComposite(Composite parent){
		
		Composite composite = CommonControls.createComposite(parent, 2);
				
		CommonControls.createLabel(composite, WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.SOAP.Msg.Handler.name"));
		nameText = CommonControls.createTextField(composite, 1);
		nameText.addListener(SWT.Modify, this);
		
		CommonControls.createLabel(composite,WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.SOAP.Msg.Handler.program"));
		handlerProgram = CommonControls.createTextField(composite, 1);
		handlerProgram.addListener(SWT.Modify, this);
		
		CommonControls.createLabel(composite,WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.SOAP.Msg.Handler.extensionprogram"));
		extensionProgram = CommonControls.createTextField(composite, 1);
		extensionProgram.addListener(SWT.Modify, this);
		
		CommonControls.createLabel(composite,WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.SOAP.Msg.Handler.description"));
		description = CommonControls.createTextField(composite, 1);
		// The description has no validation rule, but edits to it still trigger revalidation
		// through handleEvent.
		description.addListener(SWT.Modify, this);
	}

	
	private void createURIComposite(Composite parent){
		Group uriGroup = CommonControls.createGroup(parent, WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.URI.Group.name"));
		
		CommonControls.createLabel(uriGroup, 
				WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.URI.label"));
		handlerURIs = new TextListComposite(this, "", true, false, null);
		handlerURIs.createControl(uriGroup);    	
	}
	
	
	/**
	 * Rules in order: the name must be 1 to 32 characters (TPFVAL1050). The handler program must
	 * be exactly four characters that pass isAlphaNumeric (TPFVAL1051). The extension program must
	 * be empty or four characters and must also pass isAlphaNumeric (TPFVAL1053). For example,
	 * handler "AB12" with extension "XY9" fails on the third rule.
	 */
	public boolean isPageComplete() {
		
		SystemMessage msg = null;
		
		String name = nameText.getText();
		
		if (name == null || name.length() == 0 || name.length() > 32){
			msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1050");
		}	
		
		// Later checks run only while no earlier one has failed, so the first failure is the
		// message the user sees.
		if (msg == null){
			
			String progName = handlerProgram.getText();
			
			if (progName == null || progName.length() == 0 ||  
					( progName != null && (progName.length() != 4 || !WebServicesUtil.isAlphaNumeric(progName)))
			){
				msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1051");
			}			
		}
		
		if (msg == null){
			
			String progName = extensionProgram.getText();
			
			if (progName == null || (progName.length() != 0 && progName.length() != 4) ||
					!WebServicesUtil.isAlphaNumeric(progName)
			){
				msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1053");				
			}				
		}
		
		// A passing page clears any message left by an earlier failed check.
		if (msg != null) {
			setErrorMessage(msg.getLevelOneText());
		} else{
			setErrorMessage(null);
		}	
		
		return (msg == null);
	}	


	/**
	 * Any edit in the four text fields comes here and recomputes completion from all fields, not
	 * only the one that changed.
	 */
	public void handleEvent(Event event) {
		setPageComplete(isPageComplete());		
	}
	
	
	/**
	 * The null guard lets this run before createControl and return false.
	 */
	public boolean isMsgHandlerNameCustomized()
	{
		boolean isCustomized = false;
		
		if (nameText != null) {
			
			String name = nameText.getText();
			isCustomized = (name != null && name.length() > 0);
		}
		
		return isCustomized;
	}
	

	public boolean isMsgHandlerProgramNameCustomized()
	{ 
		boolean isCustomized = false;
		
		if (handlerProgram != null) {
			
			String program = handlerProgram.getText();
			isCustomized = (program != null && program.length() > 0); 
		}
		
		return isCustomized;
	}


	public boolean isMsgHandlerExtensionProgramNameCustomized()
	{ 
		boolean isCustomized = false;
		
		if (extensionProgram!= null) {
			
			String program = extensionProgram.getText();
			isCustomized = (program != null && program.length() > 0); 
		}
		
		return isCustomized;
	}

	
	public boolean isDescriptionCustomized()
	{
		boolean isCustomized = false;
		
		if (description != null) {
			String value = description.getText();
			isCustomized = (value != null && value.length() > 0); 
		}
		
		return isCustomized;
	}


	/**
	 * True when the URI list has at least one item. Unlike the text checks, this has no guard for
	 * a list that was never created.
	 */
	public boolean isApplicableURICustomized(){		
		boolean isCustomized = false;

		String [] uris = handlerURIs.getItems();

		if (uris != null && uris.length > 0){ 
			isCustomized = true;
		}

		return isCustomized;
	}

	
	public String getMsgHandlerName(){
		return nameText.getText();
	}
	
	
	/**
	 * Upper-cases on read only, so the field keeps showing what was typed. For example, "ab12" is
	 * returned as "AB12".
	 */
	public String getMsgHandlerProgramName(){
		String name = handlerProgram.getText();
		
		if (name != null && name.length() > 0){
			name = name.toUpperCase();
		}
		
		return name ;
	}
	
	
	/**
	 * Same rule as the handler program: a non-empty value is upper-cased, and an empty string is
	 * returned unchanged.
	 */
	public String getMsgHandlerExtensionProgramName(){
		String name = extensionProgram.getText();
		
		if (name != null && name.length() > 0){
			name = name.toUpperCase();
		}
		
		return name ;
	}
	
	
	public String getDescriptionText(){
		return description.getText();
	}
	
	
	public String[] getApplicableURIs(){
		return handlerURIs.getItems() ;
	}
	
}
