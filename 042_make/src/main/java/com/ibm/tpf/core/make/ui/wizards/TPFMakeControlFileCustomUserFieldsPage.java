/*
 * Wizard page that collects four optional custom user values for a control file entry.
 * createControl builds a label and text field per value, fills them from the given entry through
 * init, and routes every text change to handleEvent. The getters read the widgets directly, so
 * they work only after createControl has run. The page always reports itself complete, has no next
 * page, and steps back to the enclosing wizard's user authorization page.
 */
package com.ibm.tpf.core.make.ui.wizards;

import com.ibm.tpf.core.make.Resources;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakeResouces;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 * Wizard page to specify the custom user fields of a Control File entry
 *
 */
public class TPFMakeControlFileCustomUserFieldsPage extends WizardPage implements Listener 
{	
	private Label customUser1Label;	
	private Text customUser1;
	
	private Label customUser2Label;	
	private Text customUser2;
	
	private Label customUser3Label;	
	private Text customUser3;
	
	private Label customUser4Label;	
	private Text customUser4;
    
	/**
	 * When null, init leaves all four fields empty; otherwise its custom user values prefill the
	 * fields.
	 */
	private TPFMakeControlFileEntry fileEntry = null;
	
	private boolean validate = true;
	
	/**
	 * Only stores the entry; the widgets are created later in createControl, which every getter
	 * depends on.
	 */
	public TPFMakeControlFileCustomUserFieldsPage(String pageName, TPFMakeControlFileEntry fileEntry)
	{
		super(pageName);
		
		/*
         * Init member variables from parameters.
         */
		this.fileEntry = fileEntry;
	}
	
	/* (non-Javadoc)
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     * 
     * Create the wizard page.
     */
    public void createControl(Composite parent)
    {
    	setTitle(TPFMakeResouces.getString("AddControlFileEntry.custom.user.page.title"));
		setMessage(TPFMakeResouces.getString("AddControlFileEntry.custom.user.page.prompt"));
		    	
    	// Three columns: each label takes one and its text field spans two, so each label and
    	// field pair fills exactly one row.
    	Composite composite = CommonControls.createComposite(parent, 3);
    	   
    	customUser1Label = CommonControls.createLabel(composite, TPFMakeResouces.getString("AddControlFileEntry.custom.user.1")+":");
    	customUser1 = CommonControls.createTextField(composite, 2);
    	// Every field registers this page as its Modify listener, so edits reach handleEvent and
    	// then handleModify.
    	customUser1.addListener(SWT.Modify, this);
    	
    	customUser2Label = CommonControls.createLabel(composite, TPFMakeResouces.getString("AddControlFileEntry.custom.user.2")+":");
    	customUser2 = CommonControls.createTextField(composite, 2);
    	customUser2.addListener(SWT.Modify, this);
    	
    	customUser3Label = CommonControls.createLabel(composite, TPFMakeResouces.getString("AddControlFileEntry.custom.user.3")+":");
    	customUser3 = CommonControls.createTextField(composite, 2);
    	customUser3.addListener(SWT.Modify, this);
    	
    	customUser4Label = CommonControls.createLabel(composite, TPFMakeResouces.getString("AddControlFileEntry.custom.user.4")+":");
    	customUser4 = CommonControls.createTextField(composite, 2);
    	customUser4.addListener(SWT.Modify, this);
    	
    	   	
    	// Runs after all four text fields exist and before setControl; its setText calls fire
    	// Modify events on this page.
    	init();
    	    	
    	// done, set control
        setControl(composite);
        
	    // Attaches the help context "customfields" to the page's top composite.
	    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("customfields")); 
    }
    
    /**
     * Initializes the state of the page based on the constructor parameters.
     */
    private void init()
    {
        // Each value is copied into the field with the matching number, from 1 through 4.
        if (this.fileEntry != null)
        {
        	customUser1.setText(fileEntry.getCustomUser1());
        	customUser2.setText(fileEntry.getCustomUser2());
        	customUser3.setText(fileEntry.getCustomUser3());
        	customUser4.setText(fileEntry.getCustomUser4());
        }
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event)
    {
    	// Only Modify events are dispatched; any other event type falls to the default case and is
    	// ignored.
    	switch (event.type)
        {
        case SWT.Modify:
        	handleModify(event);
        	break;
        	default:
        		break;	
        }
    }
    
    private void handleModify(Event event)
    {
    	
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
     * 
     * The custom user fields are optional, so the page is always complete.
     */
    public boolean isPageComplete()
    {
    	// Overrides WizardPage so completeness never depends on setPageComplete; Finish is never
    	// blocked by this page.
    	return true;
    }
    
    public String getCustomUser1()
    {
    	// Surrounding whitespace is dropped, so "  abc " becomes "abc"; a null text becomes "".
    	// The other three getters follow the same rule.
    	String cu1 = customUser1.getText();
    	if (cu1 == null)
    	{
    		return ""; //$NON-NLS-1$
    	}
    	else
    	{
    		return cu1.trim();
    	}
    }
    
    public String getCustomUser2()
    {
    	String cu2 = customUser2.getText();
    	if (cu2 == null)
    	{
    		return ""; //$NON-NLS-1$
    	}
    	else
    	{
    		return cu2.trim();
    	}
    }
    
    public String getCustomUser3()
    {
    	String cu3 = customUser3.getText();
    	if (cu3 == null)
    	{
    		return ""; //$NON-NLS-1$
    	}
    	else
    	{
    		return cu3.trim();
    	}
    }
    
    public String getCustomUser4()
    {
    	String cu4 = customUser4.getText();
    	if (cu4 == null)
    	{
    		return ""; //$NON-NLS-1$
    	}
    	else
    	{
    		return cu4.trim();
    	}
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#getNextPage()
     */
    public IWizardPage getNextPage()
    {
    	// Null tells the wizard there is no page after this one.
    	return null;
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.wizard.IWizardPage#getPreviousPage()
     */
    public IWizardPage getPreviousPage()
    {
    	// The cast requires the hosting wizard to be AddTPFMakeControlFileEntryWizard; any other
    	// wizard throws ClassCastException here.
    	return ((AddTPFMakeControlFileEntryWizard)getWizard()).getUserAuthPage();
    }
    
    /**
     * Stores the flag in the validate field; setting it to false changes nothing that this page's
     * shown methods do.
     */
    public void setValidate(boolean validate)
    {
    	this.validate = validate;
    }
}
