package com.ibm.tpf.sourcescan.model.util;

import org.eclipse.swt.graphics.Image;

/**
 * Keeps track of an image used for rules, with its unique ID and description.
 * 
 *
 */
public class SourceScanImageInformation {
    private String id = null;
    private String description = null;
    private Image image = null;
    
    /**
     * Constructor.
     * Instance of image information for a rule image.  End-user Name is separate from image(s) description.
     * 
     * @param id Unique ID of the image pair contributed.  Used for rules to retourn image information.
     * @param description End-user name of description of the icon.  Not the description of the image!
     * @param image The image.
     */
    public SourceScanImageInformation(String id, String description,
                    Image image) {
        this.id = id;
        this.description = description;
        this.image = image;
    }
    
    /**
     * get image of the image information.
     */
    public Image getIcon(){
        
        return image;
    }
    
    /**
     * get description of the image of the image information.
     */
    public String getIconDescription(){
        
        return description;
    }
    
    /**
     * get unique ID of the image information.
     * 
     */
    public String getUniqueIconID(){
        
        return id;
    }
    
    protected void setImage(Image image){
        
        this.image = image;
    }
}
