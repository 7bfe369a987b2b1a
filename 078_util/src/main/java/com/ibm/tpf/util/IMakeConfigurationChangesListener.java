package com.ibm.tpf.util;

import java.util.Vector;

/**
 * Interface defined for listeners interested 
 * in configuration changes of the TPF
 * make system.
 *
 */
public interface IMakeConfigurationChangesListener 
{

	/**
	 * Method handleTPFMakeConfigModified
	 * This is invoked when the make option is modified.
	 * @param name_of_make_config
	 */
	public void handleTPFMakeConfigModified(String name_of_make_config);

	/**
	 * Method handleTPFTargetEnvModified
	 * This is invoked when the target environment
	 * is modified. 
	 * @param name_of_target_env
	 */
	public void handleTPFTargetEnvModified(String name_of_target_env);

	/**
	 * Method handleTPFProjectAssociated
	 * This is invoked when a project is associated
	 * with a connection.
	 * @param proj_entity
	 * @param connection_name
	 * @param overrideRules
	 */
	public void handleTPFProjectAssociated(Object proj_entity,
										   Object connection_name,
										   boolean overrideRules);
	
	/**
	 * Convenience form of the association notification.
	 * @param proj_entity
	 * @param connection_name
	 */
	public void handleTPFProjectAssociated(Object proj_entity,
										   Object connection_name);
	
	/**
	 * Method handleTPFProjectDeleted
	 * This is invoked when a project is deleted.
	 * @param vector_of_remote_project_templates
	 */
	public void handleTPFProjectDeleted(Vector vector_of_remote_project_templates);
	
	/**
	 * Called if the users renames a project.
	 * @param oldProjectName
	 * @param newProjectName
	 */
	public void handleTPFProjectRenamed(String oldProjectName, String newProjectName);

}
