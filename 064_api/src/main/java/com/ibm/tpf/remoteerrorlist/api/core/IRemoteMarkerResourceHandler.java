package com.ibm.tpf.remoteerrorlist.api.core;

import java.util.Map;

import org.eclipse.core.resources.IFile;

/**
 * Contract for opening remote sources behind error list markers, with the attribute keys such
 * markers carry.
 */
public interface IRemoteMarkerResourceHandler {

	public static final String ATTRIBUTE_ID_MSGID = "id"; //$NON-NLS-1$

	public static final String ATTRIBUTE_ID_HOST_NAME = "hostName"; //$NON-NLS-1$

	public static final String ATTRIBUTE_ID_USER_ID = "userID"; //$NON-NLS-1$

	/**
	 * The key stored is "actionFileName", not "sourceFileName"; match markers on the string value,
	 * not the constant name.
	 */
	public static final String ATTRIBUTE_ID_SOURCE_FILE_NAME = "actionFileName"; //$NON-NLS-1$

	/**
	 * The key stored is "sourceFileName", so this constant and ATTRIBUTE_ID_SOURCE_FILE_NAME hold
	 * each other's name-like values.
	 */
	public static final String ATTRIBUTE_ID_ERROR_FILE_NAME = "sourceFileName"; //$NON-NLS-1$

	public static final String ATTRIBUTE_ID_DATE = "date"; //$NON-NLS-1$

	public static final String ATTRIBUTE_ID_MARKER_RESOVLER_ID = "markerResolverID"; //$NON-NLS-1$

	/**
	 * This is a marker type id, not an attribute key, though it shares the ATTRIBUTE_ID_ prefix.
	 */
	public static final String ATTRIBUTE_ID_DEFAULT_MARKER_TYPE = "com.ibm.tpf.connectionmgr.zOSProblemMarker"; //$NON-NLS-1$

	public static final String ATTRIBUTE_ID_SEVERITY_ICON = "severityTextKey"; //$NON-NLS-1$

	/**
	 * Valid value for CHARSTART and CHAREND.
	 */
	public static final int NO_CHAR_INFO = -1997;

	/**
	 * Open a remote source file indicated by the markerAttributes Map object
	 * @param markerAttributes The attributes of the marker that has been NLS converted (no longer encrypted), which includes line and character
	 * number information. A typical map is shown below.
	
	 <pre><code>
	 markerAttributes=
		 setID(java.lang.String)              = 0235              (length=4)
		 SOURCE_FILE_NAME(java.lang.String)   = /tmp/e.c          (length=8)
		 remoteFileName(java.lang.String)     = E.C               (length=3)
		 TARGET_FILE_NAME(java.lang.String)   = EDIT\E.C          (length=6)
		 PROJECT_NAME(java.lang.String)       = manifestRef2.amj  (length=18)
		 lineNumber(java.lang.String)         = 5                 (length=1)
		 strLen(java.lang.String)             = 12                (length=2)
		 strOffset(java.lang.String)          = 117               (length=3)
	 </code></pre>
	 */
	public void openFileForMarker(Map<String, Object> markerAttributes);

	/**
	 * Get a definite local IFile for the remote source indicated in the Map object
	 * @param markerAttributes The attributes of the marker that has been NLS converted (no longer encrypted), which includes line and character
	 * number information. This is always been called before openFileForMarker(Map<String, Object> markerAttributes) is called so you can check in this
	 * method if the local file is already downloaded and if it is the latest on remote. A typical map is in openFileForMarker(Map<String, Object> markerAttributes).
	 */
	public IFile getIFileFromMarkerAttributes(Map<String, Object> markerAttributes);
}
