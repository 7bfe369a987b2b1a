/*
 * Names the files and XML tags that CustomDebugRegistrationManager uses to find, validate and read
 * custom debug registration definitions. The XML files are in this folder under TPFSHARE, and the
 * schemas are in the plugin's /schema folder.
 */
package com.ibm.tpf.subsystem.debug.custom.reg;

public interface ICustomDebugRegTypeConstants
{
	public static final String CUSTOM_DEBUG_REG_XML_LOCATION = "Debug Registration"; //$NON-NLS-1$
    public static final String CUSTOM_DEBUG_REG_IBM_XML_FILE_NAME = "IBM_CustomDebugRegTypes.xml"; //$NON-NLS-1$
    public static final String CUSTOM_DEBUG_REG_USER_XML_FILE_NAME = "customDebugRegTypes.xml"; //$NON-NLS-1$
    public static final String CUSTOM_DEBUG_REG_IBM_SCHEMA_FILE_NAME = "IBM_customDebugRegTypes.xsd"; //$NON-NLS-1$
    public static final String CUSTOM_DEBUG_REG_USER_SCHEMA_FILE_NAME = "customDebugRegTypes.xsd"; //$NON-NLS-1$
    
    // xml tags used in the Custom Debug Registration definition files
    public static final String XML_CUSTOM_DEBUG_REG_ROOT_TAG = "customRegistrations";
    /**
     * Each such element becomes a registration only if its id parses as an integer and its name is
     * non-empty.
     */
    public static final String XML_CUSTOM_DEBUG_REG_TAG = "customRegistration";
    public static final String XML_CUSTOM_DEBUG_REG_ID_TAG = "id";
    public static final String XML_CUSTOM_DEBUG_REG_NAME_TAG = "name";
    public static final String XML_CUSTOM_DEBUG_REG_PARAMETER_TAG = "parameter";
}
