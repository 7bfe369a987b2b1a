/*
 * A file wizard with a single location page whose titles and file suffix depend on the numeric
 * type given to the constructor: type 4 uses the library resources and .lib.dfdl.xsd, and type 5
 * uses the user resources and .user.dfdl.xsd. At finish it builds a generator from the page and
 * type, copies the page's file name and locations into the base wizard, and lets the base wizard
 * finish.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.generators.TDDTDataDefinitionGenerator;

/**
 * Extends TDDTFileWizard; creates a library or user DFDL data
 * definition file using a single location page.
 */
public class TDDTDataDefinitionWizard extends TDDTFileWizard 
{
	private TDDTLocationWizardPage locationPage = null;
	private int dataDefinitionType = 0;
	private String title = null;
	private String locationTitle = null;
	private String pageDescription = null;
	
	public TDDTDataDefinitionWizard(int eventDataType)
	{
		super.templateMode = true;
		this.dataDefinitionType = eventDataType;
		// Types other than 4 and 5 leave the title, location title and description null.
		if (dataDefinitionType == 4)
		{
			title = TDDTWizardsResources.getString("TDDTDataDefinitionLibWizard.title");
			locationTitle = TDDTWizardsResources.getString("TDDTDataDefinitionLibWizard.location.title");
			pageDescription = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1315").getLevelOneText(); //$NON-NLS-1$	
		}
		else if (dataDefinitionType == 5)
		{
			title = TDDTWizardsResources.getString("TDDTDataDefinitionUserWizard.title");
			locationTitle = TDDTWizardsResources.getString("TDDTDataDefinitionUserWizard.location.title");
			pageDescription = TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1315").getLevelOneText(); //$NON-NLS-1$	
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
		// addPages needs type 4 or 5; for any other value locationPage stays null, and the next
		// call on it throws a NullPointerException.
		if (dataDefinitionType == 4)
		{
			locationPage = new TDDTLocationWizardPage(locationTitle,".lib.dfdl.xsd");
		}
		else if (dataDefinitionType == 5)
		{
			locationPage = new TDDTLocationWizardPage(locationTitle,".user.dfdl.xsd");
		}
		// The page takes its TPF project from the item selected when the wizard started.
		locationPage.setTPFProjectFromSelection(getSelectedItem());
		locationPage.setDescription(pageDescription);
		this.addPage(locationPage);
	}
	
	public String getWizardTitle()
	{
		return title;
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish()
	{
		// The generator is built at finish time, so it reads the page's final values.
		TDDTDataDefinitionGenerator generator = new TDDTDataDefinitionGenerator(locationPage,dataDefinitionType);
		super.setFileContentGenerator(generator);
		super.setFileName(locationPage.getFileName());
		super.setFileLocation(locationPage.getLocation());
		super.setFileRelativeLocation(locationPage.getRelativeLocation());
		// The generator, name and locations must be set before the base wizard finishes.
		return super.performFinish();
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performCancel()
	 */
	public boolean performCancel()
	{
		return super.performCancel();	
	}

	/**
	 * Sets the dataDefinitionType
	 * @param dataDefinitionType The dataDefinitionType to set.
	 */
	public void setDataDefinitionType(int dataDefinitionType) 
	{
		// Changing the type after construction affects the page and generator choice but not the
		// titles already set in the constructor.
		this.dataDefinitionType = dataDefinitionType;
	}

	/**
	 * Returns the dataDefinitionType.
	 * @return int
	 */
	public int getDataDefinitionType() 
	{
		return dataDefinitionType;
	}

}
