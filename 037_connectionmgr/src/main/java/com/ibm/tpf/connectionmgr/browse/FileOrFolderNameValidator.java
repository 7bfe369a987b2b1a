package com.ibm.tpf.connectionmgr.browse;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.validators.ValidatorFileName;
import org.eclipse.rse.ui.validators.ValidatorFolderName;

/**
 * Checks a new file or folder name against a parent folder; the outcome is kept in
 * last_validation_details, where null means valid.
 */
public class FileOrFolderNameValidator implements IInputValidator
{
	private static String VARIABLE_PLACE_HOLDER = "%#";
	private static boolean INDEX_STARTS_AT_ZERO = false;

	static final private SystemMessage ERROR_FILE_EXISTS
    = ConnectionPlugin.getDefault().getPluginMessage("TPFR8030");
    static final private SystemMessage ERROR_FOLDER_EXISTS
    = ConnectionPlugin.getDefault().getPluginMessage("TPFR8031");
    static final private SystemMessage ERROR_NO_PERMISSION_FOR_FILE
    = ConnectionPlugin.getDefault().getPluginMessage("TPFR8032");
    static final private SystemMessage ERROR_NO_PERMISSION_FOR_FOLDER
    = ConnectionPlugin.getDefault().getPluginMessage("TPFR8033");
    
    static final private SystemMessage ERROR_EMPTY_FILE_NAME
	     = ConnectionPlugin.getDefault().getPluginMessage("TPFR8034");
	static final private SystemMessage ERROR_EMPTY_FOLDER_NAME
	     = ConnectionPlugin.getDefault().getPluginMessage("TPFR8035");
	static final private SystemMessage ERROR_INVALID_FILE_NAME_SYNTAX
	 = ConnectionPlugin.getDefault().getPluginMessage("TPFR8036");
	static final private SystemMessage ERROR_INVALID_FOLDER_NAME_SYNTAX
	     = ConnectionPlugin.getDefault().getPluginMessage("TPFR8037");

	private IValidatingParentFolder parent_folder;
	private boolean is_folder = false;
	/**
	 * Holds the parent's children of the kind being validated; their names come from
	 * parent_folder.getChildName.
	 */
	private Object[] children_cache;

	/**
	 * Cleared whenever the children or the uniqueness flag change, so the existing-name list is
	 * rebuilt on next use.
	 */
	private ValidatorFolderName cached_folder_validator = null;
	private ValidatorFileName cached_file_validator = null;

	private SystemMessagePackage last_validation_details; // could be null, in which case valid
	private boolean checkUniqueNames = true;

	/**
	 * Constructor
	 */
	public FileOrFolderNameValidator() { }

	/**
	 * The children are snapshotted here; later sibling changes need refreshChildrenCache or
	 * addToChildrenCache.
	 */
	public FileOrFolderNameValidator(IValidatingParentFolder parent_folder,
	                                 boolean is_folder)
	{
		this.parent_folder = parent_folder;
		this.is_folder = is_folder;
		if (parent_folder != null)
		{ if (is_folder) {
			children_cache = parent_folder.getFolderChildren();
		  }
		  else children_cache = parent_folder.getFileChildren();
		}
	}

	/**
	 * Set this flag to true (the default) if you want the valid to check the names of the files and folders
	 * being validated to ensure that they are unique compared to the peers and siblings of the objects that
	 * the validator is being used to create.
	 * 
	 * @param checkUniqueNames
	 */
    public void setCheckUniqueNames(boolean checkUniqueNames)
    {
		// we only need to take action if the new value is DIFFERENT FROM the existing value
		if (this.checkUniqueNames != checkUniqueNames) {
	        this.checkUniqueNames = checkUniqueNames;
			// force the regeneration of the validator if this has been set
	        this.cached_file_validator = null;
	        this.cached_folder_validator = null;			
		}

    }	

	
	/**
	 * Set the parent folder to validate against.  Use this when you want to allow the same
	 * instance of a validator to be used against different folders. If the parent is set to
	 * the same parent it currently has, then that is no action.
	 */
	public void setParentFolder(IValidatingParentFolder folder) {
		// A null folder still replaces the parent and empties the cache; the same folder keeps the
		// current cache.
		boolean refresh_children = true;
		if (folder == null) {
			  ConnectionPlugin.writeTrace(this.getClass().getName(),
	                    "A null parent folder was provided.  Many validation functions will fail.", //$NON-NLS-1$
	                    20,
	                    Thread.currentThread());
		}
		else if(folder.isSameFolder(parent_folder)) {
			refresh_children = false;
		}
		parent_folder = folder;
		if (refresh_children) {
			refreshChildrenCache();
		}
	}


	/**
	 * Call this method to force the names of the children of the parent folder
	 * to be recomputed and stored in the children cache. If the parent folder 
	 * object is known to have a recently updated list of children, then using
	 * this method will ensure that out-of-date names will not be included
	 * in the validation process.
	 */
	public void refreshChildrenCache() {
		children_cache = null;
		cached_folder_validator = null;
		cached_file_validator = null;
		if (parent_folder != null)
		{ if (is_folder) {
			children_cache = parent_folder.getFolderChildren();
		  }
		  else children_cache = parent_folder.getFileChildren();
		}		
	}

	/**
	 * Return the parent folder that this validator is based on
	 */
	public Object getParentFolder() {
		return parent_folder;
	}


	public void setIsFolder(boolean is_folder) {
		// if the value is actually changing from whatever it currently is,
		// then we have to update the children cache stuff...
		boolean refresh_children = is_folder ^ this.is_folder; // exclusive OR
		this.is_folder = is_folder;
		  if (refresh_children) {
			  refreshChildrenCache();
		  }
	}

	public SystemMessagePackage validateReturnSystemMessage(String new_name) {
		validate(new_name);
		return last_validation_details;
	}

	public String validateReturnString(String new_name) {
		validate(new_name);
		String result = null;
		if (last_validation_details != null) {
			result = last_validation_details.getBasicExtendedMessage();
		}
		return result;
	}

	/**
	 * Return true if the input name is a valid file name, which it will be if the validation
	 *  function returns no message.
	 */
	public boolean validate(String new_name) {
		
		  // clear out the old validation message...
		  last_validation_details = null;
		
		  // Null and "" both produce the empty-name error with status 1; any other text goes to
		  // the RSE validator.
		  if (new_name != null && new_name.length() > 0)
		  {
			  if (is_folder) {
			    ValidatorFolderName validator = getFolderNameValidator();
			    SystemMessage rse_return = validator.validate(new_name);
			    last_validation_details = getSystemPackageForRSEReturn(rse_return, parent_folder, new_name);
			  }
			  else {
			    ValidatorFileName validator = getFileNameValidator();
			    SystemMessage rse_return = validator.validate(new_name);
			    last_validation_details = getSystemPackageForRSEReturn(rse_return, parent_folder, new_name);
			  }
			  // if we got this far without a validation error, then also check 
			  //  to make sure we have read/write permissions on that folder
			  if (last_validation_details == null && parent_folder != null) {
				  if (!parent_folder.canRead() || !parent_folder.canWrite()) {
					  // Substitution order is parent name first, then the new name.
					  Object[] sub_vars = new Object[] {parent_folder.getName(), new_name};
					  last_validation_details = new SystemMessagePackage(is_folder ? ERROR_NO_PERMISSION_FOR_FOLDER : ERROR_NO_PERMISSION_FOR_FILE, sub_vars);
					  last_validation_details.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
				  }
			  }
		  }
		  else { // blank file entered
			  if (is_folder) {
				  last_validation_details = new SystemMessagePackage(ERROR_EMPTY_FOLDER_NAME, new Object[0]);
			  }
			  else {
				 last_validation_details = new SystemMessagePackage(ERROR_EMPTY_FILE_NAME, new Object[0]);
			  }
			  last_validation_details.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
		  }
		  if (last_validation_details == null) {
			  // no error
			  return true;
		  }
		  else  {
			  return false;
		  }

	}

	public SystemMessagePackage getValidationError() {

		return last_validation_details;
	}
	
	public void addToChildrenCache(Object o) {
		  if (children_cache != null) {
				// Copies into an array one element longer. When there is no cache yet, the object
				// is not recorded.
				Object[] new_children_cache = new Object[children_cache.length+1];
		  	    for (int i=0; i<children_cache.length; i++) {
		  	       new_children_cache[i] = children_cache[i];
		  	    }
				// last name
				new_children_cache[children_cache.length] = o;
				children_cache = new_children_cache;
				// reset the validator
				if (!is_folder && cached_file_validator != null) {
					cached_file_validator.setExistingNamesList(getExistingNameList(is_folder));
				}
				if (is_folder && cached_folder_validator != null) {
						cached_folder_validator.setExistingNamesList(getExistingNameList(is_folder));
				}
		  }
	}

	 private boolean isUnique(String name, boolean is_folder, boolean ignore_case)
	  { boolean unique = true;
	    if (children_cache != null)
	    { for (int i=0; unique && (i < children_cache.length); i++)
	      { Object next_child = children_cache[i];
	        if ((ignore_case && parent_folder.getChildName(next_child).compareToIgnoreCase(name) == 0) ||
	            (!ignore_case && parent_folder.getChildName(next_child).compareTo(name) == 0))
	        {
	          unique = false;
	          return unique;
	        } // end got a match
	      } // end iterate over previous names
	    }
	    return unique;
	  } 

	private Vector getExistingNameList(boolean is_folder) {
		Vector existing_names = new Vector();
		if (children_cache != null) {
   	        for (int i=0; i<children_cache.length; i++)
   	        { 
   	        	Object next_child = children_cache[i];
   	        	// Names keep the cache order.
   	        	existing_names.addElement(parent_folder.getChildName(next_child)); // added to end of list
   	        }
   	    }
   	    return existing_names;
    }

	private ValidatorFolderName getFolderNameValidator() {
		if (cached_folder_validator != null) {
		    return cached_folder_validator;
		}

		// otherwise generate a new one

		ValidatorFolderName validator = null;
		if (parent_folder != null)
		{ // query the parent folder for a system specific validator
		  validator = parent_folder.getSystemSpecificFolderNameValidator();
		}
		if (validator == null) {
		  validator = new ValidatorFolderName(); // contains nice default error messages
		}

		// use our own error messages
		validator.setErrorMessages(ERROR_EMPTY_FOLDER_NAME,
		                           ERROR_FOLDER_EXISTS,
		                           ERROR_INVALID_FOLDER_NAME_SYNTAX);

		// only check against the sibling names when requested
		if (checkUniqueNames) {
			// Without this call no existing names are set, so duplicate names pass.
			validator.setExistingNamesList(getExistingNameList(is_folder));
		}

		return validator;
	}

	private ValidatorFileName getFileNameValidator() {

		  if (cached_file_validator != null) {
		     return cached_file_validator;
		  }

		  // otherwise generate a new one

		  ValidatorFileName validator = null;
		  if (parent_folder != null)
		  { // query the parent folder for a system specific validator
			  validator = parent_folder.getSystemSpecificFileNameValidator();
		  }
		  if (validator == null) {
		  	validator = new ValidatorFileName(); // contains nice default error messages
		  }

		  // use our own error messages
		  validator.setErrorMessages(ERROR_EMPTY_FILE_NAME,
		                             ERROR_FILE_EXISTS,
		                             ERROR_INVALID_FILE_NAME_SYNTAX);

		  // only check against the sibling names when requested
		  if (checkUniqueNames) {
		    validator.setExistingNamesList(getExistingNameList(is_folder));
		  }

		  return validator;

	}

	  // converter for extracting the info we want back from RSE and
	  //  converting it into a better format for our needs.
	  private SystemMessagePackage getSystemPackageForRSEReturn(SystemMessage rse_return_message, IValidatingParentFolder parent_folder, String new_name)
	  {
	   // A null RSE message means valid and stays null.
	   if (rse_return_message == null) return null;
	   int passive_status = 1;
	   Object[] sub_vars = null;
	   // first enumerate through all our return codes.  Match to a handy convenient new message
	   if ((rse_return_message == ERROR_FILE_EXISTS) ||
		   (rse_return_message == ERROR_FOLDER_EXISTS))
	   { sub_vars = new Object[] {new_name, parent_folder.getName()};
	     passive_status = 2;
	   }
	   else if ((rse_return_message == ERROR_INVALID_FILE_NAME_SYNTAX) ||
				(rse_return_message == ERROR_INVALID_FOLDER_NAME_SYNTAX)) {
			  sub_vars = new Object[] {new_name};
			  passive_status = 2;
		 }
	   // blank names are only partially the user's responsibility
	   else if ((rse_return_message == ERROR_EMPTY_FILE_NAME) ||
	            (rse_return_message == ERROR_EMPTY_FOLDER_NAME)) {
		  sub_vars = new Object[0];
		  passive_status = 1;
	   }
	   else sub_vars = new Object[] {new_name};
	   SystemMessagePackage smp = new SystemMessagePackage(rse_return_message, sub_vars);
	   smp.setUserResponsibilityStatus(passive_status);
	   return smp;
	  }


	  /*
	   * We maintain the last validation error so that we can provide lots more info for UI msgs,
	   *  like what are expected peer objects and siblings, what is the parent folder etc.
	   */
	  private void setLastValidationMessage(SystemMessagePackage new_message) {
		  last_validation_details = new_message;
		  if (last_validation_details != null) {
		      last_validation_details.setSubstitutionInfo(VARIABLE_PLACE_HOLDER,
                                                      INDEX_STARTS_AT_ZERO);
		  }
	  }

	  // --------------------------
	  // DIALOG INPUT VALIDATOR
	  // --------------------------

	  /**
	     * Returns a validation error for the given input.
	     *
	     * @param newText the text to check
	     *
	     * @return an error message, or <code>null</code> if the input is valid.
	     */
	  @Override
	public String isValid(String newText)
	  { // method has same name, but returns opposite value of what we call validate!
	    // Inverse sense of validate: null means the name is acceptable, otherwise the message text
	    // is returned.
	    return validateReturnString(newText); // null string means its ok
	  }
}
