package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Second page of the disconnect wizard. The user picks all hosts or particular hosts. The list is
 * filled with the host names found in the files checked on the download page.
 */
public class DisconnectHostSelectionPage extends WizardPage implements Listener, ICheckStateListener
{
    
    // define the constants
    private static final String S_PAGE_TITLE = 
        TPFWizardsResources.getString("DisconnectHostSelectionPage.title");
    private static final String S_ALL_HOSTS_RADIO = 
        TPFWizardsResources.getString("DisconnectHostSelectionPage.disconnectAllHosts");
    private static final String S_SOME_HOSTS_RADIO = 
        TPFWizardsResources.getString("DisconnectHostSelectionPage.disconnectParticularHosts");
    private static final String S_SELECT_HOSTS_PROMPT = 
        TPFWizardsResources.getString("DisconnectHostSelectionPage.chooseHostsPrompt");
    private static final String S_GENERAL_INSTRUCTIONS = 
        TPFWizardsResources.getString("DisconnectHostSelectionPage.generalInstructions");
    
    private static final SystemMessage SM_ERROR_NO_HOST_SELECTED = 
        TPFCorePlugin.getDefault().getPluginMessage("TPFC9206");
    
    private static final int DEFAULT_HOST_LIST_WIDTH = 300;
    private static final int DEFAULT_HOST_LIST_HEIGHT = 300;
    
    // declare the controls
    Button disconnect_all_radio_button;
    Button disconnect_some_radio_button;
    Label select_hosts_prompt;
    CheckboxTreeViewer host_selection_list;
    
    
    // declare the variables
    private String[] current_host_name_list = null;
           
    /**
     * Constructor for this class
     */
    public DisconnectHostSelectionPage()
    {
        // The title doubles as the page name; no page image is given.
        super(S_PAGE_TITLE, S_PAGE_TITLE, null);
    }

    /**
     * Will create all the controls on this page
     */
    public void createControl(Composite parent)
    {
        // create the main composite for the wizard page
        Composite main = CommonControls.createComposite(parent, 1);
 	       
        // create the other controls
        disconnect_all_radio_button = CommonControls.createRadioButton(main, S_ALL_HOSTS_RADIO);
        disconnect_all_radio_button.addListener(SWT.Selection, this);
        
        disconnect_some_radio_button = CommonControls.createRadioButton(main, S_SOME_HOSTS_RADIO);
        disconnect_some_radio_button.addListener(SWT.Selection, this);
        
        // create a grouping of controls
        final boolean INDENT = true;
        Composite host_selection_area = CommonControls.createComposite(main, 1, INDENT);
        
        select_hosts_prompt = CommonControls.createLabel(host_selection_area, S_SELECT_HOSTS_PROMPT);
        
        // Input is a String[] of host names, so the checked elements are those same strings.
        host_selection_list = new CheckboxTreeViewer(host_selection_area, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL);
        host_selection_list.addCheckStateListener(this);        
        host_selection_list.setContentProvider(new StringContentProvider());
        
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.heightHint = DEFAULT_HOST_LIST_HEIGHT;
        grid_data.widthHint = DEFAULT_HOST_LIST_WIDTH;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        
        host_selection_list.getControl().setLayoutData(grid_data);
        // Usually runs before any host list has been set, which leaves the list empty until
        // setHostNameList is called.
        populateHostSelector();
        
        // default option for this list
        disconnect_some_radio_button.setSelection(true);
        
        // page validations
        validatePage();
        
        // register with help system
        IWorkbench workbench = PlatformUI.getWorkbench();
        if (workbench != null) 
        {
            IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
            helpSystem.setHelp(main, Resources.getHelpResourceString("hostselection")); //$NON-NLS-1$
        }
        
        // apply the dialog font
        Dialog.applyDialogFont(main); 

        setControl(main);
    }    
    
    /**
     * populateHostSelector
     */
    private void populateHostSelector()
    {
    	// update the host selection list control; callers make sure it exists and is not disposed
    	host_selection_list.setInput(current_host_name_list);   
    	 
    	// default all to being selected
    	for (int i=0; current_host_name_list != null && i < current_host_name_list.length; i++)
        {
            // Every host is checked each time the list is set, which discards earlier manual
            // unchecks.
            host_selection_list.setChecked(current_host_name_list[i], true);
        }
    }
    
    /**
     * handleEvent
     */
    public void handleEvent(Event event)
    {
        // SWT sends a selection event to both radio buttons when the choice changes. The
        // getSelection tests make only the newly selected button act.
        if (event.widget != null && (event.widget == disconnect_all_radio_button))
        {
            if (disconnect_all_radio_button.getSelection())
            {
                updateSelectAllControls(true);
                updateSelectSomeControls(false);
                validatePage();
            }
        }
        if (event.widget != null && (event.widget == disconnect_some_radio_button))
        {
            if (disconnect_some_radio_button.getSelection())
            {
                updateSelectSomeControls(true);
                updateSelectAllControls(false);
             	validatePage();
            }
        }
    }
    
    /**
     * getAffectedHostList
     * Get the Host List from the host selection list
     */
    public String[] getAffectedHostList()
    {
        // if the list is null then the user has selected all hosts
        String[] affected_hosts = null;
        
        // this means the user has chosen to disconnect all
        if (disconnect_all_radio_button.getSelection())
        {
            // Null means every host. The wizard and the delta manager treat null and an empty
            // array the same way.
            affected_hosts = null;
        }
        else
        {
            Object[] hosts = getCheckedHosts();
            // Yields an empty array when nothing is checked; validatePage keeps the page
            // incomplete in that case.
            affected_hosts = new String[((hosts == null) ? 0 : hosts.length)];
            
            for (int i=0; hosts != null && i < hosts.length; i++)
            {
                affected_hosts[i] = (String) hosts[i];
            }
        }
        
        return affected_hosts;
    }
    
    /**
     * Intentionally does nothing; the host prompt is never enabled
     * from here.
     */
    private void updateSelectAllControls(boolean enable)
    {
    }
    
    /**
     * Will update the sensitivity to be either ON
     * or OFF as indicated by the user.  
     */
    private void updateSelectSomeControls(boolean enable)
    {
        // Only the prompt label changes state; the host list itself stays enabled.
        select_hosts_prompt.setEnabled(enable);
    }
    
    /**
     * validatePage
     * validate the page and activate the next button or not and
     * show an error message if one is present
     */
    private void validatePage()
    {
        SystemMessagePackage error_message = null; 
        
        // The page is incomplete only when "particular hosts" is chosen and no host is checked.
        // "All hosts" is always complete.
        if ((!disconnect_all_radio_button.getSelection() && disconnect_some_radio_button.getSelection()))
        {
            // verify that there is something selected in the list
            Object[] checked_hosts = getCheckedHosts();
            if (checked_hosts == null || checked_hosts.length <= 0)
            {
                error_message = new SystemMessagePackage(SM_ERROR_NO_HOST_SELECTED, null);
                error_message.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
            }
        }
        
        if (error_message != null)
        {
            error_message.displayInTitleAreaDialog(this);
            setPageComplete(false);
        }
        else
        {
            setMessage(S_GENERAL_INSTRUCTIONS);
            setPageComplete(true);
        }
    }
    
    
    /**
     * Will return the checked hosts that the user has selected. 
     */
    private Object[] getCheckedHosts()
    {
    	return host_selection_list.getCheckedElements();
    }
    
    
    /**
     * Set the host list
     */
    public void setHostNameList(String[] remote_host_names)
    {
        // The array is kept as given, not copied. While the list control exists and is not
        // disposed, the list is rebuilt with every host checked, then revalidated.
        current_host_name_list = remote_host_names;
        if (host_selection_list == null || host_selection_list.getControl().isDisposed())
        {
            return;
        }
        populateHostSelector();    
        validatePage();
    }
    
    /**
     * checkStateChanged
     * @see ICheckStateListener#checkStateChanged(CheckStateChangedEvent)
     */
    public void checkStateChanged(CheckStateChangedEvent event) 
    {
        validatePage();
    }    
}
