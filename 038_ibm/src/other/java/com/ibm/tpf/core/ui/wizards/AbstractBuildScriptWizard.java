package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.buildscripts.BSCBuildScriptContentObject;
import com.ibm.tpf.core.model.TPFProjectFilter;

import org.eclipse.swt.widgets.Composite;

/**
 * Superclass for creating a TPF Build Script
 * 
 */
public abstract class AbstractBuildScriptWizard extends NewTPFFileWizard
{
	protected NewLLMBuildScriptConfigurationWizardPage llmPage = null;
	protected NewDLMBuildScriptConfigurationWizardPage dlmPage = null;
	protected NewDLLBuildScriptConfigurationWizardPage dllPage = null;

	protected static final String DLL_EXTENSION = ".dll"; //$NON-NLS-1$
	protected static final String DLM_EXTENSION = ".dlm"; //$NON-NLS-1$
	protected static final String LLM_EXTENSION = ".llm"; //$NON-NLS-1$

	protected static final boolean ALLOW_MULTI_SELECTION = false;
	
	protected Composite pageContainer = null;

	protected ConnectionPath parentFolderPath = null;
	
	protected BSCBuildScriptContentObject bscFileContent = null;
	
	/**
	 * Constructor
	 */
	public AbstractBuildScriptWizard()
	{
		super();
		setOpenInEditor(false);
		setAllowMultiSelection(ALLOW_MULTI_SELECTION);
	}

	/**
	 * Obtains the TPF filter selected by the user.
	 * 
	 * @return	The TPF filter selected by the user.
	 */
	public TPFProjectFilter getSelectedFilter()
	{
		return super.filter_location_page.getChosenFilter();
	}

	/**
	 * Obtains the page of the wizard that allows the user to configure the build script.
	 * 
	 * @return	The page of the wizard that allows the user to configure the build script.
	 */
	public abstract AbstractBuildScriptConfigurationWizardPage getBuildScriptConfigurationPage();

	/**
	 * Obtains the page of the wizard that allows the user to configure the physical location being
	 * used.
	 * 
	 * @return	The page of the wizard that allows the user to configure the physical location being
	 * 			used.
	 */
	public NewTPFResourceWizardPysicalLocationPage getPhysicalLocationPage()
	{
		return super.physical_location_page;
	}

	/**
	 * Obtains the page of the wizard that allows the user to select the TPF filter in which to
	 * create the resource.
	 * 
	 * @return	The page of the wizard that allows the user to select the TPF filter in which to
	 * 			create the resource.
	 */
	public NewTPFResourceWizardFilterSelectionPage getFilterSelectionPage()
	{
		return super.filter_location_page;
	}
	
	/**
	 * Sets the physical location page.
	 * 
	 * @param page	The physical location page.
	 */
	public void setPhysicalLocationPage(NewTPFResourceWizardPysicalLocationPage page)
	{
		super.physical_location_page = page;
	}
	
	/**
	 * Override that stores the page container.
	 */
	public void createPageControls(Composite pageContainer)
	{
		this.pageContainer = pageContainer;
		super.createPageControls(pageContainer);
	}

	/**
	 * @return the pageContainer
	 */
	public Composite getPageContainer()
	{
		return pageContainer;
	}

	/**
	 * @return the parentFolderPath
	 */
	public ConnectionPath getParentFolderPath()
	{
		if (parentFolderPath != null)
		{
			return parentFolderPath;
		}
		else
		{
			return super.getParentFolderPath();
		}
	}
	
	/**
	 * @param parentFolderPath the parentFolderPath to set
	 */
	public void setParentFolderPath(ConnectionPath parentFolderPath)
	{
		this.parentFolderPath = parentFolderPath;
	}
	
	/**
	 * @return the bscFileContent
	 */
	public BSCBuildScriptContentObject getBscFileContent()
	{
		return bscFileContent;
	}
	
	/**
	 * @param object the bscFileContent to set
	 */
	public void setBscFileContent(BSCBuildScriptContentObject object)
	{
		this.bscFileContent = object;
	}
}
