/*
 * Collects the consumer-side details of a web service deployment descriptor on top of the
 * inherited service, SOAP processing and operations sections: a provider and a consumer code page,
 * a transport tree table and an auto failover checkbox. Controls that report to this page arrive
 * in handleEvent, which enables the failover checkbox once the transport tree holds entries and
 * then hands the event to the superclass. isPageComplete adds code page length limits and a rule
 * that at least one transport exists on top of the inherited checks. The wizard passes this page
 * to its generator, which reads the values through the getters and "customized" queries. Those
 * getters assume createControl has already run.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;
import com.ibm.tpf.webservices.subsystem.model.IConsumerWebServiceTransport;
import com.ibm.tpf.webservices.subsystem.properties.WebServicesPropertyResources;
import com.ibm.tpf.webservices.util.WebServicesUtil;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard page for entering the details of a consumer web service
 * deployment descriptor, including code pages and transports.
 */
public class NewConsumerWebServicesDDDetailsWizardPage
	extends NewWebServicesDDDetailsWizardPage {
	
	
	/**
	 * Created in createTransportComposite, so it stays null until createControl has run.
	 */
	private ConsumerWebServicesTransportTreeTable transportTable = null;
	/**
	 * Starts disabled and is enabled only while the transport table holds at least one transport.
	 */
	private Button autoFailOver;
	private Text providerCodePageText, consumerCodePageText;

	/**
	 * Constructor
	 * 
	 * @param pageName
	 *            the name of the page
	 */
	public NewConsumerWebServicesDDDetailsWizardPage( String pageName ) {
		this(pageName,	WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.page.title"), null);
	}

	public NewConsumerWebServicesDDDetailsWizardPage( String pageName, String title, ImageDescriptor titleImage) {
		super( pageName, title, titleImage );
		// The inherited defaultMsg field is shown by createControl once the controls exist.
		defaultMsg = WebServicesWizardsResources.getString(
				"NewConsumerWSDeploymentDescriptorWizard.page.default.msg");
	}

	/**
	 * Creates the labels and controls for this page.
	 */
	public void createControl( Composite parent ) {

		// Everything is built into this inner composite, and its scrolled parent becomes the page
		// control further down.
		Composite mainComp = CommonControls.createScrollableComposite(parent);
		
		createServiceInfoComposite(mainComp);
		
		createCodePageComposite(mainComp);
		
		createSOAPProcessingComposite(mainComp);
		
		createOperationsComposite(mainComp);

		createTransportComposite(mainComp);

		setMessage(defaultMsg);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString( "newproviderdd" ));					

		ScrolledComposite scrollComp = (ScrolledComposite) CommonControls.getParentScrolledComposite(mainComp);
		
		// The page control is the ScrolledComposite rather than mainComp, so the whole page
		// scrolls inside the wizard.
		setControl(scrollComp);
		
		CommonControls.activateScrollListeners(scrollComp, mainComp);		
	}

	
	/**
	 * The two-column grid puts each label beside its field, and both fields report Modify events
	 * to this page so handleEvent runs on every edit.
	 */
	private void createCodePageComposite(Composite parent) {
		Composite codePageComp = CommonControls.createComposite(parent, 2);
		CommonControls.createLabel(codePageComp, WebServicesPropertyResources.getString( "com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.providerCodePage.label"));
		providerCodePageText =CommonControls.createTextField(codePageComp, 1);
		providerCodePageText.addListener(SWT.Modify, this);
		
		CommonControls.createLabel(codePageComp, WebServicesPropertyResources.getString( "com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.consumerCodePage.label"));
		consumerCodePageText = CommonControls.createTextField(codePageComp, 1);
		consumerCodePageText.addListener(SWT.Modify, this);
	}
	

	private void createTransportComposite(Composite parent) {
		
		Composite soapProcessingTwistie=  CommonControls.createTwistieComposite(parent, 
				WebServicesWizardsResources.getString( "NewConsumerWSDeploymentDescriptorWizard.Transport.Group.name"), //$NON-NLS-1$
									1,	true);
		
		CommonControls.createLabel(soapProcessingTwistie, 
				WebServicesWizardsResources.getString( "NewConsumerWSDeploymentDescriptorWizard.Transport.label"));
		
		// The table is given this page, and handleEvent recognises its tree by comparing the event
		// widget with getTree().
		transportTable = new ConsumerWebServicesTransportTreeTable(this);
		transportTable.createContent(soapProcessingTwistie);
		
		autoFailOver = CommonControls.createCheckbox(soapProcessingTwistie, 
				WebServicesPropertyResources.getString( "com.ibm.tpf.webservices.subsystem.consumer.webservice.properties.transportAutoFailover.label")); 
		// The cast relies on createCheckbox having set GridData on the checkbox, and the indent
		// offsets it 10 pixels from the table.
		GridData data = (GridData) autoFailOver.getLayoutData();
		data.horizontalIndent = 10;
		// Disabled at creation because the transport table has no entries yet.
		autoFailOver.setEnabled(false);
	}

	public void handleEvent(Event event) {
		
		// Only events from the transport tree change the checkbox. Removing the last transport
		// disables it, but its checked state is left as it was.
		if (event.widget == transportTable.getTree()){
			Vector<IConsumerWebServiceTransport> transports = transportTable.getTransports();
			autoFailOver.setEnabled(transports != null && !transports.isEmpty());
		}
		
		// Every event, including tree events, still goes on to the inherited handling.
		super.handleEvent(event);
	}

	/**
	 * The checks run in a fixed order: the inherited checks, then the provider code page (over 32
	 * characters gives TPFVAL1090), then the consumer code page (TPFVAL1091), then at least one
	 * transport (TPFVAL1107). For example, a 33-character provider code page fails even when
	 * transports exist. An empty code page passes, because only an upper limit is checked.
	 */
	public boolean isPageComplete() 	
	{		
		if (super.isPageComplete()){						
			String provCodePage = getProviderCodePage();
			String consCodePage = getConsumerCodePage();
			
			if (provCodePage != null && provCodePage.length() > 32 ){				
				return setErrorCondition(TPFWebServicesPlugin.getDefault().
							getPluginMessage("TPFVAL1090"));
			}	
			
			if (consCodePage != null && consCodePage.length() > 32 ){				
				return setErrorCondition(TPFWebServicesPlugin.getDefault().
							getPluginMessage("TPFVAL1091"));
			}
			
			Vector<IConsumerWebServiceTransport> transports = transportTable.getTransports();
			
			if (transports != null && !transports.isEmpty()){								
				// Clears any error left over from an earlier failed check before reporting the
				// page complete.
				setErrorMessage(null);
				return true;
			}
			else {						
				return setErrorCondition(TPFWebServicesPlugin.getDefault().
						getPluginMessage("TPFVAL1107"));
			}						
		}
		
		return false;
	}
	
	
	/**
	 * Uses the same non-empty test as isPageComplete, so on a complete page this always returns
	 * true.
	 */
	public boolean isTransportChainCustomized() 
	{		 
		Vector<IConsumerWebServiceTransport> transports = transportTable.getTransports();

		if (transports != null && transports.size() > 0 ){
			return true;
		}
		
		return false;
	}

	
	
	public Vector<IConsumerWebServiceTransport> getTransports(){
		return transportTable.getTransports();
	}
	
	
	public String getProviderCodePage(){
		return providerCodePageText.getText(); 
	}
	
	
	public String getConsumerCodePage(){
		return consumerCodePageText.getText(); 
	}
	
	
	/**
	 * Reads the selection even while the checkbox is disabled, so a box checked before every
	 * transport was removed still returns true.
	 */
	public boolean isAutoTransportFailOver(){
		return autoFailOver.getSelection();
	}
	
	
	/**
	 * The null guard lets this run before createControl and return false. A non-empty text, even
	 * one over the limit, counts as customized.
	 */
	public boolean isProviderCodePageCustomized(){    	
    	boolean isCustomized = false;    
    	
    	if (providerCodePageText != null){
    		String value = providerCodePageText.getText();
    		isCustomized = (value != null && value.length() > 0 );
    	}
    	
    	return isCustomized;
	}
	
	
	public boolean isConsumerCodePageCustomized(){    	
    	boolean isCustomized = false;    
    	
    	if (consumerCodePageText != null){
    		String value = consumerCodePageText.getText();
    		isCustomized = (value != null && value.length() > 0 );
    	}
    	
    	return isCustomized;
	}    

	
	/**
	 * The stub is the inherited wrapper program field, which getWrapperProgramLabel relabels for
	 * consumers.
	 */
	public boolean isStubCustomized() {     	
    	return isWrapperProgramCustomized();
	}


	protected String getWrapperProgramLabel() {		
		return WebServicesWizardsResources.getString("NewConsumerWSDeploymentDescriptorWizard.Stub.label");
	}


	/**
	 * Accepts only names of exactly four characters that pass WebServicesUtil.isAlphaNumeric. For
	 * example, "AB12" passes, while "AB1" and "AB-1" fail and raise TPFVAL1108. On failure the
	 * result is whatever setErrorCondition returns.
	 */
	protected boolean validateWrapperProg(String progName) {		 
		boolean isValid = true;
		
		if (progName == null || progName.length() == 0 ||  
				( progName != null && (progName.length() != 4 || !WebServicesUtil.isAlphaNumeric(progName)))){
			
			isValid = setErrorCondition(TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1108"));								
		}
		
		return isValid;
	}


	protected boolean expandSOAPSection() {		 
		return false;
	}

}
