package com.ibm.tpf.menumanager.extensionpoint.api;

/**
 * This defines the interface for a menu context.
 *
 */
public interface IContext 
{
   /**
    * Populate the listed customizations on the result customization container.
    * This is used by the customize actions menu edit dialog on context menu activation.  
    */
   void getContextCustomizations(ICustomizationContainer result_customization_settings);
}
