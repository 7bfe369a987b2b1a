package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWSDLContent;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Lets the user pick one service from a WSDL that defines several. The list is filled only once,
 * when the control is created.
 */
public class PromptForServiceSelection extends WizardPage
{
	
	private Combo services;
	private String defaultMsg = 
		WebServicesWizardsResources.getString("NewWSDeploymentDescriptorWizard.page.default.msg");

	/**
	 * Constructor
	 * @param pageName The associated page name.
	 */
	public PromptForServiceSelection(String pageName) {

		this(pageName, WebServicesWizardsResources.getString(
			 "NewWSDeploymentDescriptorWizard.ServiceSelection.page.title"), null);
	} // end PromptForServiceSelection()

	/**
	 * Constructor
	 * @param pageName The associated page name.
	 * @param title The title associated with this wizard.
	 * @param titleImage The image associated with this wizard.
	 */
	public PromptForServiceSelection(String pageName, String title,
											 ImageDescriptor titleImage) {

		super(pageName, title, titleImage);
	} // end PromptForServiceSelection()

	/**
	 * Creates the main composite for this wizard's user interface.
	 * @param parent The parent composite.
	 */
	public void createControl(Composite parent) {
		
		// Builds its own scrolled wrapper. The minimum size set below controls when the scrollbars
		// appear.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.V_SCROLL | 
				SWT.H_SCROLL);
		Composite composite = CommonControls.createComposite(
				scrollComp);
		
		CommonControls.createLabel(composite,"Select the service you want to create the deployment descriptor file for",true);
		
		// create the combo box and populate the services within the WSDL.
		services = CommonControls.createCombo(composite,true);
		
		// get the services defined in the wsdl files.
		TPFWSDLContent wsdlContent = 
			((AbstractWebServicesWithWSDLWizard)getWizard()).getWSDLContent();
		// Without WSDL content the combo stays empty and nothing is selected.
		if (wsdlContent!=null)
		{
			Vector<String> serviceNames = wsdlContent.getServices();
			Iterator<String> iterator = serviceNames.iterator();
			while (iterator.hasNext())
			{
				String serviceName =  iterator.next();
				services.add(serviceName);
			}
			// set the default selection to be the first one.
			services.select(0);
		}
		
		setMessage(defaultMsg);
		scrollComp.setContent(composite);
		// Must run after the combo is filled, so the minimum size includes the longest service
		// name.
		scrollComp.setMinSize(composite.computeSize(SWT.DEFAULT,
				SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
			Resources.getHelpResourceString("newproviderdd"));
		setControl(scrollComp);
		CommonControls.activateScrollListeners(scrollComp,composite);
	} // end createControl()
	
	
	/**
	* returns the service selected by the user.
	* @return the selected service
	*/
   public String getSelectedService()
   {
	  // Returns the combo text, which is the selected service name once a selection exists.
	  return services.getText();
   }

} // end PromptForServiceSelection
