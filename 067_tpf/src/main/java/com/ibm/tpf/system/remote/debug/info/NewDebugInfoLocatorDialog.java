package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.connectionmgr.core.MountPointInformation;
import com.ibm.tpf.core.ui.composites.TextListComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.ui.dialogs.SystemPasswordPersistencePrompt;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewDebugInfoLocatorDialog extends TitleAreaDialog implements Listener {
  private Text locatorName;
  private Combo remoteSystemCombo;
  private Label useridLabel;
  private Combo useridCombo;
  private Button newHostButton;
  private TextListComposite remoteDirs;
  private Text timeOutText;
  private DebugInfoLocator locator;
  private Vector remoteSystems = new Vector(); // of type FileServiceSubSystem or MountPointInformation
  private Vector<DebugInfoLocator> existingLocators;
  private boolean isViewMode;
  
  private String windowTitle = Messages.NewDebugInfoLocatorDialog_windowTitle;
  
  /**
   * This constructor displays a dialog for defining a new Debug Information
   * Locator.
   * 
   * @param parentShell
   */
  public NewDebugInfoLocatorDialog(Shell parentShell) {
    super(parentShell);
  }
  
  /**
   * This constructor displays a dialog for editing a Debug Information
   * Locator. The Locator passed in will have its properties changed to
   * reflect any changes entered by the user. If the user cancels the 
   * dialog, no changes will be made to the Locator passed in. 
   * 
   * @param parentShell
   * @param locator
   */
  public NewDebugInfoLocatorDialog(Shell parentShell,
      DebugInfoLocator locator,
      Vector<DebugInfoLocator> existingLocators,
      boolean isViewMode) {
    super(parentShell);
    this.locator = locator;
    this.existingLocators = existingLocators;
    this.isViewMode = isViewMode;
  }

  
  protected Control createDialogArea(Composite parent) {    
    parent.getShell().setText(windowTitle); 
    setTitle(windowTitle);
    setMessage(Messages.NewDebugInfoLocatorDialog_msg);

    // dialog's overall composite
    Composite mainComp = CommonControls.createComposite(parent);

    //------------------------------------
    // name
    //------------------------------------
    Composite comp = CommonControls.createComposite(mainComp, 3);
    CommonControls.createLabel(comp, Messages.NewDebugInfoLocatorDialog_locatorName);
    locatorName = CommonControls.createTextField(comp, 2);
    locatorName.addListener(SWT.Modify, this);
    
    //------------------------------------
    // Host details
    //------------------------------------
    Composite hostComp = CommonControls.createComposite(mainComp, 6, false, false, true);
    
    CommonControls.createLabel(hostComp, Messages.NewDebugInfoLocatorDialog_remoteHost);
    remoteSystemCombo = CommonControls.createCombo(hostComp, true, 2);
    remoteSystemCombo.addListener(SWT.Selection, this);
    
    useridLabel = CommonControls.createLabel(hostComp, Messages.NewDebugInfoLocatorDialog_userID);
    useridCombo = CommonControls.createCombo(hostComp, true, 1);
    useridCombo.addListener(SWT.Selection, this);
    
    newHostButton = CommonControls.createPushButton(hostComp, Messages.NewDebugInfoLocatorDialog_New, true);
    newHostButton.addListener(SWT.Selection, this);
    
    //------------------------------------
    // Remote Paths
    //------------------------------------
    Group remotePathGroup = CommonControls.createGroup(mainComp, Messages.NewDebugInfoLocatorDialog_remotePaths);
    
    // validator that limits the length of each path added
    remoteDirs = new TextListComposite(this, "", true, true, new IInputValidator() { //$NON-NLS-1$
      public String isValid(String s) {
        String msg = null;
        if (s != null && s.length() > 0) {
            if (s.length() > 415) {
              msg = Messages.NewDebugInfoLocatorDialog_remoteDirLengthError;
            }
        }
        return msg;
      }
    });
    remoteDirs.createControl(remotePathGroup, true, true);
    
    //------------------------------------
    // timeout
    //------------------------------------
    Composite comp2 = CommonControls.createComposite(mainComp, 3);
    CommonControls.createLabel(comp2, Messages.NewDebugInfoLocatorDialog_timeout);
    timeOutText = CommonControls.createTextField(comp2, 2);
    timeOutText.setText(String.valueOf(10));
    timeOutText.addListener(SWT.Modify, this);
    
    
    // Fill the system combo with available properly configured systems
    // that can support remote dir list subsystems
    fillAvailSystems();
    
    // Add the hosts of all saved user IDs to the system combo
    getAvailableUserIDs();
    
    if (remoteSystemCombo.getItemCount() > 0) {
      remoteSystemCombo.select(0);
    }
    
    // setting userid list values
    synchHostAndUserID();
    if (useridCombo.getItemCount() > 0) {
      useridCombo.select(0);
    }
    
    return mainComp;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createContents(org.eclipse.swt.widgets.Composite)
   */
  protected Control createContents(Composite parent) {
    Control control = super.createContents(parent);
    
   
    if (locator != null) {
      populateWithExistingValues();
    }
    
    //Set the dialog not to display error by default.
    setErrorMessage(null);
    getButton(IDialogConstants.OK_ID).setEnabled(false);
    
    return control;
  }
  
  /**
   * Fill the remote system combo with available, properly configured 
   * remote systems that can support remote file listing and searching.
   */
  private void fillAvailSystems() {
    remoteSystems = DebugInfoLocatorUtil.getAvailableRemoteSystems();
    if (remoteSystems != null) {
      Iterator iterator = remoteSystems.iterator();
      while (iterator.hasNext()) {
        Object sys = iterator.next();
        if (sys instanceof FileServiceSubSystem) {
          FileServiceSubSystem rseHost = (FileServiceSubSystem)sys;
          remoteSystemCombo.add(rseHost.getHostName());
        } else if (sys instanceof MountPointInformation) {
          MountPointInformation mountedHost = (MountPointInformation)sys;
          remoteSystemCombo.add(mountedHost.getHostName());
        }
      }
    }
  }
  
  /**
   * Get all of the IDs which have been saved to the PasswordPersistenceManager
   * and add their hostnames to the system combo, so that it includes all
   * systems for which PasswordPersistenceManager has stored signon info.  
   */
  private void getAvailableUserIDs() {
    
    List<SystemSignonInformation> userIDs = PasswordPersistenceManager.getInstance().getSavedUserIDs();
    Iterator<SystemSignonInformation> iterator = userIDs.iterator();
    while (iterator.hasNext()) {
      SystemSignonInformation userID = iterator.next();
      
      // add this hostname to the combo if it is not alread in it
      String hostname = userID.getHostname();
      boolean hostnameAlreadyInList = false;
      remoteSystemCombo.getItems();
      for (int i = 0; i < remoteSystemCombo.getItemCount(); i++) {
        if (hostname.equalsIgnoreCase(remoteSystemCombo.getItem(i))) {
          hostnameAlreadyInList = true;
          break;
        }
      }
      if (!hostnameAlreadyInList) {
        remoteSystemCombo.add(hostname);
      }
    }
    
  }
  
  /**
   * Populate the userid list box with all the available userids for
   * the host currently selected in the system combo box.
   */
  private void synchHostAndUserID() {
    useridCombo.removeAll();
    useridCombo.add(""); //$NON-NLS-1$
    String selectedHost = remoteSystemCombo.getText();
    List<SystemSignonInformation> knownUserIDs = PasswordPersistenceManager.getInstance().getSavedUserIDs();
    Iterator iterator = knownUserIDs.iterator();
    while (iterator.hasNext()) {
      SystemSignonInformation userID = (SystemSignonInformation)iterator.next();
      if (userID.getHostname().equalsIgnoreCase(selectedHost)) {
        useridCombo.add(userID.getUserId());
      }
    }
  }

  /**
   * Handle events that occur in this dialog
   */
  public void handleEvent(Event event) {
    boolean verifyPageContents = true;
    
    if (event.type == SWT.Selection) {
      if (event.widget.equals(remoteSystemCombo)) {
        synchHostAndUserID();
      } else if (event.widget.equals(newHostButton)) {
        // user wishes to add a new userid to the PasswordPersistenceManager
        List existingUserIDs = PasswordPersistenceManager.getInstance().getSavedUserIDs();
        SystemPasswordPersistencePrompt dialog = 
          new SystemPasswordPersistencePrompt(this.getShell(), Messages.NewDebugInfoLocatorDialog_passswordDialogTitle, existingUserIDs, false);
        if (dialog.open() == Dialog.OK) {
          SystemSignonInformation newUserID = dialog.getSignonInformation();
          PasswordPersistenceManager.getInstance().add(newUserID, false);
          
          // refresh the system combo and set the default choice
          getAvailableUserIDs();
          int index = remoteSystemCombo.indexOf(newUserID.getHostname());
          if (index >= 0) {
            remoteSystemCombo.select(index);
          }
          
          // refresh userid combo for the previous system choice
          // and set the default choice
          synchHostAndUserID();
          index = useridCombo.indexOf(newUserID.getUserId());
          if (index >= 0) {
            useridCombo.select(index);
          }
        }
      }
    } else if ((event.detail == TextListComposite.TEXT_LIST_NEW_CONTENT_SPECIFIED) && (event.widget instanceof Text)) {
      Text addText = (Text)event.widget;
      String textToAdd = addText.getText();
      if (textToAdd != null && textToAdd.length() > 0) {
        if (textToAdd.length() > 415) {
          remoteDirs.getAddButton().setEnabled(false);
          setErrorMessage(Messages.NewDebugInfoLocatorDialog_remoteDirLengthError);
          verifyPageContents = false;
        } else {        
          String[] existingDirs = remoteDirs.getItems();
          if (existingDirs != null && existingDirs.length > 0) {
            Vector<String> dirVector = new Vector<String>(Arrays.asList(existingDirs));
            if (dirVector.contains(textToAdd)) {
              remoteDirs.getAddButton().setEnabled(false);
              setErrorMessage(Messages.NewDebugInfoLocatorDialog_duplicateRemoteDir);
              verifyPageContents = false;
            }
          }
        }
      }
    }
    
    if (!isViewMode && verifyPageContents) {
      verifyPageContents(); 
    }
  }
  
  
  /**
   * Verify the contents of this dialog for completeness: a unique name,
   * a remote host name, a valid user ID length, at least one remote path
   * and a valid timeout.
   */ 
  private void verifyPageContents() {
    String msg = null;
    if (locatorName.getText() == null || locatorName.getText().length() == 0) {
      msg = Messages.NewDebugInfoLocatorDialog_namePrompt;
    } else if (locatorName.getText() != null && 
        locatorName.getText().length() > 0 && 
        isNameTaken(locatorName.getText())) {
      msg = Messages.NewDebugInfoLocatorDialog_duplicateNameError; 
    } else if (remoteSystemCombo.getText() == null || remoteSystemCombo.getText().length() == 0) {
      msg = Messages.NewDebugInfoLocatorDialog_remoteHostPrompt;
    } else if (remoteSystemCombo.getText() != null && remoteSystemCombo.getText().length() > 100) {
      msg = Messages.NewDebugInfoLocatorDialog_remoteHostError;
    } else if (useridCombo.getText() != null && useridCombo.getText().length() > 50) {
      msg = Messages.NewDebugInfoLocatorDialog_userIDError;
    }  else if (remoteDirs.getItems().length == 0) {
      msg = Messages.NewDebugInfoLocatorDialog_remoteDirPrompt;
    } else if (timeOutText.getText() == null || timeOutText.getText().length() == 0) {
      msg = Messages.NewDebugInfoLocatorDialog_timeoutPrompt;
    } else {
      // is the timeout valid integer from 0 to 255?
      if (timeOutText.getText() != null && timeOutText.getText().length() > 0) {
        try {
          String timeoutString = timeOutText.getText();
          int timeout = Integer.parseInt(timeoutString);
          if (timeout < 0 || timeout > 255) {
            msg = Messages.NewDebugInfoLocatorDialog_timeoutError;
          }
        } catch (NumberFormatException e) {
          msg = Messages.NewDebugInfoLocatorDialog_timeoutError;
        }
      }
    }

    // signal error if we had any
    setErrorMessage(msg); 
    
    if (!isViewMode) {
      // enable or disable finish based on the completeness of need field values
      getButton(IDialogConstants.OK_ID).setEnabled(msg == null); 
    }
  }
  

  private boolean isNameTaken(String name) {
    if(existingLocators != null){
      Iterator iterator = existingLocators.iterator();
      while (iterator.hasNext()) {
        DebugInfoLocator locator = (DebugInfoLocator)iterator.next();
        if (locator.getName().equalsIgnoreCase(name)) {
          return true;
        }
      }
    }
    return false;
  }
  
  protected void okPressed() {
    locator = new DebugInfoLocator();
    locator.setName(locatorName.getText());
    // get host name
    locator.setHostname(remoteSystemCombo.getText());
    // get userid
    String selectedUserID = useridCombo.getText();
    if (selectedUserID != null && selectedUserID.length() > 0) {
      List<SystemSignonInformation> userIDs = PasswordPersistenceManager.getInstance().getSavedUserIDs();
      Iterator iterator = userIDs.iterator();
      while (iterator.hasNext()) {
        SystemSignonInformation signOnInfo = (SystemSignonInformation)iterator.next();
        if (signOnInfo.getHostname().equalsIgnoreCase(remoteSystemCombo.getText()) 
            && (signOnInfo.getUserId().equals(selectedUserID))) {
          locator.setUserID(selectedUserID);
          locator.setSystemType(signOnInfo.getSystemType().getId());
          break;
        }
        
      }
    }
    // searches dir
    String[] dirs = remoteDirs.getItems();
    locator.setSearchDirs(new ArrayList<String>(Arrays.asList(dirs)));
    // set timeout
    locator.setTimeOut(Integer.parseInt(timeOutText.getText()));
    
    
    super.okPressed();
  }
  
  
  protected boolean isResizable() {
    return true;
  }
  
  public DebugInfoLocator getLocator() {
    return this.locator;
  }
  
  
  protected void populateWithExistingValues() {
    if (locator != null) {
      locatorName.setText(locator.getName());
      
      // select the host
      int index = remoteSystemCombo.indexOf(locator.getHostname());
      if (index >= 0) {
        remoteSystemCombo.select(index);
      } else {
        // add the host to the combo and select it
        remoteSystemCombo.add(locator.getHostname());
        remoteSystemCombo.select(remoteSystemCombo.getItemCount() - 1);
      }
      
      // setting userid list values
      synchHostAndUserID();
      
      String userID = locator.getUserID();
      index = useridCombo.indexOf(userID);
      if (index >= 0) {
        useridCombo.select(index);
      } else {
        useridCombo.add(userID);
        useridCombo.select(useridCombo.getItemCount() - 1);
      }
      
      // searches dirs
      ArrayList<String> dirs = locator.getSearchDirs();
      remoteDirs.setItems(new Vector<String>(dirs));
      
      // set the timeout
      timeOutText.setText(String.valueOf(locator.getTimeOut()));
      
      if (isViewMode) {
        locatorName.setEnabled(false);
        remoteSystemCombo.setEnabled(false);
        useridCombo.setEnabled(false);
        newHostButton.setEnabled(false);
        remoteDirs.setEnabled(false);
        timeOutText.setEnabled(false);
      }
    }
  }
  
  public void setWindowTitle(String windowTitle) {
    this.windowTitle = windowTitle;
  }

}
