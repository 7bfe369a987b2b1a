/*
 * Holds one set of error-list filter criteria: host names, location patterns, message text,
 * message ID, line numbers and three severity switches. The constructor loads them from the plugin
 * preference store, and saveToPersistence writes them back under the same keys.
 * isMarkerSelectedByProperties runs the checks on a marker in a fixed order: severity, then either
 * the shared selection filter or the host and location checks, then message, ID and line number.
 * An empty text criterion accepts every marker, while a non-empty one rejects markers that lack
 * the attribute. Subclasses supply select and decide when the property check runs.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.dialogs.RemoteMarkerFilterDialog;
import com.ibm.tpf.connectionmgr.errorlist.TextInputField;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.HostNameComparor;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceStore;

public abstract class AbstractRemoteMarkerFilter implements IRemoteMarkerFilter
{
	/**
	 * Store shared by loading and saving; it is fetched once when the instance is created.
	 */
	private IPreferenceStore preferenceStore = ConnectionPlugin.getDefault().getPreferenceStore();
	private String systemName;
	private String location;
	private String msgContents;
	private String msgID;
	private String lineNumber;
	/**
	 * These true defaults are overwritten by initialFromPersistence, which runs in the
	 * constructor.
	 */
	private boolean severityError = true;
	private boolean severityWarn = true;
	private boolean severityInfo = true;
	
	/**
	 * Prefix for every key below; changing it orphans values already saved under the old keys.
	 */
	private String PERSISTENT_ID_ROOT = "com.ibm.connectionmgr.marker_filter."; //$NON-NLS-1$ 
	private final String PERSISTENT_ID_SYSTEMNAME   = PERSISTENT_ID_ROOT + "system_name";	//$NON-NLS-1$
	private final String PERSISTENT_ID_LOCATION     = PERSISTENT_ID_ROOT + "location";	//$NON-NLS-1$ 
	private final String PERSISTENT_ID_MSG_CONTENTS = PERSISTENT_ID_ROOT + "msg_contents";	//$NON-NLS-1$ 
	private final String PERSISTENT_ID_MSG_ID       = PERSISTENT_ID_ROOT + "msg_id";		//$NON-NLS-1$ 
	private final String PERSISTENT_ID_LINENUMBER   = PERSISTENT_ID_ROOT + "line_number";	//$NON-NLS-1$ 
	private final String PERSISTENT_ID_severityERROR      = PERSISTENT_ID_ROOT + "serveriry_error";	//$NON-NLS-1$ 
	private final String PERSISTENT_ID_severityWARN      = PERSISTENT_ID_ROOT + "serveriry_warn";		//$NON-NLS-1$ 
	private final String PERSISTENT_ID_severityINFO      = PERSISTENT_ID_ROOT + "serveriry_info";		//$NON-NLS-1$ 
	
	/**
	 * When true, the selection-based filter replaces the host and location checks in
	 * isMarkerSelectedByProperties.
	 */
	private boolean isSelectionMarkerFilterEnabled = false;
	/**
	 * Read through isMarkerFilterEnabled; RemoteMarkerFilter.select passes every element while
	 * this is false.
	 */
	private boolean markerFilterEnabled = false;
	
	
	public AbstractRemoteMarkerFilter() 
	{
		initialFromPersistence();
	}
	
	private void initialFromPersistence() 
	{
		systemName = initialFromPersistence(systemName, PERSISTENT_ID_SYSTEMNAME);
		location = initialFromPersistence(location, PERSISTENT_ID_LOCATION);
		msgContents = initialFromPersistence(msgContents, PERSISTENT_ID_MSG_CONTENTS);
		msgID = initialFromPersistence(msgID, PERSISTENT_ID_MSG_ID);
		lineNumber = initialFromPersistence(lineNumber, PERSISTENT_ID_LINENUMBER);
		// Severity keys hold the inverse of the flag, matching saveToPersistence, so an unset key,
		// which reads as false, leaves that severity shown.
		severityError = !preferenceStore.getBoolean(PERSISTENT_ID_severityERROR);
		severityWarn = !preferenceStore.getBoolean(PERSISTENT_ID_severityWARN);
		severityInfo = !preferenceStore.getBoolean(PERSISTENT_ID_severityINFO);
	}
	
	private String initialFromPersistence(String filter, String filterID)
	{
		// Only the key is used; for an unset key the store returns an empty string, which every
		// include check treats as no filter.
		return preferenceStore.getString(filterID);
	}
	
	/**
	 * Writes each criterion under its key; setter changes that are not saved here are lost the
	 * next time an instance loads from the store.
	 */
	public void saveToPersistence()
	{
		preferenceStore.setValue(PERSISTENT_ID_SYSTEMNAME, systemName);
		preferenceStore.setValue(PERSISTENT_ID_LOCATION, location);
		preferenceStore.setValue(PERSISTENT_ID_MSG_CONTENTS, msgContents);
		preferenceStore.setValue(PERSISTENT_ID_MSG_ID, msgID);
		preferenceStore.setValue(PERSISTENT_ID_LINENUMBER, lineNumber);
		// Stored inverted; see initialFromPersistence.
		preferenceStore.setValue(PERSISTENT_ID_severityERROR, !severityError);
		preferenceStore.setValue(PERSISTENT_ID_severityWARN, !severityWarn);
		preferenceStore.setValue(PERSISTENT_ID_severityINFO, !severityInfo);
		
	}
	
	/**
	 * Asks the manager's current selection filter to judge the marker against the last recorded
	 * selection event; with no filter set, every marker passes.
	 */
	protected boolean isMarkerSelectedByResourceList(IMarker remoteMarker) 
	{
		ISelectionMarkerFilter selectionMarkerFilter = SelectionMarkerFilterManager.getInstance().getCurrentSelectionMarkerFilter();
		
		if (selectionMarkerFilter == null)
		{
			return true;
		}
		else
		{
			return selectionMarkerFilter.select(remoteMarker, SelectionMarkerFilterManager.getInstance().getCurrentSelectionEvent());
		}		
	}
	
	public  void setSelectionMarkerFilterEnabled(boolean selectionOnly) 
	{
		isSelectionMarkerFilterEnabled = selectionOnly;
	}
	
	public boolean isSelectionMarkerFilterEnabled() 
	{
		return isSelectionMarkerFilterEnabled;
	}
	
	
	
	/**
	 * Returns false at the first failed check, so later checks are skipped; true means every
	 * criterion accepted the marker.
	 */
	protected boolean isMarkerSelectedByProperties(IMarker remoteMarker)
	{
		// A marker without a severity attribute counts as info.
		int markerseverity = remoteMarker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
	
		if (markerseverity == IMarker.SEVERITY_ERROR)
		{
			if (!severityError)
			{
				return false;
			}
		}
		else if (markerseverity == IMarker.SEVERITY_WARNING)
		{
			if (!severityWarn)
			{
				return false;
			}			
		}
		else if (markerseverity == IMarker.SEVERITY_INFO)
		{
			if (!severityInfo)
			{
				return false;
			}
		}
		
		// Selection mode and host/location mode are exclusive; only one of them runs for a marker.
		if (isSelectionMarkerFilterEnabled)
		{
			if (!isMarkerSelectedByResourceList(remoteMarker))
			{
				return false;
			}
		}
		else
		{
			if (!doesHostFilterStringIncludeMarker(remoteMarker.getAttribute("hostName",""))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				return false;
			}
			if (!doesLocationFilterStringIncludeMarker(remoteMarker.getAttribute("sourceFileName",""))) //$NON-NLS-1$ //$NON-NLS-2$
			{
				return false;
			}
		}
		
		if (!doesFilterStringIncludeMarker (msgContents,remoteMarker.getAttribute(IMarker.MESSAGE,""),false)) //$NON-NLS-1$
		{
			return false;
		}
		if (!doesFilterStringIncludeMarker (msgID,remoteMarker.getAttribute("id",""),false)) //$NON-NLS-1$ //$NON-NLS-2$
		{
			return false;
		}
		// A marker with no line number becomes "-1", which is not empty, so it goes on to the
		// TextInputField match rather than being rejected as missing.
		if (!doesFilterStringIncludeMarker(lineNumber,String.valueOf(remoteMarker.getAttribute(IMarker.LINE_NUMBER,-1)),true))
		{
			return false;
		}
			
		return true;
	}
	
	/**
	 * Empty filter accepts, empty attribute rejects; otherwise TextInputField parses the filter,
	 * using contains for numbers and fuzzyContains for text.
	 */
	private boolean doesFilterStringIncludeMarker(String filterString, String markerAttribute, boolean isNumber)
	{
		if (filterString.equals("")) //$NON-NLS-1$
		{
			return true; // no filter string defined
		}
		
		if (markerAttribute.equals("")) //$NON-NLS-1$
		{
			return false; // marker has no attribute
		}
		
		// create container of filter strings
		TextInputField filterStrings = new TextInputField(filterString, isNumber);
		
		// check for matching string
		if (isNumber)
		{
			if (filterStrings.contains(markerAttribute))
			{
				return true;
			}
		}
		else
		{
			if (filterStrings.fuzzyContains(markerAttribute))
			{
				return true;
			}			
		}
		
		return false; // not found
	}
	
	/**
	 * systemName is a comma-separated list with each entry trimmed; for example "hostA, hostB"
	 * accepts a marker whose host HostNameComparor finds equal to either entry.
	 */
	private boolean doesHostFilterStringIncludeMarker(String markerHostNameAttribute)
	{
		if (systemName.equals("")) //$NON-NLS-1$
		{
			return true; // no filter string defined
		}
		
		if (markerHostNameAttribute.equals("")) //$NON-NLS-1$
		{
			return false; // marker has no attribute
		}
		
		// loop through each host name in the filter string and check for a match
		// host names are separated by commas
		StringTokenizer hostNames = new StringTokenizer(systemName, ","); //$NON-NLS-1$
		while (hostNames.hasMoreTokens())
		{
			String hostName = hostNames.nextToken().trim();
			if (HostNameComparor.isSameHostName(hostName, markerHostNameAttribute))
			{
				return true;
			}
		}

		return false; // not found
	}
	
	private boolean doesLocationFilterStringIncludeMarker(String markerLocationAttribute)
	{				
            return isMarkerLocationStringIncluded(markerLocationAttribute, location);
	}

/**
 * Static so that RSESelectionMarkerFilter can apply RSE filter strings with it. Each
 * comma-separated location gets three tries: the whole marker location against the pattern, then
 * directory and file name compared separately, then FilePatternMatcher.
 */
public static boolean isMarkerLocationStringIncluded(String markerLocationAttribute, String filterLocationString)
{	
	// Empty or a lone "*" accepts every marker, even one without a location.
	if (filterLocationString.equals("*") || filterLocationString.equals(""))
	{
		return true; // wild card
	}
	
	if (markerLocationAttribute.equals("")) //$NON-NLS-1$
	{
		return false; // marker has no attribute
	}
	
	// A null directory part becomes "" so that the prefix and wildcard comparisons below can run.
	String markerPath = ConnectionPath.getFilePathOnly(markerLocationAttribute);
	if (markerPath == null)
	{
		markerPath = ""; //$NON-NLS-1$
	}
	String markerFileName = ConnectionPath.getFileNameOnly(markerLocationAttribute);
    
	// loop through each location in the filter string and check for a match
	// locations are separated by commas
	StringTokenizer locations = new StringTokenizer(filterLocationString, ","); //$NON-NLS-1$
	while (locations.hasMoreTokens())
	{
		String thisLocation = locations.nextToken().trim();
		// The whole location is compared using file-name rules, so a pattern without "*" must
		// equal it, ignoring case.
		if (isLocationIncludedWithWildCard(markerLocationAttribute, thisLocation, true)) 
		{
			return true; // found
		}
		else
		{
			String filterPath = ConnectionPath.getFilePathOnly(thisLocation);
			// A location with no directory part matches any directory.
			if (filterPath == null)
			{
				filterPath = "*";
			}
            String filterFileName = ConnectionPath.getFileNameOnly(thisLocation);           
            if (isLocationIncludedWithWildCard(markerPath, filterPath, false) &&
                isLocationIncludedWithWildCard(markerFileName, filterFileName, true))
            {
                return true;
            }
     
			else if (FilePatternMatcher.isFileShownByFilter(filterPath, filterFileName, true, markerFileName, markerPath, false))
			{
				return true;
			}

		}
	}
	
	return false; // not found
}
	
	public String getLineNumber() {
		return lineNumber;
	}

	public void setLineNumber(String lineNumber) {
		this.lineNumber = lineNumber;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getMsgContents() {
		return msgContents;
	}

	public void setMsgContents(String msgContents) {
		this.msgContents = msgContents;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}

	public boolean isseverityError() {
		return severityError;
	}
	

	public void setseverityError(boolean severityError) {
		this.severityError = severityError;
	}

	
	public boolean isseverityInfo() {
		return severityInfo;
	}

	
	public void setseverityInfo(boolean severityInfo) {
		this.severityInfo = severityInfo;
	}

	
	public boolean isseverityWarn() {
		return severityWarn;
	}

	
	public void setseverityWarn(boolean severityWarn) {
		this.severityWarn = severityWarn;
	}

	
	public String getSystemName() {
		return systemName;
	}

	
	public void setSystemName(String systemName) {
		this.systemName = systemName;
	}
	
	public boolean isMarkerFilterEnabled() {
		return markerFilterEnabled;
	}

	public void setMarkerFilterEnabled(boolean markerFilterEnabled) {
		this.markerFilterEnabled = markerFilterEnabled;
	}
	
	/**
	 * Creates a new dialog on each call and binds it to the given view.
	 */
	public Dialog getFilterEditDialog(zOSErrorListView errorList)
	{
		return new RemoteMarkerFilterDialog( errorList);
	}


	/**
	 * Only the first "*" is a wildcard: the text before it must be a prefix and the text after it
	 * a suffix. For example, "ab*cd" accepts "abXcd" and rejects "abd". Without "*", file names
	 * must be equal ignoring case, and paths need only a case-sensitive prefix, so "/u/a" accepts
	 * "/u/abc".
	 */
	private static boolean isLocationIncludedWithWildCard(String location, String filter, boolean isFileName)
	{
		
		if (filter.indexOf("*") > -1)
		{
			int index = filter.indexOf("*");
			String leading = filter.substring(0,index);
			// Any later "*" stays in trailing as a literal character; for example, "a*b*c" gives
			// the suffix "b*c".
			String trailing = filter.substring(index+1);
			if (location.startsWith(leading) && location.endsWith(trailing))
			{
				return true;
			}
			
			return false;
		}
		if (isFileName)
		{
			return location.equalsIgnoreCase(filter);
		}
		else
		{
			return location.startsWith(filter);
		}
	}
	
}
