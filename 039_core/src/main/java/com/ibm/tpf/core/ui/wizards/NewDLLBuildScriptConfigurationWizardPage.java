/*
 * Wizard page for configuring a DLL build script. It offers either a new configuration in two tabs
 * (DLL options and side-deck inputs) or a build script taken from an existing BSC file. Both
 * choices are built as composites under mainComposite; their values are loaded from and saved to
 * the selected filter's FilterPersistenceManager, and isPageComplete validates whichever mode is
 * active. The page implements IBuildTargetContainer and IMessageChangeHandler. Its build target is
 * the wizard's first chosen location, and handleMessageChange either shows a reported error or
 * reruns validation.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.DLLProjectFileLoader;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.ui.PlatformUI;

public class NewDLLBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage implements IBuildTargetContainer, IMessageChangeHandler {

  private TabFolder tabFolder;
  private TPFDLLComposite TPFDLLTab;
  private SideDeckComposite TPFDSDTab;

  public NewDLLBuildScriptConfigurationWizardPage(String pageName) {
    // Uses the page title from the wizard resources and no title image.
    this(pageName, TPFWizardsResources.getString("NewDLLBuildScriptWizard.page.title"), null); //$NON-NLS-1$
  }
  
  public NewDLLBuildScriptConfigurationWizardPage(String pageName, String title,
      ImageDescriptor titleImage) { 
    super(pageName, title, titleImage);
    // Shown by isPageComplete through getDefaultMsg whenever validation finds no problem.
    this.defaultMsg = TPFWizardsResources.getString("NewDLLBuildScriptWizard.page.default.msg");
  }

  /**
   * Creates the new build script composite
   */
  @Override
  protected void createNewBuildScriptComposite() {
    newComposite = CommonControls.createComposite(mainComposite, 1);
    newComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    Group group = CommonControls.createGroup(newComposite, TPFWizardsResources.getString("NewDLLBuildScriptWizard.DLL.NEW"), 1); //$NON-NLS-1$
    group.setLayoutData(new GridData(GridData.FILL_BOTH));

    tabFolder = new TabFolder(group, SWT.NONE);
    GridData g = new GridData(GridData.FILL_HORIZONTAL);
    tabFolder.setLayoutData(g);
    CommonControls.indent(tabFolder, 10);
    
    TabItem tab = new TabItem(tabFolder, SWT.NONE);
    tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6"));
    // The page implements both IBuildTargetContainer and IMessageChangeHandler and is passed twice
    // here.
    TPFDLLTab = new TPFDLLComposite(this,this);
    Composite composite = (Composite)TPFDLLTab.createControl(tabFolder);
    tab.setControl(composite);
    
    tab = new TabItem(tabFolder, SWT.NONE);
    tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_DSD_Inputs_7"));
    TPFDSDTab = new SideDeckComposite(this,this, "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck"); 
    // The side-deck tab remembers its last used filter group under these two keys.
    TPFDSDTab.setPersistLastFilterGroup("TPF_DLL_Sidedeck", "LastUsedFilterGroup");
    composite = (Composite)TPFDSDTab.createControl(tabFolder);
    // Only the side-deck tab gets a help context here.
    PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("tpfdlldsd"));
    tab.setControl(composite);
    
  }

  /**
   * Creates the use build script composite
   */
  @Override
  protected void createUseBuildScriptComposite() {

    useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
    useBuildScriptComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

    Group group = CommonControls.createGroup(useBuildScriptComposite, TPFWizardsResources.getString("NewDLLBuildScriptWizard.DLL.FROM.BSC"), 1); //$NON-NLS-1$
    group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));  

    // This composite holds the existing-BSC choice; isPageComplete validates it alone when that
    // mode is active.
    defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, 1, this);
    defaultScriptComposite.createControl(group);
    
  }
  
  /**
   * Returns the TPFDLL tab composite
   * 
   * @return TPFDLLComposite
   */
  public TPFDLLComposite getTPFDLLTab() {
    return TPFDLLTab;
  }  
  
  /**
   * Returns the TPFDSD composite
   * 
   * @return SideDeckComposite
   */
  public SideDeckComposite getTPFDSDTab() {
    return TPFDSDTab;
  }  

  /**
   * IBuildTargetContainer Method
   * 
   * @return ConnectionPath
   */
  @Override
  public ConnectionPath getBuildTargetPath() {
    // The cast requires that this page belong to a NewDLLBuildScriptWizard; the build target is
    // that wizard's first chosen location.
    return ((NewDLLBuildScriptWizard)getWizard()).getFirstChosenLocation();
  }

  /**
   * IBuildTargetContainer Method
   * 
   * @return boolean - true/false
   */  
  @Override
  public boolean isPreferenceOrProjectComposite() {
    return false;
  }

  /**
   * IBuildTargetContainer Method
   * loads a project from its location
   */  
  @Override
  public void loadProjectFile(ConnectionPath projectFile) {
    // One loader fills both tabs from the given project file.
    DLLProjectFileLoader loader = new DLLProjectFileLoader(TPFDLLTab, TPFDSDTab, projectFile);
    loader.load();
  }

  /**
   * Saves the values of both tabs into the given filter persistence.
   */  
  @Override
  public void persistBuildScriptInfo(FilterPersistenceManager filterManager) {
    // For each tab, the file-level property indicator is saved before the tab's values.
    saveFileLevelPropertyIndicator(TPFDLLTab, filterManager);
    saveTab(TPFDLLTab, filterManager);
    saveFileLevelPropertyIndicator(TPFDSDTab, filterManager);
    saveTab(TPFDSDTab, filterManager);
  }

  /**
   * Loads the tab values from the selected filter's persistence.
   */  
  @Override
  protected void loadTabContent() {
    // Relies on the wizard having a selected filter; both tabs load from its persistence before
    // the BSC composite is initialised.
    FilterPersistenceManager filterManager = ((NewDLLBuildScriptWizard)getWizard()).getSelectedFilter().getPersistenceManager();
    loadTabValues(TPFDLLTab, filterManager);
    loadTabValues(TPFDSDTab, filterManager);
    defaultScriptComposite.init();
  }

  /**
   * Verifies the page contents and shows the resulting message.
   * 
   * @return boolean
   */
  @Override
  public boolean isPageComplete() {
    SystemMessage msg = null;
    // In BSC mode only the BSC composite is checked. Otherwise the DLL tab is checked first, and
    // the side-deck tab only when the DLL tab passes, so at most one message, the first found, is
    // shown. The message is updated on every call, not only when the result changes.
    if (this.isCreateFromExistingBSCFile()) {
      msg = defaultScriptComposite.verifyPageContents();
    } else {
      msg = TPFDLLTab.verifyPageContents();
      if (msg == null)
        msg = TPFDSDTab.verifyPageContents();
    }
    
    if (msg != null) {
      setMessage(msg.getLevelOneText());
    } else {
      setMessage(getDefaultMsg());
    }
   
    if (msg == null) {
      return true;
    }
    
    return false;
  }
  
  public void handleMessageChange(BrowseAreaChangeEvent event_details) {
    // A reported error is shown with its instructions and blocks the page; a cleared error reruns
    // full validation so any other problem still shows.
    if (event_details.current_error_message != null) {
      setMessage(event_details.current_error_message.getErrorWithInstructions());
      setPageComplete(false);
    } else {
      setPageComplete(isPageComplete());
    }
  }
  
  @Override
  protected void setIsCreateNew(boolean result) {
    // Only the validator of the active mode is enabled: the DLL tab for a new script, the BSC
    // composite otherwise. Completion is then recomputed.
    TPFDLLTab.setEnableValidator(result);
    defaultScriptComposite.setEnableValidator(!result);
    setPageComplete(this.isPageComplete());
  }

  @Override
  public TPFContainer getTPFContainer() {
    // Gives the parent container of the wizard's selected filter, or null when no filter is
    // selected.
    TPFProjectFilter parentFilter = ((NewDLLBuildScriptWizard)getWizard()).getSelectedFilter();
    if (parentFilter != null) {
      return parentFilter.getParentTPFContainer();
    }
    return null;
  }
}
