package com.ibm.tpf.connectionmgr.browse;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.validators.ValidatorFileName;
import com.ibm.etools.systems.core.ui.validators.ValidatorFolderName;
import com.ibm.etools.systems.core.ui.validators.ValidatorUniqueString;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

/**
 * This class provides validation of names for a Folder and File name entry field.  It performs basic
 * string validation, along with checking for name uniquenesss in the new parent folder.
 * <p>
 * This class provides somewhat of a wrapper for the RSE validator classes, which means that there is not 
 *  necessarily a 1-1 correspondence between the return values for each of the functions
 *  that can be called.
 */
public class FileOrFolderNameValidator
{
   /**
    * Placeholder and index setting handed to setSubstitutionInfo() whenever a message is stored
    * through setLastValidationMessage(); the index is not zero-based.
    */
   private static String VARIABLE_PLACE_HOLDER = "%#";   
   private static boolean INDEX_STARTS_AT_ZERO = false;
   
   /**
    * These messages are fetched from the plugin when the class loads;
    * getSystemPackageForRSEReturn() matches validator results against them by identity, which
    * works because the same instances are given to the validators in setErrorMessages().
    */
   private static final SystemMessage ERROR_FILE_EXISTS = 
      ConnectionPlugin.getDefault().getPluginMessage("TPFR8030");
   private static final SystemMessage ERROR_FOLDER_EXISTS = 
      ConnectionPlugin.getDefault().getPluginMessage("TPFR8031");
   private static final SystemMessage ERROR_NO_PERMISSION_FOR_FILE = 
      ConnectionPlugin.getDefault().getPluginMessage("TPFR8032");
   private static final SystemMessage ERROR_NO_PERMISSION_FOR_FOLDER = 
      ConnectionPlugin.getDefault().getPluginMessage("TPFR8033");
   private static final SystemMessage ERROR_EMPTY_FILE_NAME = 
         ConnectionPlugin.getDefault().getPluginMessage("TPFR8034");
   private static final SystemMessage ERROR_EMPTY_FOLDER_NAME = 
         ConnectionPlugin.getDefault().getPluginMessage("TPFR8035");
   private static final SystemMessage ERROR_INVALID_FILE_NAME_SYNTAX = 
         ConnectionPlugin.getDefault().getPluginMessage("TPFR8036");
   private static final SystemMessage ERROR_INVALID_FOLDER_NAME_SYNTAX =
         ConnectionPlugin.getDefault().getPluginMessage("TPFR8037");

   
   
   /**
    * The cache holds only folder children when is_folder is true and only file children otherwise,
    * so uniqueness is checked against one kind at a time.
    */
   private IValidatingParentFolder parent_folder;
   private boolean is_folder = false;
   private Object[] children_cache;
   private ValidatorFolderName cached_folder_validator = null;
   private ValidatorFileName cached_file_validator = null;   

   /**
    * Null means the most recent validate() call found no error.
    */
   private SystemMessagePackage last_validation_details;
   
   /**
    * Constructor.
    */
   public FileOrFolderNameValidator()
   {
   }

   
   /**
    * Constructor.
    * @param parent_folder The folder whose children must be unique.
    * @param is_folder True if we are verifying a Folder name, or False if
    * we are verifying a File name.
    */
   public FileOrFolderNameValidator(IValidatingParentFolder parent_folder, boolean is_folder)
   {
      // Unlike setParentFolder(), a null parent here is not traced and simply leaves the cache
      // null.
      this.parent_folder = parent_folder;
      this.is_folder = is_folder;
      
      if (parent_folder != null)
      {
         if (is_folder)
         {
            this.children_cache = parent_folder.getFolderChildren();
         }
         else
         {
            this.children_cache = parent_folder.getFileChildren();
         }            
      }
   }

   
   /**
    * Sets the parent folder of the File / Folder that is being validated.
    * @param folder The parent folder.  A null value is traced, and many
    * validation functions will then fail.
    */
   public void setParentFolder(IValidatingParentFolder folder)
   {
      //determine whether we need to refresh the children.  We only need to refresh
      //them if they changed the parent folder.
      boolean refresh_children = true;
      // A null folder always forces a refresh, which clears the cache and the cached validators.
      if (folder == null)
      {
         ConnectionPlugin.writeTrace(this.getClass().getName(),
                  "A null parent folder was provided.  Many validation functions will fail.", 
                  20, Thread.currentThread());
      }
      else if (folder.isSameFolder(this.parent_folder))
      {
         // isSameFolder() is asked on the new folder; when it matches, the cache and cached
         // validators are kept as they are.
         refresh_children = false;
      }
      // Stored before refreshing, because refreshChildrenCache() reads this field.
      this.parent_folder = folder;

      if (refresh_children)
      {
         refreshChildrenCache();
      }
   }
   
   
   /**
    * Refreshes the cache of all children.  This is ordinarily done automatically
    * when the parent folder changes or if the is_folder flag is toggled.  This 
    * method need only be called if children are added or removed AFTER the call
    * to setParentFolder().
    */
   public void refreshChildrenCache()
   {
      //clear all existing data
      this.children_cache = null;
      // The validators were given a name list built from the old cache, so they are dropped along
      // with it.
      this.cached_folder_validator = null;
      this.cached_file_validator = null;
      
      if (this.parent_folder != null)
      {
         if (is_folder)
         {
            this.children_cache = this.parent_folder.getFolderChildren();
         }
         else
         {
            this.children_cache = this.parent_folder.getFileChildren();
         }      
      }      
   }
   
   
   
   /**
    * Returns the folder that contains (or will contain) this object.
    * @return The parent folder.
    */
   public Object getParentFolder()
   {
      return this.parent_folder;
   }

   
   /**
    * Sets whether we are validating a File name, or a Folder name.
    */
   public void setIsFolder(boolean is_folder)
   {
     //determine whether we need to refresh the children.  We only need to refresh
     //them if they changed the is_folder flag.
     boolean refresh_children = this.is_folder != is_folder;

     // Toggling the flag swaps the cache between folder children and file children.
     this.is_folder = is_folder;
     
    if (refresh_children)
    {
       refreshChildrenCache();
    }      
   }
   

   /**
    * Validates the new name string to determine if it is valid.  If it is valid,
    * then null is returned.  If it is not valid, the SystemMessagePackage contains
    * an error message and the substitution variables.
    * @param new_name The name we want to validate 
    * @return The SystemMessagePackage containing the error, or null if no error is obtained.
    */
   public SystemMessagePackage validateReturnSystemMessage(String new_name)
   { 
      // The result is whatever validate() stored, and every call overwrites it.
      validate(new_name);
      return this.last_validation_details;
   }
   
   
   /**
    * Validates the new name string to determine if it is valid.  If it is valid,
    * then null is returned, otherwise a String of an error is generated.
    * @param new_name The name we want to validate 
    * @return The String containing the error, or null if no error is obtained.
    */
   public String validateReturnString(String new_name)
   { 
      validate(new_name);
      String result = null;
      if (this.last_validation_details != null)
      {
         result = this.last_validation_details.getBasicExtendedMessage();
      } 
      return result;
   }

   
   /**
    * Validates the new name string to determine if it is valid.  If it is not
    * valid, an error is generated.
    * @param new_name The name we want to validate 
    * @return True, if the new name provided is valid, or false if the name is not valid.
    */
   public boolean validate(String new_name)
   {
      // Cleared first so an error from an earlier call never survives a successful validation.
      last_validation_details = null;
      
      //start with basic string syntax checking
      if (new_name == null || new_name.length() <= 0)
      {
         if (is_folder)
         {
            // Null and empty names are caught here, before any RSE validator runs.
            last_validation_details = new SystemMessagePackage(ERROR_EMPTY_FOLDER_NAME, new Object[0]);
         }
         else
         {
            last_validation_details = new SystemMessagePackage(ERROR_EMPTY_FILE_NAME, new Object[0]);
         }
         
         //Empty file name... user can just put in a valid name.
         int passive_status = 1;
         // Status 1 is the passive level used for errors the user can simply retype; errors they
         // must correct use 2.
         last_validation_details.setUserResponsibilityStatus(passive_status);
      }
      else
      {
         if (is_folder)
         {
            ValidatorFolderName validator = getFolderNameValidator();
            // The validator checks syntax and, through its existing-names list, uniqueness against
            // the cached children of the same kind.
            SystemMessage sm = ((ValidatorUniqueString)validator).validate(new_name);
            // Only messages identical to the local constants receive tailored substitution values.
            last_validation_details = getSystemPackageForRSEReturn(sm, this.parent_folder, new_name);
         }
         else
         {
            ValidatorFileName validator = getFileNameValidator();
            SystemMessage sm = ((ValidatorUniqueString)validator).validate(new_name);
            last_validation_details = getSystemPackageForRSEReturn(sm, this.parent_folder, new_name);
         }
         
        
         //if no name errors were found, just verify permissions since this is quick
         if (last_validation_details == null)
         {
            // Permissions are checked only after the name passes and only when a parent folder is
            // set, so with no parent a well-formed name always validates.
            if (this.parent_folder != null)
            {
               //if R/W rights do not exist on this folder, then we throw 
               //an error.
               if (!this.parent_folder.canRead() || !this.parent_folder.canWrite())
               {
                  // Substitution order here is folder name then new name, the reverse of the
                  // already-exists messages.
                  Object[] sub_vars = { this.parent_folder.getName(), new_name };
                  last_validation_details = new SystemMessagePackage(is_folder ? ERROR_NO_PERMISSION_FOR_FOLDER :
                  ERROR_NO_PERMISSION_FOR_FILE, sub_vars);
                  
                  int passive_status = 2;
                  last_validation_details.setUserResponsibilityStatus(passive_status);
               }
            }
         }
      }

      //recall that last_validation_details will contain a null value only when
      //no errors occurred.
      if (last_validation_details == null)
      {
         return true;
      }
      else
      {
         return false;
      }
   }

   
   /**
    * Gets the details of the last validation attempt that was made.  If no errors 
    * were encountered in the previous validation attempt, then NULL will be
    * returned. 
    */
   public SystemMessagePackage getValidationError()
   {
      return this.last_validation_details;
   }

   
   /**
    * Adds a new object to the cache of the children.  If there is ever a case 
    * where the client can create new children objects after the call to setParentFolder(),
    * they must add the new object to the cache.
    */
   public void addToChildrenCache(Object o)
   {
      //this function is not valid if setParentFolder was never called
      if (this.children_cache != null)
      {
         // Grows the array by one on each call, e.g. 4 cached children become 5 with the new
         // object last; nothing happens while no cache exists.
         Object[] new_children_cache = new Object[this.children_cache.length + 1];
         
         //store all the old data in the new array
         for (int i = 0; i < this.children_cache.length; i++)
         {
            new_children_cache[i] = this.children_cache[i];
         }
         
         //save the new Object
         new_children_cache[this.children_cache.length] = o;
         
         //save the new array
         this.children_cache = new_children_cache;
         
         //refresh the validators, if necessary
         if (!is_folder && this.cached_file_validator != null)
         {
            ((ValidatorUniqueString)cached_file_validator).setExistingNamesList(getExistingNameList(is_folder));
         }
         // Only the validator for the current mode is refreshed, with names rebuilt from the grown
         // cache.
         if (is_folder && this.cached_folder_validator != null)
         {
            ((ValidatorUniqueString)cached_folder_validator).setExistingNamesList(getExistingNameList(is_folder));
         }
      }
   }

   
   /**
    * Given a valid string and an array of file or folder children, verifies that 
    * it is unique.  
    * @param name String containing the new file name.
    * @param is_folder True if this is a folder, False if it is a file.
    * @param ignore_case True if we want to ignore the case during comparison, false otherwise.
    * @return Boolean containing true if the name is unique, False otherwise.
    */
   private boolean isUnique(String name, boolean is_folder, boolean ignore_case)
   {
      //if no children, then anything will be unique
      boolean unique = true;
      Object next_child;
      if (this.children_cache != null)
      {
         //iterate through all children.
         for (int i = 0; i < this.children_cache.length; i++)
         {
            // A null cache makes every name unique; each child's name comes from getChildName()
            // and is compared with or without case as requested.
            next_child = this.children_cache[i];
            //if we are ignoring case, and we find a match
            if ((ignore_case && parent_folder.getChildName(next_child).compareToIgnoreCase(name)==0) ||
               //or if case matters and we find a match
                  (!ignore_case && parent_folder.getChildName(next_child).compareTo(name)==0))
            {
               unique = false;
               break;
            }
         }
      }
      return unique;
   }

   
   
   /**
    * Gets a list of existing Strings of children names
    */
   private Vector getExistingNameList(boolean is_folder)
   {
      //if there are no existing names, just let them type in any name
      Vector existing_names = new Vector();
      
      if (this.children_cache != null)
      {
         //populate the list of existing names
         Object next_child;
         for (int i=0; i < this.children_cache.length; i++)
         {
            next_child = this.children_cache[i];
            // Names come from the parent's getChildName(); the cache is only ever non-null while
            // parent_folder is set.
            existing_names.addElement(parent_folder.getChildName(next_child));
         }
      }

      return existing_names;
   }

   
   
   /**
    * Gets the default validator for a Folder name in the given file subsystem.
    */
   private ValidatorFolderName getFolderNameValidator()
   {
      //if we have an instance cached, return that.
      if (this.cached_folder_validator != null)
         return this.cached_folder_validator;
      
      //query the parent folder for its specialized validator
      ValidatorFolderName validator = null;
      if (this.parent_folder != null)
      {
         validator = this.parent_folder.getSystemSpecificFolderNameValidator();
      }
      
      //use the default validator
      if (validator == null)
      {
         validator = new ValidatorFolderName();
      }

      //set the default messages to be our local messages
      validator.setErrorMessages(ERROR_EMPTY_FOLDER_NAME, ERROR_FOLDER_EXISTS, ERROR_INVALID_FOLDER_NAME_SYNTAX);
      ((ValidatorUniqueString)validator).setExistingNamesList(getExistingNameList(is_folder));
      return validator;
   }

   
   /**
    * Gets the default validator for a File name in the given file subsystem.
    */
   private ValidatorFileName getFileNameValidator() 
   {
      //if we have an instance cached, return that.
      if (this.cached_file_validator != null)
         return this.cached_file_validator;
      
      //query the parent folder for its specialized validator
      ValidatorFileName validator = null;
      if (this.parent_folder != null)
      {
         validator = this.parent_folder.getSystemSpecificFileNameValidator();
      }
      
      //use the default validator
      if (validator == null)
      {
         validator = new ValidatorFileName();
      }
      
      //set the default messages to be our local messages
      validator.setErrorMessages(ERROR_EMPTY_FILE_NAME, ERROR_FILE_EXISTS, ERROR_INVALID_FILE_NAME_SYNTAX);
      ((ValidatorUniqueString)validator).setExistingNamesList(getExistingNameList(is_folder));
      return validator;
   }
   
   
   
   /**
    * Returns a SystemMessagePackage containing the appropriate RSE error
    * message for the given RSE error message.  The parent folder is used
    * for the substitution variables of the "already exists" errors.
    * @param new_name The name we are validating.
    * @return The corresponding SystemMessagePackage, or null if no error message was given.
    */
   private SystemMessagePackage getSystemPackageForRSEReturn(SystemMessage rse_return_message, 
                                                       IValidatingParentFolder parent_folder, 
                                                       String new_name)
   {
      //the substitution variables for the error message that will ultimately be returned
      Object[] sub_vars;
      int passive_status;
   
      //if no error occurred, then just set the error messag to null
      if (rse_return_message == null)
      {
         // No RSE message means the name passed both the syntax and uniqueness checks.
         return null;
      }
   
      //if an empty name returned, the message can remain the same
      if (rse_return_message == ERROR_EMPTY_FILE_NAME || rse_return_message == ERROR_EMPTY_FOLDER_NAME)
      {
         //this generic error message contains no substitution variables
         sub_vars = new Object[0];
   
         //Empty file name... user can just put in a valid name.
         passive_status = 1;
      }
      //if an invalid character returned, then we can be more specific.
      else if (rse_return_message == ERROR_INVALID_FILE_NAME_SYNTAX || 
               rse_return_message == ERROR_INVALID_FOLDER_NAME_SYNTAX)
      {
         //substituion vars just need the name itself.
         sub_vars = new Object[1];
         // Invalid syntax substitutes only the rejected name.
         sub_vars[0] = new_name;
   
        //If there is an invalid name, force them to correct it.  Force the fact that they
        //should be the one responsible for setting this value.
         passive_status = 2;
      }
      
      //if the file already exists, then let them know which file caused it.
      else if (rse_return_message == ERROR_FILE_EXISTS || rse_return_message == ERROR_FOLDER_EXISTS)
      {
         //substituion vars needs the name itself, as well as the folder name
         sub_vars = new Object[2];
         // Order is the new name first, then the parent folder's name.
         sub_vars[0] = new_name;
         sub_vars[1] = parent_folder.getName();
   
         //If they typed in a name that already exists, force them to correct it 
         passive_status = 2;
      }
      else
      {
         //in the default case (i.e. incompatible return types) set the substitution
         //variable to simply be the new name.
         sub_vars = new Object[1];
         sub_vars[0] = new_name;
   
         // Messages that match none of the local constants are treated as passive, status 1.
         passive_status = 1;
      }
      
      SystemMessagePackage smp =  new SystemMessagePackage(rse_return_message, sub_vars);
      smp.setUserResponsibilityStatus(passive_status);
      return smp;
   }
   
   
   /**
    * Sets the last attempted validation message.
    * @param new_message The new message being set.  If set to NULL, then the
    * user will not see any validation errors.
    */
   private void setLastValidationMessage(SystemMessagePackage new_message)
   {
      // Every stored message is tagged with the %# placeholder and non-zero-based indexing.
      this.last_validation_details = new_message;
      if (this.last_validation_details != null)
      {
         this.last_validation_details.setSubstitutionInfo(VARIABLE_PLACE_HOLDER, INDEX_STARTS_AT_ZERO);      
      } 
   }
}
