package com.ibm.tpf.menumanager.wizards.action;

import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.Host;

import java.util.Vector;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

/**
 * Wizard to assist a user in editing a complex action
 * of a TPF Menu Configuration file.
 * 
 */
public class EditComplexActionWizard extends Wizard implements IWizard
{
  ComplexActionEditPage page;
  /**
   * Changed in place by performFinish; no new action is created.
   */
  ComplexRemoteAction remoteAction;

  boolean edit;  // passed on to the edit page

  /**
   * Creates a wizard for editing a complex action of a TPF 
   * Menu Configuration file.
   * 
   * @param remoteAction to edit.
   * @param edit   flag passed on to the edit page.
   */
  public EditComplexActionWizard(ComplexRemoteAction remoteAction, boolean edit)
  {
		this.remoteAction = remoteAction;
		this.edit = edit;
		setWindowTitle(
				ActionWizardResources.getString("EditComplexActionWizard.TITLE")); //$NON-NLS-1$
  }
  
  /**
   * This method is run when the finish button is pressed.
   */
  public boolean performFinish()
  {
      // get vector of ids and vector of hosts and use them to rebuild the action
      Vector ids = page.getIds(); 
      Vector hosts = page.getHosts();
      // The action's ids and hosts are cleared before being rebuilt from the page's parallel
      // lists, the id at each index pairing with the host at the same index.
      remoteAction.getIds().clear();
      remoteAction.getHosts().clear();
      for(int i = 0; i < ids.size(); i++) {
     	  remoteAction.addAction((String)ids.elementAt(i), (Host)hosts.elementAt(i));
      }
      remoteAction.setText(page.getName());
      remoteAction.setToolTipText(page.getComment());
      remoteAction.setFilename(page.getFile());
      Object[] list = page.getExtension();
      String[] temp = new String[list.length];
      for (int i = 0; i < list.length; i++) {
     	 temp[i] = (String)list[i];
      }
      remoteAction.setFileTypes(temp);
      remoteAction.setShowGeneric(page.isShowGeneric());
      remoteAction.setClearConsole(page.isClearConsole());
      remoteAction.setUserExit(page.getUserExit());

      // Disposed only after every value has been read from it.
      page.dispose();
      return true;
  }

  /**
   * Adds the edit page to the wizard.
   */
  public void addPages() 
  {
      page = new ComplexActionEditPage("Complex Action Edit Page",
                                          IStringConstants.EDITACTIONPAGE_TITLE,
                                          ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif"), //$NON-NLS-1$
                                          remoteAction, edit);
      page.setDescription(IStringConstants.EDITACTIONPAGE_INFO);

      addPage(page);
  }  

}
