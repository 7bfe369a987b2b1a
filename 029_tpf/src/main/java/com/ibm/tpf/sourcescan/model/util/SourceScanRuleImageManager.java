package com.ibm.tpf.sourcescan.model.util;

import com.ibm.tpf.sourcescan.extension.api.ISourceScanIconProvider;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;

import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * Provides the icons available for rules: the generic
 * rule icon and the icons contributed through the
 * icon provider extension point.
 *
 */
public class SourceScanRuleImageManager {
    
    //rule constants
    public static final String ID_GENERIC_RULE_ICON = "genericRuleIconID"; //$NON-NLS-1$
    
    //image extension point constants
    public static final String S_IMAGE_PROVIDER_EXTENSION_POINT_NAME =
        SourceScanModelPlugin.getDefault().getSymbolicName()+".sourceScanIconProvider"; //$NON-NLS-1$
    
    //the list of known rule images
    private static Vector<SourceScanImageInformation> sourceScanRuleImageRegistry = null;
    
    /**
     * All the rule icons in this version of source scan.
     * Rule icons are the generic rule icon plus those
     *  read from icon contribution extensions.
     * @return Vector of icons.
     */
    public static Vector<SourceScanImageInformation> getAllRuleIcons() {
        String name = null;
        
        if(sourceScanRuleImageRegistry == null){
            sourceScanRuleImageRegistry = new Vector<SourceScanImageInformation>();
            
            //contribute default rule icons
            name = ModelUtilResources.getString("SourceScanRuleImageManager.genericRuleIconName"); //$NON-NLS-1$
            sourceScanRuleImageRegistry.addElement(new SourceScanImageInformation(
                    ID_GENERIC_RULE_ICON, name, SourceScanModelPlugin.getDefault().getImage("icons/obj16/rule_obj.gif"))); //$NON-NLS-1$
            
            //read and contribute contributed rule icons
            sourceScanRuleImageRegistry.addAll(readImageExtensions());
        }
        
        return sourceScanRuleImageRegistry;
    }

    /**
     * Returns the SourceScanImage with the UniqueID provided, 
     *  or if that is not found and fallback is true, the default image, otherwise null.
     */
    public static SourceScanImageInformation getSourceScanImage(String id, boolean useDefaultIfNotFound) {
        SourceScanImageInformation image = null;
        
        if(id != null){
            //linear search of the rules images.
            for(int i=0; i<getAllRuleIcons().size(); i++){
                if(getAllRuleIcons().elementAt(i).getUniqueIconID().equals(id)){
                    image = getAllRuleIcons().elementAt(i);
                    break;
                }
            }
        }
        
        if(image == null && useDefaultIfNotFound){//image was not found
            //contribute the default
            image = getAllRuleIcons().firstElement();
        }
        
        return image;
    }
    
    /**
     * Returns the images of the
     *  ISourceScanIconProvider instances contributed through the
     *  extension point.
     *  
     *  Returns a non-null vector.
     */
    private static Vector<SourceScanImageInformation> readImageExtensions() {
        Vector<SourceScanImageInformation> imageExtensions = 
            new Vector<SourceScanImageInformation>();
        Object imageProviderObject = null;
        
        //read contributed extensions for image provider
        IConfigurationElement[] imageElements = Platform.getExtensionRegistry().getConfigurationElementsFor(
                S_IMAGE_PROVIDER_EXTENSION_POINT_NAME);

        //read extensions
        for(int j = 0; j < imageElements.length; j++) {
            if ("sourceScanIconProvider".equals(imageElements[j].getName())) { //$NON-NLS-1$

                try {
                   imageProviderObject = imageElements[j].createExecutableExtension("class"); //$NON-NLS-1$
                  
                   if (imageProviderObject instanceof ISourceScanIconProvider) {
                       
                       imageExtensions.addAll(((ISourceScanIconProvider)imageProviderObject).getRuleIcons());
                   }
                   
                } catch (CoreException e) {
                    e.printStackTrace();
                }
            }
        }
            
        return imageExtensions;
    }

}
