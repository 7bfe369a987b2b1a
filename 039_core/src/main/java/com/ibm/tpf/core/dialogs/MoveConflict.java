/*
 * Holds one conflict found during a move: a type code, optional message details and public fields
 * describing filter strings to move and their parent filter. As a MessageInformationProvider it
 * feeds a messages dialog, taking its text and icon from the attached SystemMessagePackage, and
 * empty text with no icon when none is attached.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * Represents a move conflict during a move operation.
 */
public class MoveConflict extends MessageInformationProvider
{
   /**
    * Type codes passed to the constructor; they are public and non-final, so they can be
    * reassigned.
    */
   public static int TYPE_FILE_CANT_BE_FULLY_REMOVED = 1;
   public static int TYPE_FOLDER_CANT_BE_FULLY_REMOVED = 2;
   public static int TYPE_FILTER_STRINGS_MUST_BE_REMOVED = 3;
   public static int TYPE_NESTED_FOLDER_ERROR = 4;
   public static int TYPE_EQUAL_FOLDER_ERROR = 5;
   public static int TYPE_USER_ID_CONFLICT = 6;

   private SystemMessagePackage conflict_details_package;
   /**
    * Gates only getSystemMessagePackage; getMessageText and getImage use the package whatever this
    * flag holds.
    */
   public boolean is_user_readable = false;
   public Vector filter_strings_to_move;
   public TPFProjectFilter parent_of_move_strings;
   
   private int type;


   /**
    * The constructor
    */
   public MoveConflict(int conflict_type)
   {
      type = conflict_type;
   }

   
   /**
    * Return package, or null if the conflict is not user readable.
    */
   public SystemMessagePackage getSystemMessagePackage() 
   {       
       // With is_user_readable false this returns null even when a package has been set.
       if(is_user_readable)
    	   return conflict_details_package;
       else return null;
   }

   public void setSystemMessagePackage(SystemMessagePackage conflict_details)
   {
      conflict_details_package = conflict_details;
   }

    /**
     * @see MessageInformationProvider#getMessageText()
     */
    public String getMessageText()
    {
        // An empty string, not null, is returned when no details are attached.
        String message = "";
        if (conflict_details_package != null)
        {
            message = conflict_details_package.getRelavantTextForDisplay();
        }
        return message;
    }

    /**
     * @see MessageInformationProvider#getImage()
     */
    public Image getImage()
    {
        Image return_image = null;
        if (conflict_details_package != null)
        {
            // The package's indicator character selects the icon through the shared
            // MessageInformationProvider mapping.
            char indicator = conflict_details_package.getIndicator();
            return_image = MessageInformationProvider.getAssociatedImage(indicator);
        }
        return return_image;
    }

}
