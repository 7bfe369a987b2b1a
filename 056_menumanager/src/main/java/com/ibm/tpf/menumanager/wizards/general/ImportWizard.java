/*
 * Wizard with a single ImportPage. On finish it copies the chosen resource type and paths into
 * fields before the page is disposed, so the caller reads getFile and getSelection after the
 * wizard has closed.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.core.ImageRepository;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;

public class ImportWizard extends Wizard implements IWizard
{


	private ImportPage page;
	StorableConnectionPath[] files;
	int selection;


	public ImportWizard()
	{
		super();
		setWindowTitle(GeneralWizardResources.getString("ImportWizard.TITLE"));
	}

	public boolean performFinish()
	{
		
		// Shows a busy cursor while the values are read from the page.
		BusyIndicator.showWhile(getShell().getDisplay(), new Runnable() 
	{ 
		public void run() { 
			 	
			  selection = page.getSelection();
			  files = page.getFile();
		} 
	});
	
		// The values were captured first, because the page widgets are gone after dispose.
		page.dispose();
		return true;
	}


	public void addPages()
	{

		page = new ImportPage(
							GeneralWizardResources.getString("ImportPage.PAGE_TITLE"),
							GeneralWizardResources.getString("ImportWizard.TITLE"),
							ImageRepository.getInstance().getImageDescriptor("wizban/mimfl_wiz.gif"));
		page.setDescription(GeneralWizardResources.getString("ImportWizard.PAGE_INFO"));		
		addPage(page);
	}


	/**
	 * Null before finish, or when the page found no mode selected.
	 */
	public StorableConnectionPath[] getFile()
	{
		return files;
	}
	public int getSelection()
	{
		return selection;
	}
}
