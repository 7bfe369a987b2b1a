/*
 * Provides the configuration page of the DLM build script wizard, with two modes: a new script
 * described by a DLM tab and a DLM/DLL side-deck tab, or a script based on an existing BSC build
 * script composite. The page passes itself to these composites as both IBuildTargetContainer and
 * IMessageChangeHandler. Through it they reach the wizard's chosen location, the selected filter's
 * container, and the page message. Completeness is recomputed from the active mode's checks, and
 * the first failing message replaces the default message. Tab values are loaded from and saved to
 * the persistence manager of the filter selected in NewDLMBuildScriptWizard, so the page must be
 * hosted by that wizard.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.buildscripts.DLMProjectFileLoader;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.persistence.FilterPersistenceManager;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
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

public class NewDLMBuildScriptConfigurationWizardPage extends AbstractBuildScriptConfigurationWizardPage implements IBuildTargetContainer, IMessageChangeHandler {

	private TabFolder tabFolder;
	/**
	 * Tab holding the DLM settings. It is checked first for completeness and is the only tab whose
	 * validator follows the mode switch.
	 */
	private DLMComposite DLMTab; 
	/**
	 * Side-deck tab for DLM/DLL applications. It is checked only after the DLM tab passes.
	 */
	private SideDeckComposite DLMDLLTab;
	
	public NewDLMBuildScriptConfigurationWizardPage(String pageName) {
		// Uses the DLM page title from resources and no title image.
		this(pageName, TPFWizardsResources.getString("NewDLMBuildScriptWizard.page.title"), null); //$NON-NLS-1$ 
	}

	public NewDLMBuildScriptConfigurationWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		// isPageComplete shows this message again whenever no composite reports a problem.
		defaultMsg = TPFWizardsResources.getString("NewDLMBuildScriptWizard.page.default.msg"); //$NON-NLS-1$ 
	}


	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createNewBuildScriptComposite()
	 */
	protected void createNewBuildScriptComposite() {
		newComposite = CommonControls.createComposite(mainComposite, 1);
		newComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		
		Group group = CommonControls.createGroup(newComposite, TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.NEW"), 1);  //$NON-NLS-1$
		group.setLayoutData(new GridData(GridData.FILL_BOTH));
	
		// The tab folder fills only horizontally and is indented 10 from the group.
		tabFolder = new TabFolder(group, SWT.NONE);
		GridData g = new GridData(GridData.FILL_HORIZONTAL);
		tabFolder.setLayoutData(g);
		CommonControls.indent(tabFolder, 10);
		TabItem tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1")); //$NON-NLS-1$
		// The page is passed for both constructor arguments because it implements both interfaces
		// the composites call back into.
		DLMTab = new DLMComposite(this, this);  
		Composite dlmComposite = (Composite) DLMTab.createControl(tabFolder);
		tab.setControl(dlmComposite);
		
		
		tab = new TabItem(tabFolder, SWT.NONE);
		tab.setText(TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_DLL_Application_2")); //$NON-NLS-1$
		DLMDLLTab = new SideDeckComposite(this, this, "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck"); //$NON-NLS-1$
		// Stores the last used filter group under the "DLM_DLL_Sidedeck" / "LastUsedFilterGroup"
		// key pair, so this tab can restore it later.
		DLMDLLTab.setPersistLastFilterGroup("DLM_DLL_Sidedeck", "LastUsedFilterGroup");  //$NON-NLS-1$ //$NON-NLS-2$
		dlmComposite = (Composite) DLMDLLTab.createControl(tabFolder);	
		// The help context is attached to the whole new-script composite, not only to the
		// side-deck tab.
		PlatformUI.getWorkbench().getHelpSystem().setHelp(newComposite, Resources.getHelpResourceString("dlmdll")); //$NON-NLS-1$
		tab.setControl(dlmComposite);
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#createUseBuildScriptComposite()
	 */
	protected void createUseBuildScriptComposite() {
		useBuildScriptComposite = CommonControls.createComposite(mainComposite, 1);
		useBuildScriptComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
		Group group = CommonControls.createGroup(useBuildScriptComposite, TPFWizardsResources.getString("NewDLMBuildScriptWizard.DLM.FROM.BSC"), 1);  //$NON-NLS-1$
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		defaultScriptComposite = new BSCBuildScriptComposite(getWizard(), this, this, SWT.NONE, this);
		defaultScriptComposite.createControl(group);
	}

	/**
	 * @return tab
	 */
	public SideDeckComposite getDLMDLLTab() {
		return DLMDLLTab;
	}

	/**
	 * @return tab
	 */
	public DLMComposite getDLMTab() {
		return DLMTab;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getBuildTargetPath()
	 */
	public ConnectionPath getBuildTargetPath() {
		// The cast fails with ClassCastException if another wizard hosts this page.
		return ((NewDLMBuildScriptWizard)getWizard()).getFirstChosenLocation();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#isPreferenceOrProjectComposite()
	 */
	public boolean isPreferenceOrProjectComposite() {
		// Returning false tells the composites they run inside a wizard, not on a preference or
		// project page.
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#loadProjectFile(com.ibm.tpf.connectionmgr.core.ConnectionPath)
	 */
	public void loadProjectFile(ConnectionPath projectFile) {
		// Fills both tabs from the given project file in one pass.
		DLMProjectFileLoader loader = new DLMProjectFileLoader(DLMTab, DLMDLLTab, projectFile);
		loader.load();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#persistBuildScriptInfo(com.ibm.tpf.core.persistence.FilterPersistenceManager)
	 */
	public void persistBuildScriptInfo(FilterPersistenceManager filterManager) {
		// For each tab the file-level property indicator is saved before the tab values, DLM tab
		// first and side-deck tab second.
		saveFileLevelPropertyIndicator(DLMTab, filterManager);
		saveTab(DLMTab, filterManager);
		saveFileLevelPropertyIndicator(DLMDLLTab, filterManager);
		saveTab(DLMDLLTab, filterManager);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		SystemMessage msg = null;
		// BSC mode checks only the BSC composite. New mode checks the DLM tab and asks the
		// side-deck tab only when that passes, so only one error shows. For example, with both
		// tabs invalid, only the DLM tab's level-one text appears.
		if (isCreateFromExistingBSCFile()) {
			msg = defaultScriptComposite.verifyPageContents();
		} else {
			msg = DLMTab.verifyPageContents();
			if (msg == null) {
				msg = DLMDLLTab.verifyPageContents();
			}	
		}
		
		if (msg != null) {
			setMessage(msg.getLevelOneText());
		} else {
			setMessage(getDefaultMsg());
		}
		// The page is complete exactly when no message was produced.
		if (msg == null) {
			return true;
		}
		return false;
	}
	
	protected void loadTabContent() {
		// Both tabs load from the persistence manager of the filter chosen on the wizard's filter
		// page.
		FilterPersistenceManager filterManager = ((NewDLMBuildScriptWizard)getWizard()).getSelectedFilter().getPersistenceManager();
		loadTabValues(DLMTab, filterManager);
		loadTabValues(DLMDLLTab, filterManager);
		// The BSC composite is initialised after the tab values are loaded.
		defaultScriptComposite.init();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// An error from a browse area takes priority and marks the page incomplete. Without one,
		// completeness is recomputed from all active checks.
		if (event_details.current_error_message != null) {
			setMessage(event_details.current_error_message.getErrorWithInstructions());
			setPageComplete(false);
		}else {
			setPageComplete(isPageComplete());
		}
	}	

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.wizards.AbstractBuildScriptConfigurationWizardPage#setIsCreateNew(boolean)
	 */
	protected void setIsCreateNew(boolean result) {
		// Only one mode's validator is enabled at a time. true enables the DLM tab's validator and
		// disables the BSC composite's, and false does the reverse.
		DLMTab.setEnableValidator(result);
		defaultScriptComposite.setEnableValidator(!result);
		setPageComplete(isPageComplete());	
	}

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.composites.IBuildTargetContainer#getTPFContainer()
     */
    public TPFContainer getTPFContainer() {
        TPFProjectFilter parentFilter = ((NewDLMBuildScriptWizard) getWizard()).getSelectedFilter();
    
        // With no filter selected there is no container, and null is returned.
        if (parentFilter != null) {
            return parentFilter.getParentTPFContainer();
        }
        else {
            return null;
        }
    }
}
