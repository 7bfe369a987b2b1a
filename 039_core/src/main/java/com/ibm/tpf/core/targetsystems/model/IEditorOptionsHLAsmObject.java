package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Vector;

/**
 * Interface for acting on the common editor options for High Level Assembler
 *
 */
public interface IEditorOptionsHLAsmObject {
	
	/**
	 * Get the initial commands
	 * 
	 * @return
	 * 			the initial commands
	 */
	public Vector<?> getInitialCommands();
	
	/**
	 * Set the initial commands
	 * 
	 * @param initialCommands
	 * 				the initialCommands to set
	 */
	public void setInitialCommands(Vector<?> initialCommands);
	
	/**
	 * Get the F1 help files
	 * 
	 * @return
	 * 			the F1 help files
	 */
	public Vector<?> getF1HelpFiles();
	
	/**
	 * Set the F1 help files
	 * 
	 * @param f1HelpFiles
	 * 				the f1HelpFiles to set
	 */
	public void setF1HelpFiles(Vector<?> f1HelpFiles);
	
	/**
	 * Get whether auto commenting is on
	 * 
	 * @return
	 * 			autoCommentOn
	 */
	public boolean isAutoCommentOn();
	
	/**
	 * Set if auto commenting should be turned on
	 * 
	 * @param autoCommentOn
	 * 				the autoCommentOn to set
	 */
	public void setAutoCommentOn(boolean autoCommentOn);

	/**
	 * Get the auto comment base comment (header text for each file).
	 * 
	 * @return
	 * 			the autoCommentBaseComment
	 */
	public String getAutoCommentBaseComment();

	/**
	 * Set the auto comment base comment (header text for each file).
	 * 
	 * @param autoCommentBaseComment 
	 * 			the autoCommentBaseComment to set
	 */
	public void setAutoCommentBaseComment(String autoCommentBaseComment);

	/**
	 * Load the editor options
	 * 
	 * @param mgr
	 * 			the persistence manager
	 * @param idObject
	 * 			the IDObject to load
	 * @return
	 * 			load succeeded
	 */
	public boolean load(PersistenceManager mgr, IDObject idObject);

	/**
	 * Saves editor options for this instance to the specified PersistenceManager.
	 * 
	 * @param mgr
	 *            the PersistenceManager to make the save request to 
	 * @param idObject
	 *            a unique identifier for this data model object
	 * @param isNotModified 
	 *			  flag whether Configuration has been modified previously to the save
	 */
	public abstract void save(PersistenceManager mgr, IDObject idObject, boolean isNotModified);
	
	/**
	 * Saves the editor options for this instance to the specified PersistenceManager.
	 * 
	 * @param mgr
	 *            the PersistenceManager to make the save request to 
	 * @param idObject
	 *            a unique identifier for this data model object
	 * @param isNotModified 
	 *          flag whether Configuration has been modified previously to the save
	 * @param clearBeforeSave
	 * 			clear out the saved storage
	 */
	public abstract void save(PersistenceManager mgr, IDObject idObject, boolean isNotModified, boolean clearBeforeSave);
	
	/**
	 * Saves the editor options for this instance to the specified PersistenceManager.
	 * 
	 * @param mgr
	 *            the PersistenceManager to make the save request to 
	 * @param idObject
	 *            a unique identifier for this data model object
	 * @param isNotModified 
	 *          flag whether Configuration has been modified previously to the save
	 * @param clearBeforeSave
	 * 			clear out the saved storage
	 * @param removeDups
	 * 			remove duplicate entries from the saved storage
	 */
	public abstract void save(PersistenceManager mgr, IDObject idObject, boolean isNotModified, boolean clearBeforeSave, boolean removeDups);
	
	/**
	 * Get the targetSystemsManager
	 * 
	 * @return
	 * 			tsManager
	 */
	public TargetSystemsManager getTargetSystemsManager();
	
	/**
	 * Save the editor options.
	 * 
	 * @param mgr
	 * 			the Persistence Manager
	 * @param tsMgr
	 * 			the Target Systems Manager
	 * @param idObject
	 * 			the idObject to save
	 * @param isEditorOptionsDefault
	 * 			indicates whether the editor options are default
	 * @param isMacroFileNameDefault
	 * 			indicates whether the macro file name is default
	 * @param isCustomColorFileNameDefault
	 * 			indicates whether the custom color file name is default
	 * @param isHelpFileNameDefault
	 * 			indicates whether the help file name is default
	 */
	public void save(PersistenceManager mgr, TargetSystemsManager tsMgr, IDObject idObject,
			boolean isEditorOptionsDefault, boolean isMacroFileNameDefault,
			boolean isCustomColorFileNameDefault, boolean isHelpFileNameDefault);
	
	/**
	 * Delete the specified options.
	 * 
	 * @param mgr
	 * 					Persistence manager
	 * @param deleteEditorOptions
	 * 					delete the editor options
	 * @param deleteMacroFile
	 * 					delete the edit macro file name
	 * @param deleteCustomColorFileName
	 * 					delete the custom color file name
	 */
	public void delete(PersistenceManager mgr, boolean deleteEditorOptions, boolean deleteMacroFile, 
			boolean deleteCustomColorFileName);

	/**
	 * Get the tpf macro file name
	 * 
	 * @return
	 * 			the tpf macro file name
	 */
	public String getTpfMacroFileName();

	/**
	 * Set the tpf macro file name
	 * 
	 * @param tpfMacroFileName 
	 * 			the tpfMacroFileName to set
	 */
	public void setTpfMacroFileName(String tpfMacroFileName);

	/**
	 * Get the user macro file name
	 * 
	 * @return
	 * 			the user macro file name
	 */
	public String getUserMacroFileName();

	/**
	 * Set the user macro file name
	 * 
	 * @param userMacroFileName 
	 * 			the userMacroFileName to set
	 */
	public void setUserMacroFileName(String userMacroFileName);

	/**
	 * Get the custom color file name
	 * 
	 * @return
	 * 			the custom color file name
	 */
	public String getCustomColorFileName();

	/**
	 * Set the custom color file name
	 * 
	 * @param customColorFileName 
	 * 			the customColorFileName to set
	 */
	public void setCustomColorFileName(String customColorFileName);

	
	/**
	 * @return
	 * 			the unique identifier for this object
	 */
	public String getID();
	
	/**
	 * Determine if this object exists in the Target Systems Manager
	 * 
	 * @param tsMgr
	 * 				Target Systems Manager
	 * @return
	 * 				true if this object exists, false otherwise
	 */
	public boolean exists(TargetSystemsManager tsMgr);
	
	/**
	 * Get the value of a class field
	 * 
	 * @param fieldName
	 * 				the field name
	 * @return
	 * 				the field value
	 */
	public Object getValue(String fieldName);

}
