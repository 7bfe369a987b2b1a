/*
 * Lets the user browse a remote connection location, scans each folder directly under it for a
 * .project description carrying the TPF project or subproject nature, and lists the matches in a
 * checkbox table. Choosing a location in the browse dialog runs populateList, which fills the
 * viewer input, and then validate. Each change of the checks passes the checked entries, plus the
 * subprojects of any checked parent project, to the wizard's setSelectedSources. The
 * isSubprojectImport flag is fixed at construction and decides which natures qualify, which rows
 * the content provider shows, and which columns and messages appear. Versions come from a valid
 * project.xml in the folder, or are "2.0" when the folder has none.
 */
package com.ibm.tpf.core.ui.wizards;

import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.LocateBaseFilesAndFoldersArrayResult;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.ProjectXMLInfo;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;
import com.ibm.tpf.util.CommonControls;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.internal.resources.ProjectDescription;
import org.eclipse.core.internal.resources.ProjectDescriptionReader;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ImportProjectWizardPage extends WizardPage {

	/**
	 * Its input is a PseudoProjectRoot holding every scanned project, including entries the
	 * content provider hides, and its checked elements are always PseudoProject instances.
	 */
	private CheckboxTableViewer projectList;
	private boolean isSubprojectImport;
	private TableColumn nameColumn;
	/**
	 * Created only in project mode, so it stays null for subproject imports; populateList tests it
	 * before packing.
	 */
	private TableColumn versionColumn;
	
	protected ImportProjectWizardPage(boolean isSubprojectImport) {
		super(TPFWizardsResources.getString("ImportProjectWizardPage.0")); //$NON-NLS-1$
		this.isSubprojectImport = isSubprojectImport;
	}

	/**
	 * The page starts incomplete, so the wizard cannot advance until a location is browsed and at
	 * least one entry is checked.
	 */
	public void createControl(Composite parent) {
		setTitle(TPFWizardsResources.getString("ImportProjectWizardPage.1")); //$NON-NLS-1$
		if(isSubprojectImport) {
			setMessage(TPFWizardsResources.getString("ImportProjectWizardPage.2")); //$NON-NLS-1$
		}
		else {
			setMessage(TPFWizardsResources.getString("ImportProjectWizardPage.3")); //$NON-NLS-1$
		}
		
		Composite mainComp = CommonControls.createComposite(parent, 4);
		CommonControls.createLabel(mainComp, TPFWizardsResources.getString("ImportProjectWizardPage.4")); //$NON-NLS-1$
		final Text location = CommonControls.createTextField(mainComp,2);
		// The field is read-only and disabled, so only the browse dialog can set the location.
		location.setEditable(false);
		location.setEnabled(false);
		
		Button browseButton = CommonControls.createButton(mainComp,TPFWizardsResources.getString("ImportProjectWizardPage.5")); //$NON-NLS-1$
		browseButton.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {
			}

			public void widgetSelected(SelectionEvent e) {
				BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_PATH_ONLY);
				BrowseRSEDialog dlg = new BrowseRSEDialog(getShell(), validator);
				// The progress dialog in populateList runs on the UI thread, so the table is
				// refilled before validate reads its item count.
				if(dlg.open() == IDialogConstants.OK_ID) {
					location.setText(dlg.getConnectionPath().getDisplayName());
					populateList(dlg.getConnectionPath());
					validate();
				}
			}});
		
		
		if(isSubprojectImport) {
			CommonControls.createLabel(mainComp, TPFWizardsResources.getString("ImportProjectWizardPage.6"),4); //$NON-NLS-1$
		}
		else {
			CommonControls.createLabel(mainComp, TPFWizardsResources.getString("ImportProjectWizardPage.7"),4); //$NON-NLS-1$			
		}
		projectList = CheckboxTableViewer.newCheckList(mainComp,SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.horizontalSpan = 4;
		projectList.getTable().setLayoutData(gd);
		projectList.setContentProvider(new PseudoProjectContentProvider());
		projectList.setLabelProvider(new PseudoProjectLabelProvider());
		projectList.getTable().setHeaderVisible(true);
		projectList.getTable().setLinesVisible(true);
		projectList.addCheckStateListener(new ICheckStateListener() {

			public void checkStateChanged(CheckStateChangedEvent event) {
				// Recomputed in full on every check change, so the wizard always holds the
				// expanded list, not just the visible checked rows.
				Object[] elements = projectList.getCheckedElements();
				((ImportTPFContainerBaseWizard)getWizard()).setSelectedSources(getProjectAndSubprojectList(elements));
				validate();				
			}});
		nameColumn = new TableColumn(projectList.getTable(),SWT.NONE);
		nameColumn.setText(TPFWizardsResources.getString("ImportProjectWizardPage.10")); //$NON-NLS-1$
		
		
		// The label provider answers column index 1 with the version, so this column exists only
		// when whole projects are imported.
		if(!isSubprojectImport) {
			versionColumn = new TableColumn(projectList.getTable(),SWT.NONE);
			versionColumn.setText(TPFWizardsResources.getString("ImportProjectWizardPage.11")); //$NON-NLS-1$			
		}
		
			
		
		if(!isSubprojectImport) {
			CommonControls.createLabel(mainComp, TPFWizardsResources.getString("ImportProjectWizardPage.12"),4,true); //$NON-NLS-1$
		}
		
		if (isSubprojectImport) {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources
					.getHelpResourceString("importsubproject1")); //$NON-NLS-1$
		}
		else {
			PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources
					.getHelpResourceString("importproject1")); //$NON-NLS-1$			
		}
		
		setPageComplete(false);
		setControl(mainComp);
		
	}

	/**
	 * Checks run in order: an empty table, then nothing checked, then, in project mode only, mixed
	 * versions among the checked projects. For example, checked versions "2.0" and "2.0" pass,
	 * while "2.0" and null fail.
	 */
	private void validate() {
		if(projectList.getTable().getItemCount() == 0) {
			if(isSubprojectImport) {
				setErrorMessage(TPFWizardsResources.getString("ImportProjectWizardPage.15")); //$NON-NLS-1$		
			}
			else {
				setErrorMessage(TPFWizardsResources.getString("ImportProjectWizardPage.16")); //$NON-NLS-1$
			}
			setPageComplete(false);
			return;
		}
		
		Object[] elements = projectList.getCheckedElements();			
		String version = null;
		if(elements != null && elements.length > 0) {
			if(!isSubprojectImport) {			
				//check that all projects are the same version
				version = ((PseudoProject)elements[0]).version;
				for(int i = 1; i < elements.length; i++) {
					PseudoProject project = (PseudoProject)elements[i];
					// This comparison handles null: two null versions count as equal, but null
					// against "2.0" is a mismatch.
					if(project.version == null ? version != null : !project.version.equals(version)) {
						setErrorMessage(TPFWizardsResources.getString("ImportProjectWizardPage.8")); //$NON-NLS-1$
						setPageComplete(false);
						return;
					}
				}				
				setErrorMessage(null);
				setPageComplete(true);
			}
			else {
				setErrorMessage(null);
				setPageComplete(true);												
			}

		}
		else {
			setErrorMessage(TPFWizardsResources.getString("ImportProjectWizardPage.9")); //$NON-NLS-1$
			setPageComplete(false);
		}
	}

	/**
	 * For each checked parent project, this also adds the subprojects from the full scanned list,
	 * even though the table does not show them in project mode. For example, checking project A
	 * adds every subproject whose parent name, as returned by
	 * extractParentProjectNameFromFullName, equals A.
	 */
	private PseudoProject[] getProjectAndSubprojectList(Object[] elements) {
		Vector<PseudoProject> result = new Vector<PseudoProject>();
		// The input is the full root set by populateList, not the filtered rows, which is why
		// hidden subprojects can be found here.
		PseudoProjectRoot root = (PseudoProjectRoot)projectList.getInput();
		for(int i = 0; i < elements.length; i++) {
			PseudoProject project = (PseudoProject)elements[i];
			result.add(project);
			
			//if it is not a sub project then find all subprojects for it
			if(!project.isSubproject) {
				for(int j = 0; j < root.projects.size(); j++) {
					if(isSubprojectFor((PseudoProject)root.projects.get(j),project)) {
					   result.add((PseudoProject)root.projects.get(j));
					}
			    }
			}
		}
		return result.toArray(new PseudoProject[result.size()]);
	}
	
	/**
	 * Only the first checked entry is examined; validate has already required that all checked
	 * projects share one version before the page can complete. Subproject mode, or nothing
	 * checked, gives false.
	 */
	public boolean isVersion2Projects() {
		if(!isSubprojectImport) {
			Object[] elements = projectList.getCheckedElements();
			if(elements != null && elements.length > 0) {			
				if("2.0".equals(((PseudoProject)elements[0]).version)) {  //$NON-NLS-1$
					return true;
				}
				else {
					return false;
				}
			}
		}
		return false;		
	}
	
	/**
	 * Returns null instead of an empty array when nothing is checked; callers must handle that
	 * case.
	 */
	public PseudoProject[] getChosenSourceLocations() {
		Object[] checked = projectList.getCheckedElements();
		if((checked != null) && (checked.length > 0)) {
			return getProjectAndSubprojectList(checked);
		}
		return null;
	}
	
	/**
	 * Only items that carry the subproject nature can match. The comparison uses the parent name
	 * extracted from the item's full name, not its path.
	 */
	private boolean isSubprojectFor(PseudoProject item, PseudoProject project) {
		if(item.isSubproject) {
			String projName = TPFModelUtil.
			                extractParentProjectNameFromFullName(item.name);
			if(projName.equals(project.name)) {
				return true;
			}			
		}
		return false;
	}
	
	/**
	 * Runs the scan with fork set to false and cancel enabled, so the runnable runs on the UI
	 * thread and may call setInput directly. If the lookup returns no result array, the previous
	 * input stays in place.
	 */
	private void populateList ( final ConnectionPath path) {
		IRunnableWithProgress runnable = new IRunnableWithProgress() {

			public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
				// Filled by checkForProject with every folder that qualifies, whether project or
				// subproject.
				Vector projects = new Vector();
				LocateBaseFilesAndFoldersArrayResult
				      result = ConnectionManager.getFilesAndFolders(path);
				if (result != null && result.getResults() != null) {
 				ISupportedBaseItem[] items = result.getResults();
				if(isSubprojectImport) {
			    	monitor.beginTask(TPFWizardsResources.getString("ImportProjectWizardPage.13"), items.length); //$NON-NLS-1$
			    }
			    else {
				   monitor.beginTask(TPFWizardsResources.getString("ImportProjectWizardPage.14"), items.length); //$NON-NLS-1$
		        }
				      
				
				// Each top-level item counts as one unit of work, and only folders are probed for
				// a .project file.
				for(int i = 0; i < items.length; i++) {
					
					ISupportedBaseItem item = items[i];

						if (item.isFolder()) {
						  checkForProject(projects, item);
						}

					
					// Cancelling stops the scan, but the projects found so far are still set as
					// the new input.
					if(monitor.isCanceled()) {
					    break;
				    }
					monitor.worked(1);
				}
				monitor.done();
			    PseudoProjectRoot root = new PseudoProjectRoot();
			    root.projects = projects;
			    projectList.setInput(root);
				}
			}};
			
		try {
			new ProgressMonitorDialog(getShell()).run(false,true,runnable);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
			// The error dialog shows the wrapped exception that the runnable threw.
			MessageDialog.openError(getShell(), getTitle(), String.valueOf(e.getTargetException()));
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		// Packed after the run so the column widths fit the new rows.
		nameColumn.pack();
		if(versionColumn != null) {
			versionColumn.pack();
		}
	}
	
	/**
	 * Reads the folder's .project through its local replica with Eclipse's
	 * ProjectDescriptionReader. The folder is added only if checkNatures accepts it. A missing
	 * .project file, a missing local replica or an IOException while reading leaves the folder
	 * out.
	 */
	private void checkForProject(Vector projects, ISupportedBaseItem item) {
		ConnectionPath path = item.getConnectionPath();
		ConnectionPath project_file = new ConnectionPath(path);
		project_file.setFilter(".project"); //$NON-NLS-1$
		LocateBaseFileOrFolderResult result = ConnectionManager.getBaseItemFromConnectionPath(project_file, false, true);
		if (result.getResult() != null) {
		  ISupportedBaseItem base_project_file = result.getResult();
		  IFile local_replica = base_project_file.getLocalReplica();
		  if (local_replica != null) {
			  IPath locationPath = local_replica.getLocation();
			  ProjectDescriptionReader reader = new ProjectDescriptionReader(ResourcesPlugin.getWorkspace());
			  try {
				  PseudoProject project = new PseudoProject();
				  ProjectDescription temp_description = reader.read(locationPath);
				  String[] natures = temp_description.getNatureIds();
				  
				  boolean valid_nature = false;
				  if (natures != null) {
					  // Besides deciding validity, checkNatures also sets project.isSubproject.
					  valid_nature = checkNatures(project, natures);
				  }
				  
				  if (valid_nature) {
					  project.name = temp_description.getName();

					  
					  /*
					   * Now we have to try to derive the version...
					   */
					  project_file.setFilter("project.xml"); //$NON-NLS-1$
					  ISupportedBaseItem[] all_xml_files = null;
					  project_file.setFilesOnly(true);
					  // Lists the files named project.xml in the same folder, ignoring subfolders.
					  // The first one that TPFContainer accepts as valid supplies the version, and
					  // the loop flag then stops the search. If project.xml files exist but none
					  // is valid, the version stays null.
					  LocateBaseFilesAndFoldersArrayResult find_result = ConnectionManager
					            .getFilesAndFolders(project_file);
					  all_xml_files = find_result.getResults();

					  boolean loop = true;
					  if (all_xml_files != null && all_xml_files.length > 0) {
						  int length = all_xml_files.length;
						  for(int i = 0; i < all_xml_files.length && loop == true; i++) {
							  ISupportedBaseItem next = all_xml_files[i];
							  if (next != null && !next.isFolder()) {
								  ConnectionPath next_file = next.getConnectionPath();
								  ProjectXMLInfo info = TPFContainer.isValidProjectOrFilterXMLInFile(next_file,false);
								  if (info.isValid()) {
									  project.version = info.getVersion();
									  loop = false;
								  }
							  }
						  }
					  }
					  else {
						  // version 2 project
						  project.version = "2.0"; //$NON-NLS-1$
					  }
					  // Stores the folder's own path, not the path of the .project file.
					  project.path = path;
					  projects.add(project);
				  }
			  } catch (IOException e) {
			  }
		  }
		}
	}
	
	/**
	 * For example, natures {TPFProjectNature, TPFSubprojectNature} return true in both modes and
	 * mark the entry as a subproject. {TPFProjectNature} alone is accepted only in project mode,
	 * as a non-subproject. {TPFSubprojectNature} alone is rejected in both modes.
	 */
	private boolean checkNatures(PseudoProject project, String[] natures) {
		boolean hasSubprojectNature = false;
		boolean hasProjectNature = false;
		for(int i = 0; i < natures.length; i++) {
			if(natures[i].equals("com.ibm.tpf.core.TPFProjectNature")) { //$NON-NLS-1$
				hasProjectNature = true;
			}
			else if(natures[i].equals("com.ibm.tpf.core.TPFSubprojectNature")){ //$NON-NLS-1$
				hasSubprojectNature = true;
			}
		}
		if(isSubprojectImport) {
			project.isSubproject = hasSubprojectNature;
			if(hasProjectNature && hasSubprojectNature) {
				return true;
			}
			return false;
		}
		else {
			project.isSubproject = hasSubprojectNature;
			// In project mode, subprojects are kept but flagged, so the content provider hides
			// them while getProjectAndSubprojectList can still add them.
			return hasProjectNature;
		}
	}
	
	/**
	 * Holds one scan result; the copy constructor builds its path through the ConnectionPath
	 * constructor rather than sharing the reference.
	 */
	public static class PseudoProject {
		public String version;
		public String name;
		public ConnectionPath path;
		public boolean isSubproject;
		
		public PseudoProject(){}
		public PseudoProject(PseudoProject existing) {
			version = existing.version;
			name = existing.name;
			isSubproject = existing.isSubproject;
			path = new ConnectionPath(existing.path);
		}
	}
	
	/**
	 * Wraps the scan results so the content provider can recognise the viewer input by its type.
	 */
	private static class PseudoProjectRoot {
		public Vector projects;
		
		public PseudoProjectRoot(){
			projects = new Vector();			
		}
	}
	
	/**
	 * A non-static inner class, so it reads the page's isSubprojectImport. It shows only parent
	 * projects in project mode and only subprojects in subproject mode, and returns null for any
	 * other kind of input.
	 */
	private class PseudoProjectContentProvider implements IStructuredContentProvider {

		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof PseudoProjectRoot) {
				Vector result = new Vector();
				for(int i = 0; i < ((PseudoProjectRoot)inputElement).projects.size(); i++) {
				    PseudoProject project = (PseudoProject)((PseudoProjectRoot)inputElement).projects.get(i);
				    if (!isSubprojectImport && 
				    	!project.isSubproject) {
				    	result.add(project);
				    }
				    else if(isSubprojectImport && 
				    		project.isSubproject){
				    	result.add(project);
				    }
				}
				return result.toArray();
			}
			return null;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
		
	}
	
	private static class PseudoProjectLabelProvider implements ITableLabelProvider {

		/**
		 * Each provider instance creates its own two images, which it must release in dispose.
		 */
		private Image subprojectImage = ImageUtil.getImageDescriptor("obj16/tpf_subproj_obj.gif"). //$NON-NLS-1$
                							createImage();
		private Image projectImage = ImageUtil.getImageDescriptor("obj16/tpf_proj_obj.gif").createImage(); //$NON-NLS-1$
		
		public Image getColumnImage(Object element, int columnIndex) {
			if(columnIndex == 0 && element instanceof PseudoProject) {
				PseudoProject project = (PseudoProject)element;
				if(project.isSubproject) {
					return subprojectImage;
				}
				else {
					return projectImage;
				}
			}
			return null;
		}

		/**
		 * Column 0 shows the name, or for a subproject the path from TPFProjectUtil, and column 1
		 * shows the version, which may be null when no valid project.xml was found.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if(element instanceof PseudoProject) {
				PseudoProject project = (PseudoProject)element;
				if(columnIndex == 0) {
					if(project.isSubproject) {
						return TPFProjectUtil.getTPFSubprojectPath(project.name);
					}
					return project.name;
				}
				else if(columnIndex == 1) {
					return project.version;
				}

			}
			return null;
		}

		public void addListener(ILabelProviderListener listener) {
            
		}

		public void dispose() {
			// These images were created by this instance in its field initialisers, so disposing
			// them here frees resources this provider owns.
			subprojectImage.dispose();
			projectImage.dispose();
		}

		public boolean isLabelProperty(Object element, String property) {
			
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}		
	}

}
