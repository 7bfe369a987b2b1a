package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorViewer;

import java.io.File;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.wizards.newresource.BasicNewProjectResourceWizard;

/**
 * Imports a filter definition found in a chosen source folder. The filter is either created new in
 * a project or applied to an existing filter. The source page comes first, then the target page.
 */
public class ImportTPFFilterWizard extends TPFSelectionDependentWizardBase implements ILocationChangeHandler {

	private ImportWizardSourceLocationPage source_location_page;
	private ImportFilterWizardTargetLocationPage target_location_page;

	private static final String S_WIZARD_TITLE = TPFWizardsResources.getString("ImportTPFFilterWizard.wizard_title");

	public ImageDescriptor getWizardImage() {

		return ImageUtil.getImageDescriptor("wizban\\imflt_wiz.gif");

	}

	public String getWizardTitle() {

		return S_WIZARD_TITLE;

	}

	public void addPages() {

		source_location_page = new ImportWizardSourceLocationPage(false, this);
		addPage(source_location_page);

		target_location_page = new ImportFilterWizardTargetLocationPage();
		addPage(target_location_page);

	}

	/**
	 * Returns false, keeping the wizard open, when no filter XML is found, or when the chosen
	 * target project, filter name or filter is null.
	 */
	public boolean performFinish() {

		boolean import_succes = false;
		// Only the first chosen source location is used.
		File xml_file = getXMLFile();
		if (xml_file != null) {
			if (target_location_page.importAsNew()) {
				TPFProject target_project = target_location_page.getTargetProject();
				if (target_project != null) {
					String filterName = target_location_page.getNewFilterName();
					if (filterName != null) {
						import_succes = importNewFilter(target_project, filterName, xml_file);
					}
				}
			}
			else {
				TPFProjectFilter target_filter = target_location_page.getTargetFilter();
				if (target_filter != null) {
					import_succes = updateExistingFilter(target_filter, xml_file);
				}
			}
		}
		return import_succes;

	}

	/**
	 * Used to import the structure of the filter xml file 
	 * to an existing filter.  Updates the Project filter
	 * based on the output of the xml file.
	 * 
	 * @param to_update := the TPFProjectFilter which is being updated
	 * @param xml_file := the filter xml file
	 */
	private boolean updateExistingFilter(TPFProjectFilter to_update, File xml_file) {

		boolean update_success = false;

		// The navigator is refreshed and the filter selected even if the update failed. The result
		// still reports the update outcome.
		update_success = to_update.updateFromExisting(xml_file);

		// refresh the Project Navigator View, and then select
		// the updated filter.
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(to_update);

		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());

		TPFProjectNavigatorViewer navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();

		// With no navigator available, the selection step is skipped.
		if (navigator != null) {
			navigator.setSelection(new StructuredSelection(to_update));
		}

		return update_success;

	}

	private boolean importNewFilter(TPFProject parent_project, String new_filter_name, File xml_file) {

		boolean import_success = false;

		TPFProjectFilter newFilter = createNewFilterWithXML(new_filter_name, parent_project, xml_file);

		// refresh the Project Navigator View, and then select
		// the newly created filter.
		TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewersAt(parent_project);

		BasicNewProjectResourceWizard.updatePerspective(super.getConfigurationElement());

		TPFProjectNavigatorViewer navigator = TPFCorePlugin.getDefault().getTPFProjectNavigator().getTreeViewer();

		if (navigator != null) {
			navigator.setSelection(new StructuredSelection(newFilter));
		}

		// Always true once the filter has been created.
		import_success = true;

		return import_success;

	}

	/**
	 * Creates a filter and populates its values based on
	 * the contents of a filter xml file.  
	 */
	public static TPFProjectFilter createNewFilterWithXML(String new_filter_name, TPFProject parent_project, File xml_file) {

		TPFProjectFilter newFilter = new TPFProjectFilter(new_filter_name, parent_project, xml_file);
		newFilter.validateAndUpdateFilterStrings();

		return newFilter;
	}

	/**
	 * When the user chooses the folder to map to a name for the import
	 * filter, this method will be called through
	 * handleLocationChange(...).
	 * 
	 * @param name of the choosen filter source location.
	 */
	protected void setChosenFilterFolderName(String name) {
		// Location changes can arrive before the target page exists.
		if (target_location_page != null) {
			target_location_page.setFilterName(name);
		}
	}

	private File getXMLFile() {

		File xml_file = null;

		ConnectionPath[] source_filter_folders = source_location_page.getChosenSourceLocations();

		if (source_filter_folders != null && source_filter_folders.length > 0) {
			ConnectionPath source_folder = source_filter_folders[0];
			xml_file = ImportTPFFilterWizard.getFilterXMLFromFolder(source_folder);
		}

		return xml_file;

	}

	/**
	 * Returns the local copy of the filter xml file which is inside the provided folder.
	 * 
	 * @param source_folder point to the folder to scan for a filter xml
	 * @return the filter xml file, or null if it could not be found
	 */
	public static File getFilterXMLFromFolder(ConnectionPath source_folder) {

		File filter_xml_file = null;
		if (source_folder != null) {
			LocateBaseFileOrFolderResult find_result = ConnectionManager.getBaseItemFromConnectionPath(source_folder, true, true);
			ISupportedBaseItem base_source_folder = find_result.getResult();
			if (base_source_folder != null) {
				// Only a file named S_FILTER_XML_FILE_NAME directly inside the folder is used.
				ISupportedBaseItem base_filterxml_file = base_source_folder.getChildFile(ImportWizardSourceLocationPage.S_FILTER_XML_FILE_NAME);
				if (base_filterxml_file != null) {
					IFile replica = base_filterxml_file.getLocalReplica();
					if (replica != null) {
						// The returned File points at the local replica's location, not at the
						// remote file.
						filter_xml_file = new File(replica.getLocation().toOSString());
					}
				}
			}
		}

		return filter_xml_file;

	}

	/**
	 * Sets the chosen filter name
	 * to match the last folder in the chosen path
	 * 
	 * @param event_details contains information about the location change.  
	 */
	public void handleLocationChange(BrowseAreaChangeEvent event_details) {

		ConnectionPath[] chosen_source = event_details.current_selection;
		if (chosen_source != null && chosen_source.length > 0) {
			// Only the first selected path is used. Its unqualified name becomes the proposed
			// filter name.
			String name = chosen_source[0].getUnqualifiedName(true);
			setChosenFilterFolderName(name);
		}

	}

}
