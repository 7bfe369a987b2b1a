package com.ibm.tpf.core.model;

import com.ibm.ftt.projects.core.logical.ILogicalProject;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.io.File;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A configurator supplies the type-specific labels, help ids and target systems managers for a
 * kind of TPF project. It also creates the projects, filters, folders and files for it.
 * TPFFileGenerator looks one up for a file's parent project and uses getFile to replace the plain
 * TPFFile it built. Implementations must return non-null objects from the factory methods used
 * that way. They should also answer isProjectHandled consistently with ignoreNature.
 */
public interface ITPFProjectConfigurator
{
    /**
     * Configures the given project.
     * @param tpfProject to be configured
     */
    public void configureProject(TPFProject tpfProject);
    
    /**
     * Gets the label for the Add button.
     * @return the label to use for the add button.
     */
    public String getAddButtonLabel();
    
    /**
     * Adds the new wizard button to the given parent.
     *  
     * @param parent is the dialog area
     * @param treeViewer is the tree viewer the button works with
     */
    public void addNewWizardButton(Composite parent, TreeViewer treeViewer);
    
    /**
     * Gets the project for the current TPF environment
     * @param project The resouce for which to get the TPF project
     * @param logicalProject The logical configuration for the resource running on a particular conection
     * @return the TPF project
     */
    public TPFProject getProject(IProject project, ILogicalProject logicalProject);
    
    /**
     * Gets the project for the current TPF environment
     * @param project The resouce for which to get the TPF project
     * @param logicalProject The logical configuration for the resource running on a particular conection
     * @param stickyKey is flag marking whether the value should be persisted locally.
     * @return the TPF project
     */
    public TPFProject getProject(IProject project, ILogicalProject logicalProject, boolean stickyKey);
    
    /**
     * Gets the project filter for the given folder
     *
     * @param folder is the root folder of the project
     * @param parentProject is the TPF project
     * 
     * @return TPFProjectFilter 
     */
    public TPFProjectFilter getProjectFilter(IFolder folder, TPFProject parentProject);	
    
    /**
     * Gets the working directory label. This is text next to the text field where the
     * working directory is entered.
     * @return the working directory group label used within the project properties
     * general tab.
     */
    public String getWorkingDirGroup();
    
    /**
     * Gets the tab name label for user definitions page
     * general tab.
     * @return the projectVariableLabel used within the project properties
     * general tab.
     */
    public String getProjectVariableLabel();
    
    /**
     * Gets the user definition user variable description text (while the corresponding label is 
     * defined in the method getProjectVariableLabel).
     * @return the projectVariableDescription for this project used within the project properties
     * user definitions tab.
     */
    public String getProjectVariableDescription();
    
    /**
     * Gets the user definition preference level user variable description text (while the corresponding label is 
     * defined in the method getProjectVariableLabel).
     * @return the projectPrefLevelVarDesc for this project
     * used within the project properties user definitions tab.
     */
    public String getProjectPrefLevelVarDesc();
    
    /**
     * Gets the user definition user level user variable description text (while the corresponding label is 
     * defined in the method getProjectVariableLabel).
     * @return the projectUserLevelVarDesc for this project used within the project properties
     * user definitions tab.
     */
    public String getProjectUserLevelVarDesc();
    
    /**
     * Gets the string that indicates the project type
     * @return projectType
     */
    public String getProjectType();
    
    /**
     * Gets the dialog title to use for opening an IPathBrowser to get the working directory
     * of a project.
     * @return the title to use on a browse dialog for selecting a working directory for a new project
     */
	public String getBrowseDialogTitle(); 
	
	/**
	 * Gets the button label for loading
	 * @return the reload button label
	 */
	public String getReloadButtonLabel();
	
	/**
	 * Gets the system ids used for viewer filters.
	 * @return list of system ids
	 */
	public List<String> getViewerFilterSystemIds();	
	
	/** 
	 * Determines whether this project is one that is to be handled by the
	 * TPFProjectConfigurator
	 * @return true if it is handled, false otherwise
	 */
	public boolean isProjectHandled(IProject project);
	
	/**
	 * Gets the target systems manager used by this configurator.
	 * @return the target systems manager
	 */
	public TargetSystemsManager getTargetSystemsManagerInstance();	

	/**
	 * Returns a TargetSystemsManager tied to the given PreferencePersistenceManager. It stands
	 * beside the instance returned by getTargetSystemsManagerInstance.
	 */
	public TargetSystemsManager cloneTargetSystemsManager(PreferencePersistenceManager instance);
	
	/**
	 * True if the project properties should show the build mechanism section for this project
	 * type.
	 */
	public boolean showBuildMechanismSection();
	
	/**
     * Help context ids used by this configurator.
     */
	public String getRemoteWorkingDirHelp();
	/**
	 * Help context id for the target environment page of the project properties.
	 */
	public String getTargetEnvironmentProjectPropertiesHelp();
	/**
	 * Help context id for the project user variables page.
	 */
	public String getProjectUserVariablesHelp();
	/**
	 * Help context id for the build list page.
	 */
	public String getBuildListHelp();
	/**
	 * Help context id for the file-level target environment page.
	 */
	public String getFileTargetEnvHelp();
	/**
	 * Help context id for the file-level user variables page.
	 */
	public String getFileUserVariablesHelp();
	/**
	 * True if the link button should be shown for this project type.
	 */
	public boolean showPDSLinkButton();
	/**
	 * Help context id for linking a project.
	 */
	public String getLinkProjectHelp();
	
	/**
	 * Get the ids of actions to use as context menu actions when a project is 
	 * mapped to a file.
	 */
	public List<String> getActionContextIds();
	
	/**
	 * The id of the action that gets the focus
	 * when opening the context menu of a resource associated with this configurator.
	 * 
	 * @return the id of the default context menu action.
	 */
	public String getDefaultActionId();
	
	/**
	 * Get the display name of the context associated with the action.
	 * @param actionId the action id
	 * @return the context display name
	 */
	public String getContextName(String actionId);
	
	/**
	 * Exclude certain natures for the project configurator.
	 * 
	 * @param nature the nature id
	 * @return true if the nature is ignored
	 */
	public boolean ignoreNature(String nature);
	
	/**
	 * Called for the ITPFProjectFilter
	 * @param name
	 * @param tpfProject
	 */
	public TPFProjectFilter getProjectFilter(String name, TPFProject tpfProject);
	
	/**
	 * Called for the ITPFProjectFilter
	 * @param name
	 * @param tpfProject
	 * @param persistentResource
	 */
	public TPFProjectFilter getProjectFilter(String name, TPFProject tpfProject, File persistentResource);
	
	/**
	 * Gets a folder configured to work with the given ISupportedBaseItem.
	 * Protocol specific folders vary on things like icon that will show up in the
	 * model sensitive view.
	 * @param baseFolder the resource for which to get the folder object.
	 * @return the configured folder.
	 */
	
	public TPFFolder getFolder(ISupportedBaseItem baseFolder);
	
	/**
	 * Gets a file configured to work with the given ISupportedBaseItem.
	 * Protocol specific file vary on things like icon that will show up in the
	 * model sensitive view.
	 * @param baseFile the resource for which to get the file object.
	 * @return the configured file.
	 */
	public TPFFile getFile(ISupportedBaseItem baseFile);
}
