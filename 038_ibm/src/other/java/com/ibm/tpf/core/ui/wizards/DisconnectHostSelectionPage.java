/*
 * Shows a wizard page where the user chooses to disconnect every host or only the hosts checked in
 * a tree of host names. Host names arrive through setHostNameList, which may run before or after
 * createControl; the array is kept in a field and loaded into the tree once the tree exists, with
 * every entry checked. Radio button changes and check changes both call validatePage, which stops
 * the page from completing when the particular-hosts radio is on and nothing is checked.
 * getAffectedHostList turns the choice into null for all hosts, or an array of the checked names.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.help.WorkbenchHelp;

public class DisconnectHostSelectionPage extends WizardPage 
  implements Listener, ICheckStateListener
  {
    private static final String S_PAGE_TITLE = 
       TPFWizardsResources.getString("DisconnectHostSelectionPage.title"); //$NON-NLS-1$
    
    private static final String S_ALL_HOSTS_RADIO =
       TPFWizardsResources.getString("DisconnectHostSelectionPage.disconnectAllHosts"); //$NON-NLS-1$

    private static final String S_SOME_HOSTS_RADIO =
       TPFWizardsResources.getString("DisconnectHostSelectionPage.disconnectParticularHosts"); //$NON-NLS-1$
 
    private static final String S_SELECT_HOSTS_PROMPT =
       TPFWizardsResources.getString("DisconnectHostSelectionPage.chooseHostsPrompt"); //$NON-NLS-1$

    private static final String S_GENERAL_INSTRUCTIONS =
       TPFWizardsResources.getString("DisconnectHostSelectionPage.generalInstructions"); //$NON-NLS-1$

    private static final SystemMessage SM_ERROR_NO_HOST_SELECTED =
       ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC9206"); //$NON-NLS-1$
       
    private static final int DEFAULT_HOST_LIST_WIDTH = 300;
    private static final int DEFAULT_HOST_LIST_HEIGHT = 300;
       
    Button disconnect_all_radio_button;
    Button disconnect_some_radio_button;
    
    Label select_hosts_prompt;
    CheckboxTreeViewer host_selection_list;
    
    /**
     * Last array given to setHostNameList, kept so createControl can load it into the tree later;
     * null leaves the tree empty with nothing checked.
     */
    private String[] current_host_name_list = null;
    
    
    /**
     * Constructor 
     */
    public DisconnectHostSelectionPage()
      {
        // The title serves as both the page name and the page title; no image is given.
        super(S_PAGE_TITLE, S_PAGE_TITLE, null);
      }

    
    public void createControl(Composite parent)
      {
        Composite main = CommonControls.createComposite(parent, 1);
   
        disconnect_all_radio_button = CommonControls.createRadioButton(main, S_ALL_HOSTS_RADIO);
        disconnect_all_radio_button.addListener(SWT.Selection, this);
        
        disconnect_some_radio_button = CommonControls.createRadioButton(main, S_SOME_HOSTS_RADIO);
        disconnect_some_radio_button.addListener(SWT.Selection, this);
        
        final boolean INDENT = true;
        // Indented area that groups the prompt and the host tree under the particular-hosts radio
        // button.
        Composite host_selection_area = CommonControls.createComposite(main, 1, INDENT);
        
        select_hosts_prompt = CommonControls.createLabel(host_selection_area, S_SELECT_HOSTS_PROMPT);
        host_selection_list = new CheckboxTreeViewer(host_selection_area, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
        host_selection_list.addCheckStateListener(this);
        host_selection_list.setContentProvider(new StringContentProvider());
        
        GridData grid_data = new GridData(GridData.FILL_BOTH);
        grid_data.heightHint = DEFAULT_HOST_LIST_HEIGHT;
        grid_data.widthHint = DEFAULT_HOST_LIST_WIDTH;
        grid_data.grabExcessHorizontalSpace = true;
        grid_data.grabExcessVerticalSpace = true;
        host_selection_list.getControl().setLayoutData(grid_data);
        
        // Loads any host list stored before the control existed; the tree is built by now, so the
        // early return in populateHostSelector is skipped.
        populateHostSelector();
        
        // SWT does not send a Selection event for a programmatic setSelection, so handleEvent does
        // not run here and the page is validated directly; with a null or empty list this shows
        // the no-host error at once.
        disconnect_some_radio_button.setSelection(true);
        validatePage();
        

        WorkbenchHelp.setHelp(main, Resources.getHelpResourceString("hostselection")); //$NON-NLS-1$
        Dialog.applyDialogFont(main);
        setControl(main);        
      }
       

    private void populateHostSelector()
      {
        // Before createControl, or after disposal, the list stays only in the field and
        // createControl applies it later.
        if((host_selection_list == null) || host_selection_list.getControl().isDisposed()) {
          return;
        }
        // Replacing the input and then checking every name discards any boxes the user had
        // cleared, so each new list starts fully checked.
        host_selection_list.setInput(current_host_name_list);
        
        if(current_host_name_list != null) {
          for(int i = 0; i < current_host_name_list.length; i++) {
            host_selection_list.setChecked(current_host_name_list[i], true);
          }
        }
      }
            
    
    public void handleEvent(Event event)
      {
        // SWT sends Selection to both the radio button being turned on and the one being turned
        // off; the getSelection checks let only the button being turned on act, so the page is
        // validated once per switch.
        if((event.widget != null) && (event.widget == disconnect_all_radio_button)) {
          if(disconnect_all_radio_button.getSelection()) {
            updateSelectAllControls(true);
            updateSelectSomeControls(false);
            validatePage();
          }
        }
        if((event.widget != null) && (event.widget == disconnect_some_radio_button)) {
          if(disconnect_some_radio_button.getSelection()) {
            updateSelectSomeControls(true);
            updateSelectAllControls(false);
            validatePage();
          }
        }
      }
    
    /**
     * Returns the hosts affected by the disconnect.
     * @return string array with the checked host names. A
     *   a null return indicates the plugin is not restricted to certain
     *   hosts and can work of them all.
     */
    public String[] getAffectedHostList()
      {
        String[] affected_hosts = (String[])null;
        if(disconnect_all_radio_button.getSelection()) {
          // A null result means every host;
          // DisconnectDownloadSelectionPage.isHostBeingDisconnected treats a null or empty list as
          // matching any host.
          affected_hosts = (String[])null;
        }
        else {
          Object[] hosts = getCheckedHosts();
          // A null checked list yields a zero-length array; each element is cast to String, so the
          // tree input must hold Strings, e.g. checked hostA and hostB give a two-element array.
          affected_hosts = new String[hosts == null ? 0 : hosts.length];
          for(int i = 0; (hosts != null) && (i < hosts.length); i++) {
            affected_hosts[i] = (String)hosts[i];
          }          
        }
        return affected_hosts;
      }
    
    
    // --------------------------------------------------
    // ------------------ UI Helpers --------------------
    // --------------------------------------------------

    private void updateSelectAllControls(boolean enable)
      {

      }

    
    private void updateSelectSomeControls(boolean enable)
      {
        // Only the prompt label is enabled or disabled; the tree itself stays usable either way.
        select_hosts_prompt.setEnabled(enable);        
      }
    
    
    // This method enables or disables the OK button on the wizard page.
    private void validatePage() 
      {
        SystemMessagePackage error_message = null;
        // An error comes up only when particular hosts is chosen and zero are checked; with all
        // hosts chosen, the check state is ignored.
        if(!disconnect_all_radio_button.getSelection() && 
            disconnect_some_radio_button.getSelection()) {
          Object[] checked_hosts = getCheckedHosts();
          if((checked_hosts == null) || (checked_hosts.length <= 0)) {
            error_message = new SystemMessagePackage(SM_ERROR_NO_HOST_SELECTED, null);
            error_message.setUserResponsibilityStatus(2);
          }    
        }
        if(error_message != null) {
          // The error goes to the page's title area and completion is turned off, which blocks
          // moving forward in the wizard.
          error_message.displayInTitleAreaDialog(this);
          setPageComplete(false);
        }
        else {
          // Puts back the general instructions in place of any earlier error.
          setMessage(S_GENERAL_INSTRUCTIONS);
          setPageComplete(true);
        }
      }
    
    
    /**
     * Convenience method for getting the list of checked items.
     * @return Object[] all of the checked items.
     */
    private Object[] getCheckedHosts()
      {
        return host_selection_list.getCheckedElements();
      }


    // ----------------------------------------------
    // ---------------- PUBLIC METHODS --------------
    // ----------------------------------------------
    
    public void setHostNameList(String[] remote_host_names)
      {
        current_host_name_list = remote_host_names;
        populateHostSelector();
        // validatePage reads the radio buttons, which are null before createControl, so it runs
        // only once the tree control exists.
        if((host_selection_list != null) && !host_selection_list.getControl().isDisposed()) {
          validatePage();
        }
      }

    
    /*
     *  (non-Javadoc)
     * @see org.eclipse.jface.viewers.ICheckStateListener#checkStateChanged(org.eclipse.jface.viewers.CheckStateChangedEvent)
     */
    public void checkStateChanged(CheckStateChangedEvent event)
      {
        // Each toggle revalidates, so clearing the last checked host makes the page incomplete
        // straight away.
        validatePage();        
      }
    
    
    
  }
