/*
 * Wizard whose finish step rewrites the workbench file editor mappings from one file type page. It
 * keeps each old mapping whose label is not a removal, appends one mapping per added extension,
 * then saves the associations and disposes the page; addPages creates the page, so it must run
 * before performFinish.
 */
package com.ibm.tpf.menumanager.wizards.general;

import com.ibm.tpf.menumanager.core.ImageRepository;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.Vector;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.internal.registry.EditorRegistry;
import org.eclipse.ui.internal.registry.FileEditorMapping;

public class FileTypeWizard extends Wizard implements IWizard
{
	FileTypePage page;
	public FileTypeWizard()
	{
		super();
		this.setWindowTitle(GeneralWizardResources.getString("FileTypeWizard.TITLE"));
	}

	public boolean performFinish()
	{
		Vector additions = page.getAdditions();
		Vector removals = page.getRemovals();

		EditorRegistry registry = (EditorRegistry)MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] old_list = registry.getFileEditorMappings();
		// The size assumes each removal matches exactly one existing mapping, e.g. 10 old, 2 added
		// and 3 removed give 9 slots.
		FileEditorMapping[] new_list = new FileEditorMapping[old_list.length + additions.size() - removals.size()];

		int k =0;
		for (int i=0; i<old_list.length; ++i)
		{
			if (!removedExtension(removals, old_list[i]) && k < old_list.length-removals.size())
				new_list[k++] = (FileEditorMapping)old_list[i];
		}
		for (int i=0; i<additions.size(); ++i)
		{
			String file_ext = (String)additions.elementAt(i);
			int index = file_ext.lastIndexOf('.');
			// Only the text after the last dot is kept, so "*.cpp" maps as "cpp"; with no dot,
			// lastIndexOf gives -1 and the whole string is used.
			new_list[old_list.length-removals.size()+i] = new FileEditorMapping("*",file_ext.substring(index+1));
		}

		registry.setFileEditorMappings(new_list);
		registry.saveAssociations();
		page.dispose();
		return true;
	}

	private boolean removedExtension(Vector removals, IFileEditorMapping mapping)
	{
		for (int i=0; i<removals.size(); ++i)
		{
			if ( mapping.getLabel().equals(removals.elementAt(i)) )
				return true;
		}
		return false;
	}

	public void addPages()
	{
		page = new FileTypePage("File Types",GeneralWizardResources.getString("FileTypeWizard.TITLE"),ImageRepository.getInstance().getImageDescriptor("wizban/mnew_wiz.gif"));
		page.setDescription(GeneralWizardResources.getString("FileTypeWizard.PAGE_INFO"));
		addPage(page);
	}
}
