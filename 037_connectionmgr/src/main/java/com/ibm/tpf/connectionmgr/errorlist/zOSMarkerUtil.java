package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;

/**
 * Reads the values shown in the error list from markers. It is a singleton
 * class since it has no "state".
 */
public class zOSMarkerUtil implements zOSErrorListConstants
{
  public static final String Copyright = "\ufffd Copyright Northwind Software 2002, 2010.  All Rights Reserved."; //$NON-NLS-1$
  /**
   * Created on the first call to getDefault and reused after that.
   */
  private static zOSMarkerUtil instance = null;

  private ConnectionPlugin plugin = null;
  
  private zOSMarkerUtil()
  {
    // The plugin is captured once, when the instance is built.
    plugin = ConnectionPlugin.getDefault();
  }

  /**
   * Get the singleton instance of this class.
   * @return single instance of this class
   */
  public static zOSMarkerUtil getDefault()
  {
    if (instance == null)
    {
      instance = new zOSMarkerUtil();
    }
    return instance;
  }

  /**
   * Get the image for the severity of this marker.
   * @param marker
   * @return severity image
   */
  public Image getSeverityTextImage(IMarker marker)
  {
  	// An image from the provider manager takes precedence. The severity icons are only the
  	// fallback: 0 info, 1 warning, 2 error. Any other severity, including the default 4, gives
  	// null.
  	Image markerImage = MarkerImageProviderManager.getErrorListImageForMarker(marker);
  	if (markerImage == null)
  	{
  		int sev = getSeverity(marker);
  		if (sev == 0)
  		{
  			markerImage = this.getImage("com.ibm.zos.systems.core.obj16/info_tskIcon"); //$NON-NLS-1$
  		}
  		else if (sev == 1)
  		{
  			markerImage = this.getImage("com.ibm.zos.systems.core.obj16/warn_tskIcon"); //$NON-NLS-1$
  		}
  		else if (sev == 2)
  		{
  			markerImage = this.getImage("com.ibm.zos.systems.core.obj16/error_tskIcon"); //$NON-NLS-1$
  		}
  	}
    return markerImage;
  }

  /**
   * Get the message identifier from this marker.
   * @param marker
   * @return iD
   */
  public static String getID(IMarker marker)
  {
  	// A missing attribute yields the empty default rather than null.
  	return marker.getAttribute("id", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Get the message text associated with this marker.
   * @param marker
   * @return text
   */
  public static String getMessage(IMarker marker)
  {
  	return marker.getAttribute("message", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  /**
   * Get the message text associated with this marker, without the ID part prepended
   * to the message. If it does not exit, just return the message.
   * @param marker
   * @return message minus the ID prepended to it
   */
  public static String getMessageWithoutID(IMarker marker)
  {
  	// Strips "<id> - " from the front. Example: id "ABC123" with message "ABC123 - File not found"
  	// gives "File not found". A message without that exact prefix is returned unchanged.
  	String message = getMessage(marker);
  	String idPrefix = getID(marker);
  	if (message != null && idPrefix != null)
  	{
  		idPrefix = idPrefix + " - ";  //$NON-NLS-1$
  		if (message.startsWith(idPrefix))
  		{
  			message = message.substring(idPrefix.length());
  		}
  	}
  	return message;
  }

  /**
   * Get the severity level of this marker.
   * @param marker
   * @return serverity
   */
  int getSeverity(IMarker marker)
  {
    // A missing severity reads as 4, which matches none of the icon levels 0 to 2.
    return marker.getAttribute("severity", 4); //$NON-NLS-1$
  }

  /**
   * Get the line number (if any) associated with this marker.
   * @param marker
   * @return line number
   */
  public int getLine(IMarker marker)
  {
  	// 0 when the marker has no line number.
  	return marker.getAttribute("lineNumber", 0); //$NON-NLS-1$
  }
  

  /**
   * Get the host name associated with this marker.
   * @param marker
   * @return host name
   */
  public String getHostName(IMarker marker)
  {
  	return marker.getAttribute("hostName", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }

  /**
   * Get the text of the severity (warning, info, error)
   * @param marker
   * @return text of the severity
   */
  public String getSeverityText(IMarker marker)
  {
  	return marker.getAttribute("severityText", ""); //$NON-NLS-1$ //$NON-NLS-2$
  }
  
  /**
   * Get the name of the file (including file path) for this marker.
   * @param marker
   * @return file name
   */
  public String getErrorFileName(IMarker marker)
  {
  	  	
    // get the source file name
  	Map attributes = null;
    try
    {
      attributes = marker.getAttributes();
    }
    catch (CoreException e)
    {
      e.printStackTrace();
    }
    
    // The empty string is returned only when the attributes could not be read. A marker with no
    // sourceFileName returns null.
    if (attributes == null)
   	{
    	return ""; //$NON-NLS-1$
    }
    
    String fileName = (String) attributes.get("sourceFileName"); //$NON-NLS-1$
    return fileName; 
  }
  
  /**
   * Get the date that this marker was created as a formatted string. Returns an
   * empty string if the marker does not exist or has no date.
   * @param marker
   * @return formatted date and time
   */
  public String getDate(IMarker marker)
  {
  	// A null or deleted marker gives an empty string instead of throwing.
  	if (marker != null && marker.exists())
    {
      Date createDate = this.getDateValue(marker);
      if (createDate == null)
    	{
    		return ""; //$NON-NLS-1$
    	}
      // always want the date and time presented to the screen:
      DateFormat formatter = DateFormat.getDateTimeInstance();
      return formatter.format(createDate);
    }

  	return ""; //$NON-NLS-1$
  }

  public Date getDateValue(IMarker marker)
  {
    Map attributes = null;
    try
    {
      attributes = marker.getAttributes();
    }
    catch (CoreException e)
    {
      e.printStackTrace();
      return null;
    }
    
    if (attributes == null)
    {
      return null;
    }

    // first try to get the date and if that fails use the creation time
    Object oDate = attributes.get("date"); //$NON-NLS-1$
    Date createDate = null;
    if (oDate != null)
    {
    	if (oDate instanceof Date)
    	{
    		createDate = (Date)oDate;
    	}
    	else if (oDate instanceof String)
    	{
    		createDate = new Date(Long.parseLong((String)oDate));
    	}
    }
    // Missing values, or stored values of any other type, fall back to the creation time.
    if (createDate == null)
    {
      // no stored date, so get the creation time from the marker:
      try
      {
        createDate = new Date(marker.getCreationTime());
      }
      catch (CoreException e1)
      {
        e1.printStackTrace();
        return null;
      }
    }
    return createDate;
  }
  
  /**
   * Get the appropriate property value from the marker.
   * @param marker
   * @param key
   * @return property
   */
  public Object getProperty(IMarker marker, String key) 
  {
    // A deleted marker gives null for every key.
    if (!marker.exists())
    {
    	return null;
    }
    
    // Keys are matched by identity, so a key built at runtime with equal text falls through to
    // null.
    if ("severityTextKey" == key) //$NON-NLS-1$
    {
      return this.getSeverityTextImage(marker);
    }
    else if ("idKey" == key) //$NON-NLS-1$
    {
      return this.getID(marker);
    }
    else if ("messageKey" == key) //$NON-NLS-1$
    {
      return this.getMessageWithoutID(marker);
    }
    else if ("severity" == key) //$NON-NLS-1$
    {
      // Severity and line are returned as text and the date as formatted text, not as raw values.
      return Integer.toString(this.getSeverity(marker));
    }
    else if ("lineNumberKey" == key) //$NON-NLS-1$
    {
      return Integer.toString(this.getLine(marker));
    }
    else if ("sourceFileNameKey" == key) //$NON-NLS-1$
    {
      return this.getErrorFileName(marker);
    }
    else if ("hostNameKey" == key) //$NON-NLS-1$
    {
      return this.getHostName(marker);
    }
    else if ("date" == key) //$NON-NLS-1$
    {
      return this.getDate(marker);
    }

    return null;
  }

  public ConnectionPlugin getPlugin()
  {
  	return plugin;
  }

  
	private Image getImage(String imageID)
	{
     return this.getPlugin().getImage(imageID);
  }
	
	public ImageDescriptor getImageLocation(String imageID)
	{
    return this.getPlugin().getImageDescriptor(imageID);
  }

	/**
	 * Get the text that should be presetned when the mouse hovers over this marker.
	 * @param marker
	 * @return hover text
	 */
	public static String getHoverHelpText(IMarker marker)
	{
		String hoverText = null;
		// A null marker gives null hover text.
		if( marker != null)
		{	
			hoverText = zOSMarkerUtil.getHoverHelpText(getMessage(marker), getID(marker));
		}
		return hoverText;
	}
	
	/**
	 * Get the text that should be presented when the mouse hovers over this
	 * attribute list.
	 * @param attributes
	 * @return hover text
	 */
	public static String getHoverHelpText(Map attributes)
	{
		String hoverText = null;
		if (attributes != null)
		{
			Object messageObject = attributes.get(IMarker.MESSAGE); 
			// Hover text is produced only when IMarker.MESSAGE holds a String. It is then replaced
			// by the "message" attribute, which may be null.
			if (messageObject != null && messageObject instanceof String)
			{
				hoverText = (String)attributes.get(IMarker.MESSAGE);

				Object id = attributes.get("id"); //$NON-NLS-1$
				Object errorMsg = attributes.get("message"); //$NON-NLS-1$
				String sid = null;
				String serrorMsg = null;
				if (id != null && id instanceof String)
				{
					sid = (String)id;
				}
				if (errorMsg != null && errorMsg instanceof String)
				{
					serrorMsg = (String)errorMsg;
				}
				
				hoverText = getHoverHelpText(serrorMsg, sid);
			}
		}
		return hoverText;
	}
	
	/**
	 * Given a message ID and message, return the hover text, which is just the message.
	 * @param message
	 * @param id
	 * @return hover text
	 */
	private static String getHoverHelpText(String message, String id)
	{
		// The id is ignored; the hover shows the message as given.
		String hoverText = message;

		return hoverText;
	}
}
