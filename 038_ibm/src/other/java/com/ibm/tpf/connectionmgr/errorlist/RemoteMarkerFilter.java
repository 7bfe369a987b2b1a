package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.util.FilePatternMatcher;
import com.ibm.tpf.util.HostNameComparor;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Filters the ProblemMarkers in the ErrorList. Currently the filter criteria are: systemName
 * : show only markers which have the systemName in their attribute 
 * location: show only markers which have have are in the given location
 * msgContents: show only markers which have this string in their message
 * msgID: show only markers which have this TPF message ID
 * lineNumber: only show markers the start in the given line number 
 * severity level: only show markers with this severity level
 * 
 */
public class RemoteMarkerFilter extends ViewerFilter
{
	/**
	 * The filter values are loaded from this store at construction. The setters change only the
	 * values in memory until saveToPersistence is called.
	 */
	private IPreferenceStore preferenceStore = ConnectionPlugin.getDefault().getPreferenceStore();
	private String systemName;
	private String location;
	private String msgContents;
	private String msgID;
	private String lineNumber;
	private boolean severityError = true;
	private boolean severityWarn = true;
	private boolean severityInfo = true;
	  	
	/**
	 * These keys name the stored filter values. Changing any key, including its spelling, loses
	 * values that were already saved under the old key.
	 */
	private String PERSISTENT_ID_ROOT = "com.ibm.connectionmgr.marker_filter."; //$NON-NLS-1$
	private final String PERSISTENT_ID_SYSTEMNAME    = PERSISTENT_ID_ROOT + "system_name";
	private final String PERSISTENT_ID_LOCATION      = PERSISTENT_ID_ROOT + "location";
	private final String PERSISTENT_ID_MSG_CONTENTS  = PERSISTENT_ID_ROOT + "msg_contents";
	private final String PERSISTENT_ID_MSG_ID        = PERSISTENT_ID_ROOT + "msg_id";
	private final String PERSISTENT_ID_LINENUMBER    = PERSISTENT_ID_ROOT + "line_number";

	private final String PERSISTENT_ID_severityERROR      = PERSISTENT_ID_ROOT + "serveriry_error";
	private final String PERSISTENT_ID_severityWARN    = PERSISTENT_ID_ROOT + "serveriry_warn";
	private final String PERSISTENT_ID_severityINFO     = PERSISTENT_ID_ROOT + "serveriry_info";

	private final String BOOLEAN_FALSE = "false";
  
  	/**
  	 * constructor
  	 */
  	public RemoteMarkerFilter()
  	{
  		initialFromPersistence();
  	}
  	
  	/**
  	 * A key that was never stored reads as the preference store's default empty string, which the
  	 * checks in select treat as "no filter".
  	 */
  	private void initialFromPersistence()
	{
		systemName      = initialFromPersistence(systemName,      PERSISTENT_ID_SYSTEMNAME);
		location        = initialFromPersistence(location,	      PERSISTENT_ID_LOCATION);
		msgContents     = initialFromPersistence(msgContents,     PERSISTENT_ID_MSG_CONTENTS);
		msgID           = initialFromPersistence(msgID,       	  PERSISTENT_ID_MSG_ID);
		lineNumber      = initialFromPersistence(lineNumber,      PERSISTENT_ID_LINENUMBER);
		
		// the severity flags are stored inverted
		severityError        = !preferenceStore.getBoolean(PERSISTENT_ID_severityERROR);
		// An unset boolean reads as false, so the inversion shows every severity until the user
		// hides one.
		severityWarn      = !preferenceStore.getBoolean(PERSISTENT_ID_severityWARN);
		severityInfo       = !preferenceStore.getBoolean(PERSISTENT_ID_severityINFO);
	}
  	
  	/**
  	 * read a single filter string from the persistent value store
  	 * @param filter the current filter string (not used)
  	 * @param filterID the key used to retrieve the filter string 
  	 * @return the stored filter string
  	 */
  	private String initialFromPersistence(String filter, String filterID)
	{
  		return preferenceStore.getString(filterID);
	}
  	
  	/**
  	 * saves the filter to the persistent value store
  	 */
  	public void saveToPersistence()
	{
		preferenceStore.setValue(PERSISTENT_ID_SYSTEMNAME,     systemName);
		preferenceStore.setValue(PERSISTENT_ID_LOCATION,       location);
		preferenceStore.setValue(PERSISTENT_ID_MSG_CONTENTS,   msgContents);
		preferenceStore.setValue(PERSISTENT_ID_MSG_ID,         msgID);
		preferenceStore.setValue(PERSISTENT_ID_LINENUMBER,     lineNumber);
		
		// Written inverted to match how initialFromPersistence reads these values back.
		preferenceStore.setValue(PERSISTENT_ID_severityERROR,       !severityError);
		preferenceStore.setValue(PERSISTENT_ID_severityWARN,     !severityWarn);
		preferenceStore.setValue(PERSISTENT_ID_severityINFO,      !severityInfo);
	}
  	
	/**
	 * Only IMarkers of type zOSProblemMarker or one of its subtypes can pass. After the type
	 * check, severity, host, location, message text, message id and line number must all pass in
	 * that order. A CoreException while reading the marker hides it.
	 */
	public boolean select(Viewer viewer, Object parentElement, Object element)
	{
		if (element instanceof IMarker)
		{
			IMarker remoteMarker = (IMarker) element;
			try
			{
				if (remoteMarker.getType().
					equals("com.ibm.tpf.connectionmgr.zOSProblemMarker") ||
					remoteMarker.isSubtypeOf("com.ibm.tpf.connectionmgr.zOSProblemMarker"))
				{
					// a marker without a severity is treated as info
					int markerseverity = remoteMarker.getAttribute(IMarker.SEVERITY, 0);
					// Severity values other than error, warning and info are not filtered at this
					// step.
					if(markerseverity == IMarker.SEVERITY_ERROR)
					{
						if(!this.severityError)
						{
							return false;
						}
					}
					else if(markerseverity == IMarker.SEVERITY_WARNING)
					{
						if(!this.severityWarn)
						{
							return false;
						}
					}
					else if(markerseverity == IMarker.SEVERITY_INFO)
					{
						if(!this.severityInfo)
						{
							return false;
						}
					}
					if(!doesHostFilterStringIncludeMarker(
							remoteMarker.getAttribute("hostName", "")))//$NON-NLS-1$
					{
						return false;
					}
					if(!doesLocationFilterStringIncludeMarker(
							remoteMarker.getAttribute("sourceFileName", "")))//$NON-NLS-1$
					{
						return false;
					}					
					if(!doesFilterStringIncludeMarker(
							msgContents,
							remoteMarker.getAttribute(IMarker.MESSAGE, ""),//$NON-NLS-1$ 
							false))
					{
						return false;
					}
					if(!doesFilterStringIncludeMarker(
							msgID,
							remoteMarker.getAttribute("id", ""),//$NON-NLS-1$
							false))
					{
						return false;
					}
					// The line number is compared as text, for example 42 becomes "42"; a marker
					// without a line number is compared as "-1".
					if(!doesFilterStringIncludeMarker(
							lineNumber,
							String.valueOf(remoteMarker.getAttribute("lineNumber", -1)),
							true))
					{
						return false;
					}
					return true;
				}
				else
				{
					return false;
				}
			}
			catch (CoreException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}
	
	/**
	 * checks the given marker attributes for containing the given filter string
	 * @param markerAttribute the marker attribute
	 * @return true if the marker attribute contains the filter string
	 */
	private boolean doesFilterStringIncludeMarker(String filterString, String markerAttribute, boolean isNumber)
	{
		// filterString must be non-null. An empty filter accepts every marker, while a non-empty
		// filter rejects a marker whose attribute is empty before any matching is done.
		if(filterString.equals(""))
		{
			return true;
		}
		if(markerAttribute.equals(""))
		{
			return false;
		}
		TextInputField filterStrings = new TextInputField(filterString, isNumber);
		if(isNumber)
		{
			// Number filters are matched with contains and text filters with fuzzyContains.
			return filterStrings.contains(markerAttribute);
		}
		return filterStrings.fuzzyContains(markerAttribute);
	}
	
	/**
	 * checks the given host name attribute against the comma separated system name filter
	 * @param markerHostNameAttribute the host name attribute of the marker
	 * @return true if the host name matches one of the filtered system names
	 */
	private boolean doesHostFilterStringIncludeMarker(String markerHostNameAttribute)
	{
		if(systemName.equals(""))//$NON-NLS-1$
		{
			return true;
		}
		if(markerHostNameAttribute.equals(""))//$NON-NLS-1$
		{
			return false;
		}
		// systemName is a comma-separated list, such as "hostA, hostB". Each entry is trimmed, and
		// the marker passes if HostNameComparor finds any entry to be the same host.
		StringTokenizer hostNames = new StringTokenizer(systemName, ","); //$NON-NLS-1$
		while(hostNames.hasMoreTokens())
		{
			String hostName = hostNames.nextToken().trim();
			if(HostNameComparor.isSameHostName(hostName, markerHostNameAttribute))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * checks the given source file attribute against the comma separated location filter
	 * @param markerPathAttribute the source file name attribute of the marker
	 * @return true if the source file matches one of the filtered locations
	 */
	private boolean doesLocationFilterStringIncludeMarker(String markerPathAttribute)
	{
		// A location of "*" or an empty location accepts every marker.
		if(location.equals("*") || location.equals(""))//$NON-NLS-1$
		{
			return true;
		}
		if(markerPathAttribute.equals(""))//$NON-NLS-1$
		{
			return false;
		}
		
		String markerPath = ConnectionPath.getFilePathOnly(markerPathAttribute);
		String markerFileName = ConnectionPath.getFileNameOnly(markerPathAttribute);
		StringTokenizer locations = new StringTokenizer(location, ","); //$NON-NLS-1$
		while(locations.hasMoreTokens())
		{
			String thisLocation = locations.nextToken().trim();
			if(thisLocation.endsWith("*"))//$NON-NLS-1$
			{
				thisLocation = thisLocation.substring(0, thisLocation.length() -1);
				if(markerPathAttribute.startsWith(thisLocation))
				{
					return true;
				}
			}
			if(thisLocation.startsWith("*"))//$NON-NLS-1$
			{
				thisLocation = thisLocation.substring(1);
				if(markerPathAttribute.endsWith(thisLocation))
				{
					return true;
				}
			}
			
			// If neither star match succeeds, the entry is split into a path and a file name and
			// matched against the marker's path and file name.
			String filterPath = ConnectionPath.getFilePathOnly(thisLocation);
			String filterFileName = ConnectionPath.getFileNameOnly(thisLocation);
			if(FilePatternMatcher.isFileShownByFilter(filterPath, filterFileName, true, markerFileName, markerPath, false))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return Returns the lineNumber.
	 */
	public String getLineNumber()
	{
		return lineNumber;
	}

	/**
	 * @param lineNumber The lineNumber to set.
	 */
	public void setLineNumber(String lineNumber)
	{
		this.lineNumber = lineNumber;
	}

	/**
	 * @return Returns the location.
	 */
	public String getLocation()
	{
		return location;
	}

	/**
	 * @param location The location to set.
	 */
	public void setLocation(String location)
	{
		this.location = location;
	}

	/**
	 * @return Returns the msgContents.
	 */
	public String getMsgContents()
	{
		return msgContents;
	}

	/**
	 * @param msgContents The msgContents to set.
	 */
	public void setMsgContents(String msgContents)
	{
		this.msgContents = msgContents;
	}

	/**
	 * @return Returns the msgID.
	 */
	public String getMsgID()
	{
		return msgID;
	}

	/**
	 * @param msgID The msgID to set.
	 */
	public void setMsgID(String msgID)
	{
		this.msgID = msgID;
	}

	/**
	 * @return Returns the severityError.
	 */
	public boolean isseverityError()
	{
		return severityError;
	}

	/**
	 * @param severityError The severityError to set.
	 */
	public void setseverityError(boolean severityError)
	{
		this.severityError = severityError;
	}

	/**
	 * @return Returns the severityInfo.
	 */
	public boolean isseverityInfo()
	{
		return severityInfo;
	}

	/**
	 * @param severityInfo The severityInfo to set.
	 */
	public void setseverityInfo(boolean severityInfo)
	{
		this.severityInfo = severityInfo;
	}

	/**
	 * @return Returns the severityWarn.
	 */
	public boolean isseverityWarn()
	{
		return severityWarn;
	}

	/**
	 * @param severityWarn The severityWarn to set.
	 */
	public void setseverityWarn(boolean severityWarn)
	{
		this.severityWarn = severityWarn;
	}

	/**
	 * @return Returns the hostName.
	 */
	public String getSystemName()
	{
		return systemName;
	}

	/**
	 * @param systemName The hostName to set.
	 */
	public void setSystemName(String systemName)
	{
		this.systemName = systemName;
	}
}
