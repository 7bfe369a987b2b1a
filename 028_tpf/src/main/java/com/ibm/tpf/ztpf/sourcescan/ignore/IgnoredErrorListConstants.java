package com.ibm.tpf.ztpf.sourcescan.ignore;

/**
 * Each icon id is PREFIX + path + ICON_SUFFIX, e.g.
 * "com.ibm.tpf.ztpf.sourcescan.icons/elcl16/unignore_error.gifIcon".
 */
public interface IgnoredErrorListConstants {
	/**
	 * <code>Copyright</code> - Constant field
	 */
	public static final String Copyright = "© Copyright Example Vendor Ltd. 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$	
	
	/** 
	 * Prefix of the icon ids.
	 */
	public static final String PREFIX = "com.ibm.tpf.ztpf.sourcescan."; //$NON-NLS-1$

	/**
	 * Icon suffix
	 * <code>ICON_SUFFIX Icon</code> - String field
	 */
	public static final String ICON_SUFFIX = "Icon"; //$NON-NLS-1$
	/**
	 * Icon extension... ending
	 * <code>ICON_EXT .gif</code> - String field
	 */
	public static final String ICON_EXT = ".gif"; //$NON-NLS-1$
	
	// Ignored Marker List View
	public static final String ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_E = 	"icons/elcl16/unignore_error"+ICON_EXT;//$NON-NLS-1$
	public static final String ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_E_ID = PREFIX + "icons/elcl16/unignore_error" + ICON_EXT +  ICON_SUFFIX;//$NON-NLS-1$
	/**
	 * IgnoredErrorList uses the elcl16 id for the normal and hover images and this dlcl16 id for
	 * the disabled image.
	 */
	public static final String ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_D = 	"icons/dlcl16/unignore_error"+ICON_EXT;//$NON-NLS-1$
	public static final String ICON_IGNOREDERRORLIST_DELETE_IGNORE_ANNOTATIONS_D_ID = PREFIX + "icons/dlcl16/unignore_error" + ICON_EXT +  ICON_SUFFIX;//$NON-NLS-1$
}
