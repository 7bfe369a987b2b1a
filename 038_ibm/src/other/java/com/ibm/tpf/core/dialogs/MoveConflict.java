package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.util.SystemMessagePackage;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;

/**
 * This class contains user readable details regarding
 * move conflicts, stored in a SystemMessagePackage.
 */
public class MoveConflict extends MessageInformationProvider {

    // Types of move conflicts
    public static int TYPE_FILE_CANT_BE_FULLY_REMOVED = 1;
    /**
     * Conflict type codes, 1 to 6, passed to the constructor.
     */
    public static int TYPE_FOLDER_CANT_BE_FULLY_REMOVED = 2;
    public static int TYPE_FILTER_STRINGS_MUST_BE_REMOVED = 3;
    public static int TYPE_NESTED_FOLDER_ERROR = 4;
    public static int TYPE_EQUAL_FOLDER_ERROR = 5;
    public static int TYPE_USER_ID_CONFLICT = 6;
    
    // the package
	private SystemMessagePackage conflict_details_package;

    // flag to define if the details are to be displayed 
    // to the user
    public boolean is_user_readable = false;

    // filter strings to move for the conflict
    public Vector filter_strings_to_move;
    
	// the parent of these filter strings for those with filter
    // strings associated with them
    public TPFProjectFilter parent_of_move_strings;

    // the type of the conflict
    private int type;
    
    /**
     * Constructor
     */
    public MoveConflict(int conflict_type) {
        type = conflict_type;
    }

    /**
     * Get the conflict details package
     */
    public SystemMessagePackage getSystemMessagePackage() {
        // The package is returned only when is_user_readable is set. Otherwise callers get null
        // even if a package was stored.
        if(is_user_readable) {
    	    return conflict_details_package;
        }
        else {
            return null;
        }
    }

    /**
     * Set the conflict details package
     */
    public void setSystemMessagePackage(SystemMessagePackage conflict_details) {
        conflict_details_package = conflict_details;
    }

    /**
     * Get the message text associated with this move conflict
     */
    public String getMessageText() {
        // Unlike getSystemMessagePackage, text and image ignore is_user_readable, so the dialog
        // still shows a stored package.
        String message = ""; //$NON-NLS-1$

        // Without a package the text is empty rather than null.
        if(conflict_details_package != null) {
            message = conflict_details_package.getRelavantTextForDisplay();
        }
        

        return message;
    }

    /**
     * Get the image associated with this move conflict
     */
    public Image getImage() {
        Image return_image = null;

        // Without a package the image is null. Otherwise the image follows the package's indicator
        // character.
        if(conflict_details_package != null) {
            char indicator = conflict_details_package.getIndicator();
            return_image = MessageInformationProvider.getAssociatedImage(indicator);
        }
        
        return return_image;
    }
}
