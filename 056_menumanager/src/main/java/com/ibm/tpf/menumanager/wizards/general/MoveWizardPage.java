/*
 * Page for choosing where a menu item goes when it is moved or copied. A StorageOptionsComposite
 * supplies the target path, and validatePage rejects the item's current file and any file that
 * already holds a menu with the same name. The duplicate check uses a file-to-menu-names map
 * fetched once when the page is constructed. A checkbox result is also exposed through changeFile.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.StorageOptionsComposite;
import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

public class MoveWizardPage extends WizardPage implements IValidator
{


	///////////////////////////////////////
	// Statics
	///////////////////////////////////////
	private static final String S_MOVE_WIZARD_TITLE =
		GeneralWizardResources.getString("MoveWizard.TITLE");
	private static final String S_MOVE_PAGE_INFO =
		GeneralWizardResources.getString("MoveWizard.PAGE_INFO");
	private static final String S_COPY_WIZARD_TITLE =
		GeneralWizardResources.getString("MoveWizard.TITLE2");
	private static final String S_COPY_PAGE_INFO =
		GeneralWizardResources.getString("MoveWizard.PAGE_INFO2");


	///////////////////////////////////////
	// Members
	///////////////////////////////////////


	private int type;
	private StorableConnectionPath currentfile;
	/**
	 * Keys are storage paths and values are Vectors of menu names, as isDuplicateName reads them.
	 */
	HashMap map2 = MenuManagerPlugin.getInterface().getFileToMenuNameMap();
	String menuName;
	StorageOptionsComposite storage;
	private Button changeFileCheckBox;
	boolean move;


///////////////////////////////////////
// Construction
///////////////////////////////////////

/**
 * @see WizardPage#WizardPage(String)
 */
public MoveWizardPage(String pageName)
{
	super(pageName);
}

/**
 * @see WizardPage#WizardPage(String, String, ImageDescriptor)
 */
public MoveWizardPage(boolean move, int type, StorableConnectionPath  currentfile , String menuName)
{
	// Both the page name and the title are the move or copy title, chosen by the move flag.
	super(	move?S_MOVE_WIZARD_TITLE:S_COPY_WIZARD_TITLE,
			move?S_MOVE_WIZARD_TITLE:S_COPY_WIZARD_TITLE,
			ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif"));
	this.type = type;
	this.currentfile = currentfile;
	this.menuName = menuName;
	this.move = move;
}


/**
 * Method declared on IDialogPage.
 */
public void createControl(Composite parent)
{
	Composite composite = new Composite(parent, SWT.NULL);
	setControl(composite);
	// Create layout of this wizard page.
	composite.setLayout(new GridLayout());
	setPageComplete(false);


	if (move)
	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("moveitem"));
	else
	PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, CommonResources.getHelpResourceString("copyitem"));


	// The page passes itself as the composite's IValidator.
	storage = new StorageOptionsComposite(this, type, null);
	storage.createControls(composite);

	changeFileCheckBox = CommonControls.createCheckbox(composite,GeneralWizardResources.getString("MoveWizardPage.2"));
	CommonControls.indent(changeFileCheckBox, 30);


	// The page is complete only when both the storage composite and this page's own checks pass.
	setPageComplete(storage.validatePage() && validatePage());
	Dialog.applyDialogFont(composite);



}

public boolean validatePage(){
	// Both messages are cleared first, so a message from an earlier check does not linger.
	setErrorMessage(null);
	setMessage(null);
	// Choosing the item's current file gives a plain message rather than an error, yet still
	// blocks the page.
	if (storage.isAvailableFilesSelected() && ((ConnectionPath)storage.getFileName()).equals(currentfile))
	{
	
		setMessage(GeneralWizardResources.getString("MoveWizardPage.FILE_VALIDATION_MSG2"),
				IMessageProvider.NONE);
		return false;
	}

	// Both checks apply only when available files are selected; for any other storage choice the
	// page is valid here.
	if (storage.isAvailableFilesSelected() && isDuplicateName())
	{
		setErrorMessage( GeneralWizardResources.getString("MoveWizardPage.NAME_VALIDATION_MSG"));
		
		return false;
	}
	
	return true;
}


public StorableConnectionPath getResult()
{
	return storage.getFileName();
}

private boolean isDuplicateName()
{
	// A target with no entry in the map holds no menus, so it cannot be a duplicate. For example,
	// a target mapped to A and B with the menu name B returns true.
	Vector list = (Vector)map2.get(storage.getFileName());

	if (list != null)
	{

		for (Iterator iter = list.iterator(); iter.hasNext();)
		{
			if (((String)iter.next()).equals(menuName))
			{
				return true;
			}
		}
	}
	return false;

}


/**
 * Reads the live checkbox, so it must be called before the page is disposed, as
 * MoveWizard.performFinish does.
 */
public boolean changeFile()
{
	return changeFileCheckBox.getSelection();
}


}
