/*
 * Decides whether text typed as a new project or subproject name can be used, returning an error
 * message string for the dialog or null. isValid runs its checks in order and stops at the first
 * failure: workspace name rules, TPF container-name rules, no underscore for subprojects, then a
 * case-insensitive clash with an existing project's path. For subprojects the name is first joined
 * with the parent prefix given to the constructor.
 */
package com.ibm.tpf.core.validators;

import com.ibm.tpf.core.ui.wizards.TPFWizardsResources;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IInputValidator;

public class ProjectNameValidator implements IInputValidator {

	private IPath projectLocation = null;
	private String projectNamePrefix = "";
	private boolean isSubproject;
	
	public ProjectNameValidator(IPath location, boolean isSubProject) {
		// Without a prefix, a subproject's path is built with an empty parent name.
		this(location, "", isSubProject);
    }
	

	public ProjectNameValidator(IPath location, String projectPrefix, boolean isSubProject) {
		super();
		
		projectLocation = location;
		projectNamePrefix = projectPrefix;
		isSubproject = isSubProject;
	}
	

	@Override
	public String isValid(String newText) {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();

		IStatus status = workspace.validateName(newText.trim(), IResource.PROJECT);
		if (!status.isOK()){
			return status.getMessage();
		}
		status = TPFProjectUtil.isValidContainerName(newText.trim(), isSubproject);
		if (!status.isOK()){
			return status.getMessage();
		}
		// Subproject names must not contain an underscore
		if (isSubproject && newText.indexOf('_') != -1) {
			return TPFWizardsResources.getString("NewProjectWizardMainPage.subprojectNameError"); 
		}
		String projPath = newText;
		if (isSubproject) {
			projPath = TPFModelUtil.concatenateParentProjectNameWithSubProjectName(projectNamePrefix, newText);
		}
		// With no location the clash test is skipped, so only the name rules apply.
		if (null != projectLocation) {
			IPath proposedProjectLocation = projectLocation.append(projPath);
			String proposedProjectLocationString = proposedProjectLocation.toString();
			IProject allProjects[] = 
				workspace.getRoot().getProjects();
			if (allProjects!=null){
				
				for (int i = 0; i < allProjects.length; i++){
					String projLocation = allProjects[i].getFullPath().toString();
					// The test ignores case, so a proposed "/App" clashes with an existing "/app";
					// the existing side is the project's workspace full path.
					if (projLocation.equalsIgnoreCase(proposedProjectLocationString)) {
						if (isSubproject) {
							return TPFWizardsResources.getString("NewProjectWizardMainPage.subprojectExistsMessage");
						}
						else {
							return TPFWizardsResources.getString("NewProjectWizardMainPage.projectExistsMessage");
						}
					}
				}
			}
		}
		return null;
	}
}
