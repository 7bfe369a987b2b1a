package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.BSCBuildScriptContentObject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.swt.widgets.Composite;

/**
 * An abstract build script wizard used to create new build files that are not c or h files.
 * <p>
 * Any implementation of your build script wizard should extend this wizard.
 *
 */
public abstract class AbstractBuildScriptWizard extends NewTPFFileWizard {

    /** the LLM extension */
    protected static final String LLM_EXTENSION = ".llm"; //$NON-NLS-1$

    /** the DLM extension */
    protected static final String DLM_EXTENSION = ".dlm"; //$NON-NLS-1$

    /** the DLL extension */
    protected static final String DLL_EXTENSION = ".dll"; //$NON-NLS-1$

    /**
     * These stay null unless a subclass creates them.
     */
    protected NewLLMBuildScriptConfigurationWizardPage llmPage = null;
    protected NewDLMBuildScriptConfigurationWizardPage dlmPage = null;
    protected NewDLLBuildScriptConfigurationWizardPage dllPage = null;

    /**
     * Only one location can be chosen, so the pages can rely on getFirstChosenLocation.
     */
    protected static final boolean ALLOW_MULTI_SELECTION = false;

    protected Composite pageContainer = null;
    protected ConnectionPath parentFolderPath = null;
    protected BSCBuildScriptContentObject bscFileContent = null;

    /**
     * Constructor.
     */
    public AbstractBuildScriptWizard() {
        super();
        // New build files are not opened in an editor, and only a single target location is
        // allowed.
        setOpenInEditor(false);
        setAllowMultiSelection(ALLOW_MULTI_SELECTION);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.core.ui.wizards.NewTPFFileWizard#getSelectedFilter()
     */
    public TPFProjectFilter getSelectedFilter() {
        // Comes from the filter selection page, not from the base wizard's lookup.
        return filter_location_page.getChosenFilter();
    }

    /**
     * Allows setting of the build options.
     */
    public abstract AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage();

    public NewTPFResourceWizardPysicalLocationPage getPhysicalLocationPage() {
        return physical_location_page;
    }

    public NewTPFResourceWizardFilterSelectionPage getFilterSelectionPage() {
        return filter_location_page;
    }

    public void setPhysicalLocationPage(NewTPFResourceWizardPysicalLocationPage page) {
        physical_location_page = page;
    }

    /**
     * @see org.eclipse.jface.wizard.Wizard#createPageControls(org.eclipse.swt .widgets.Composite)
     */
    public void createPageControls(Composite pageContainer) {
        // Stored before the base wizard builds the page controls, so getPageContainer already
        // returns it while those controls are created.
        this.pageContainer = pageContainer;
        super.createPageControls(pageContainer);
    }

    public Composite getPageContainer() {
        return pageContainer;
    }

    /**
     * Returns the parentFolderPath.
     * 
     * @return ConnectionPath
     */
    public ConnectionPath getParentFolderPath() {
        // An explicitly set path takes precedence. Setting null restores the base wizard's derived
        // path.
        if (parentFolderPath != null) {
            return parentFolderPath;
        } else {
            return super.getParentFolderPath();
        }
    }

    /**
     * Sets the parentFolderPath.
     * 
     * @param parentFolderPath The parentFolderPath to set
     */
    public void setParentFolderPath(ConnectionPath parentFolderPath) {
        this.parentFolderPath = parentFolderPath;
    }

    /**
     * Gets the bscFileContent.
     * 
     * @return BSCBuildScriptContentObject
     */
    public BSCBuildScriptContentObject getBscFileContent() {
        return bscFileContent;
    }

    /**
     * Sets the bscFileContent.
     * 
     * @param bscFileContent The bscFileContent to set
     */
    public void setBscFileContent(BSCBuildScriptContentObject bscFileContent) {
        this.bscFileContent = bscFileContent;
    }

    /**
     * Called when finish is pressed from the wizard dialog.
     * 
     * @return boolean
     */
    public boolean performFinish() {
        // The existing-file allowance is switched on only at finish, before the base finish logic
        // runs, and it stays on afterwards.
        setAllowExistingFile(true);
        return super.performFinish();
    }
}
