/*
 * Wizard that moves or copies a menu item to another file; the move flag picks the window title
 * and is passed to the page together with the item's type, current file and name. On finish it
 * keeps the chosen path and checkbox state so callers can read them later.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;

public class MoveWizard extends Wizard implements IWizard
{


	MoveWizardPage page;
	private int type;
	private StorableConnectionPath currentfile;

	boolean move;

	StorableConnectionPath result;
	String name;
	private boolean changeFile;

	public MoveWizard(int type, StorableConnectionPath  currentfile, String name , boolean move)
	{
		super();
		this.type = type;
		this.currentfile = currentfile;
		this.name = name;
		this.move = move;
		setWindowTitle(move?GeneralWizardResources.getString("MoveWizard.TITLE"):GeneralWizardResources.getString("MoveWizard.TITLE2"));
	}

	public boolean performFinish()
	{
		result = page.getResult();	
		changeFile = page.changeFile();
		// Both values are read before the page is disposed, because they come from its widgets.
		page.dispose();
		return true;
	}


	public void addPages()
	{

		page = new MoveWizardPage(
							move,
							type,
							currentfile, name);
		page.setDescription(GeneralWizardResources.getString("MoveWizard.PAGE_INFO"));				
		addPage(page);
	}



	/**
	 * Null until the wizard has finished.
	 */
	public StorableConnectionPath getResult()
	{
		return result;
	}
	public boolean changeFile()
	{
		return changeFile;
	}
}
