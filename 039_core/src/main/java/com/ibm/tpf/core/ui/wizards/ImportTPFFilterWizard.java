package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * This wizard imports a TPF filter.  It does this by using the filter.xml file from the filter and
 * setting the filter string of the target filter to the contents of the supplied xml file.
 */
public class ImportTPFFilterWizard extends TPFSelectionDependentWizardBase implements
	ILocationChangeHandler
{

	private ImportWizardSourceLocationPage source_location_page;
	private ImportFilterWizardTargetLocationPage target_location_page;
	private static final String S_WIZARD_TITLE = TPFWizardsResources
		.getString("ImportTPFFilterWizard.wizard_title"); //$NON-NLS-1$

	public ImageDescriptor getWizardImage()
	{
		return ImageUtil.getImageDescriptor("wizban/imflt_wiz.gif"); //$NON-NLS-1$
	}

	public String getWizardTitle()
	{
		return S_WIZARD_TITLE;
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages()
	{
		// This wizard is passed to the source page as the handler for browse changes, so a chosen
		// folder name reaches handleLocationChange.
		source_location_page = new ImportWizardSourceLocationPage(false, this);
		addPage(source_location_page);
		target_location_page = new ImportFilterWizardTargetLocationPage();
		addPage(target_location_page);
	}

	/**
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish()
	{
		// if we are importing into a new or existing filter, we need to do
		// a little differently..
		boolean import_succes = false;
		// If no local filter.xml can be obtained, the wizard returns false without creating or
		// changing any filter.
		File xml_file = getXMLFile();
		if (xml_file != null)
		{
			// A null target project, filter name or target filter also yields false, and no viewer
			// is refreshed.
			if (target_location_page.importAsNew())
			{
				TPFContainer target_project = target_location_page.getTargetProject();
				if (target_project != null)
				{
					String filterName = target_location_page.getNewFilterName();
					if (filterName != null)
					{
						import_succes = importNewFilter(target_project, filterName, xml_file);
					}
				}
			}
			else
			{
				TPFProjectFilter target_filter = target_location_page.getTargetFilter();
				if (target_filter != null)
				{
					// The update result is returned, but updateExistingFilter refreshes and
					// selects the filter even when the update fails.
					import_succes = updateExistingFilter(target_filter, xml_file);
				}
			}
		}
		return import_succes;
	}
	

	/*
	 * Merge in the filter.xml given by xml_file into the given 
	 * existing filter.
	 */
	private boolean updateExistingFilter(TPFProjectFilter to_update, File xml_file)
	{
		boolean update_success = false;

		// simply update the filter string, and make the current filter be this one
		update_success = to_update.updateFromExisting(xml_file);
		
		// refresh the filter's parent project and make the current filter
		// be this one
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(to_update);
		// The perspective switch uses this wizard's own configuration element.
		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
		
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().setSelectionOnViewers(
			new StructuredSelection(to_update));
		
		return update_success;
	}

	/*
	 * Creates a new TPF filter within given parent with a name of "new_filter_name"
	 * and with the filter.xml file specified by "xml_file".
	 */
	private boolean importNewFilter(
		TPFContainer parent_project,
		String new_filter_name,
		File xml_file)
	{
		// The result is true whenever createNewFilterWithXML returns; a failure there shows up
		// only as an exception.
		boolean import_success = false;
		TPFProjectFilter newFilter = createNewFilterWithXML(new_filter_name, parent_project, xml_file);
		
		// refresh the filter's parent project and make the current filter
		// be this one
		
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_project);
		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());
		
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().setSelectionOnViewers(
			new StructuredSelection(newFilter));
		
		import_success = true;
		return import_success;
	}
	
	/*
	 * Creates a new TPF filter within given parent with a name of "new_filter_name"
	 * and with the filter.xml file specified by "xml_file" as it's file.
	 */
	public static TPFProjectFilter createNewFilterWithXML(String new_filter_name, 
			TPFContainer parent_project, File xml_file)
	{
		TPFProjectFilter newFilter = new TPFProjectFilter(new_filter_name, parent_project, 
				xml_file);
		
		// tell the new TPFProjectFilter to validate and update the filters on the SystemList
		//   after we have changed over the filter string. 
		newFilter.validateAndUpdateFilterStrings();
		
		return newFilter;
	}

	/*
	 * Set the given name as the filter's name.  This gets called when locations get selected on
	 * this wizard's source page
	 */
	protected void setChosenFilterFolderName(String name)
	{
		if (target_location_page != null)
		{
			target_location_page.setFilterName(name);
		}
	}

	/*
	 * Returns a local copy of the XML file specified by the chosen source locations.
	 */
	private File getXMLFile()
	{
		File xml_file = null;
		ConnectionPath[] source_filter_folders =
			source_location_page.getChosenSourceLocations();
		// Only the first chosen location is used; an empty or null selection gives null.
		if (source_filter_folders != null && source_filter_folders.length > 0)
		{
			ConnectionPath source_folder = source_filter_folders[0];
			xml_file = getFilterXMLFromFolder(source_folder);
		}

		return xml_file;
	}

	/*
	 * Returns a local File representation of the original filter.xml found within a given
	 * folder.  
	 */
	public static File getFilterXMLFromFolder(ConnectionPath source_folder)
	{

		File filter_xml_file = null;
		// look for the filter.xml file within the specified folder.
		if (source_folder != null)
		{
			LocateBaseFileOrFolderResult find_result =
				ConnectionManager.getBaseItemFromConnectionPath(source_folder, true, true);
			// We need the flag set to true, as we don't care whether the destination already exists.
			ISupportedBaseItem base_source_folder = find_result.getResult();

			if (base_source_folder != null)
			{
				// now look for the filter.xml file
				ISupportedBaseItem base_filterxml_file =
					base_source_folder.getChildFile(ImportWizardSourceLocationPage.S_FILTER_XML_FILE_NAME);
				if (base_filterxml_file != null)
				{
					// if we found the file, fabricate an IFile from it
					IFile replica = base_filterxml_file.getLocalReplica();
					if (replica != null)
					{
						// from this IFile, construct a traditional Java File
						filter_xml_file = new File(replica.getLocation().toOSString());
					}
				}
			}
		}
		return filter_xml_file;
	}


	/*
	 * Update the filter name to reflect the filter name of the file system folder selected
	 * in the resource browser.
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details)
	{
		ConnectionPath[] chosen_source = event_details.current_selection;
		if (chosen_source != null && chosen_source.length > 0)
		{
			// only the first selected folder path is used...get the name of
			// the folder itself.
			String name = chosen_source[0].getUnqualifiedName(true);
			setChosenFilterFolderName(name);
		}
	}
}
