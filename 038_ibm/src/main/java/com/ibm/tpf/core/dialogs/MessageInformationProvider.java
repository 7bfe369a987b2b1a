package com.ibm.tpf.core.dialogs;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.graphics.Image;

/**
    * Each object that will be displayed in the MessagesDialog
    * must provide two pieces of information
    * 1) Text message
    * 2) Image
 */
public abstract class MessageInformationProvider {

    /**
     * return the associated text message for the object
     */
    abstract public String getMessageText();
    
    /**
     * return the associated image for the object
     */
    abstract public Image getImage();


    /**
     * return the associated image based on the messages's indicator
     */
    public static Image getAssociatedImage(char system_message_indicator) {

        Image return_image = null;

        // Matching is case-sensitive. Any other character, including lowercase, returns null and
        // the row shows no image.
        switch(system_message_indicator) {
            case 'E':
                return_image = Dialog.getImage("dialog_message_error_image");
            	break;
            case 'W':
            	return_image = Dialog.getImage("dialog_messasge_warning_image");
            	break;
            case 'I':
            	return_image = Dialog.getImage("dialog_messasge_info_image");
            	break;
            case 'Q':
            	return_image = Dialog.getImage("dialog_question_image");
            	break;
            case 'U':
            	return_image = Dialog.getImage("dialog_messasge_warning_image");
            	break;
            default:
            	break;
            }

            return return_image;
    }
}
