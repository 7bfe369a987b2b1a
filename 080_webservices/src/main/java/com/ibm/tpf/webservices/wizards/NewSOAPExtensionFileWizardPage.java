/*
 * A single-field wizard page that takes the SOAP message handler name for a SOAP extension file
 * and checks it on every edit. A modify listener reruns isPageComplete, which sets or clears the
 * error message as a side effect, and passes the result to setPageComplete so the wizard's buttons
 * follow the field. The wizard's generator reads the entered text through
 * getSOAPMessageHandlerURI.
 */
package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class NewSOAPExtensionFileWizardPage extends WizardPage {

	/**
	 * Resolved when the page object is built and shown as the prompt once the controls are
	 * created.
	 */
	private String defaultMsg = 
		WebServicesWizardsResources.getString("NewSOAPExtensionFileWizard.page.default.msg");	
	
	private Text soapMessageHandlerName;	
	
	protected NewSOAPExtensionFileWizardPage(String pageName) {
		this(pageName, 
				WebServicesWizardsResources.getString( "NewSOAPExtensionFileWizard.page.title"), null);
	}

	public NewSOAPExtensionFileWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	public void createControl(Composite parent) {

		// A three-column grid in which the label takes one column and the text field spans the
		// other two.
		Composite mainComp = CommonControls.createComposite(parent, 3);
			
		
		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString( "NewSOAPMsgHandlerDeploymentDescriptorWizard.SOAP.Msg.Handler.name"));
		soapMessageHandlerName = CommonControls.createTextField(mainComp, 2);
		soapMessageHandlerName.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// isPageComplete also updates the error message, so every keystroke refreshes both
				// the error text and the completion state.
				setPageComplete(isPageComplete());
			}
		});

		setMessage(defaultMsg);

		setControl(mainComp);
		
		validate();
	}

	private void validate(){
		
	}
	
	public String getSOAPMessageHandlerURI(){
		return soapMessageHandlerName.getText();
	}
	

	/**
	 * The name must be 1 to 32 characters, all letters or digits. For example, "Handler1" passes,
	 * while "my-handler" or a 33-character name shows the level-one text of TPFVAL1050. Before
	 * createControl the field is null, so the page reports incomplete.
	 */
	public boolean isPageComplete() {		
		if (soapMessageHandlerName == null || soapMessageHandlerName.getText().length() == 0
				|| soapMessageHandlerName.getText().length() > 32	|| ! isValid(soapMessageHandlerName.getText())
		) {
			SystemMessage msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1050");
			
			
			setErrorMessage(msg.getLevelOneText());
			return false;
		} else {
			setErrorMessage(null);
			return true;
		}
	}


	/**
	 * Character.isLetterOrDigit accepts Unicode letters and digits, not only ASCII. An empty
	 * string passes here, which is why isPageComplete checks the length first.
	 */
	private boolean isValid(String text){
		char[] array = null;
		if ( text != null )	array = text.toCharArray();
		else return true;
		for (int i = 0; i < array.length; i++) {
			if (! Character.isLetterOrDigit(array[i])) {
				return false;
			}
		}
		return true;
	}
}
