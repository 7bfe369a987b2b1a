package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Wizard page for the web service wrapper code details.
 */
public class WSWrapperCodeDetailsWizardPage extends WizardPage implements Listener
{
    /**
     * Loaded once in the constructor from the resource bundle.
     */
    private String defaultMsg = null;
    private Text serviceURIText;

	/**
	 * Constructor
	 * Standard wizard page constructor
	 */
	public WSWrapperCodeDetailsWizardPage(String pageName, String title, ImageDescriptor titleImage)
	{
		super(pageName, title, titleImage);

        // If the key is missing, the message shows as the key between '!' marks.
        defaultMsg = WebServicesWizardsResources.getString("WSWrapperCodeWizard.page.default.msg");//$NON-NLS-1$
	}
	
	/**
	 * Constructor
	 * Standard wizard page constructor
	 */
	public WSWrapperCodeDetailsWizardPage(String pageName)
	{
		// The title comes from the resource bundle, and the page has no title image.
		this(pageName, WebServicesWizardsResources.getString("WSWrapperCodeWizard.page.title"), null);//$NON-NLS-1$
	}

    

    	/**
     * Called when any general event occurs (user clicking on a push button, changing the text in a text field, etc)
     */
    public void handleEvent(Event event)
    {

    }
    

    /**
     * Creates the wizard page's contents.
     * 
     * @param parent The parent composite
     */
    public void createControl(Composite parent)
    {
        // The composite has three columns and is the page control.
        setControl(CommonControls.createComposite(parent, 3));
    }
}
