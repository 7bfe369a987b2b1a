/*
 * Decides which markers a viewer shows. It passes only markers of type
 * com.ibm.tpf.connectionmgr.zOSProblemMarker whose severity, host name, source file, message text,
 * message id and line number all meet user-set criteria. The criteria are read from the plugin
 * preference store when the filter is built and changed through the setters. They are written back
 * only when saveToPersistence is called. select applies the tests in order and rejects a marker at
 * the first test it fails.
 */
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

/**
 * A Marker filter which is used to filter the host marker container.
 */

public class RemoteMarkerFilter extends ViewerFilter {

  /**
   * Plugin preference store that keeps every criterion between sessions; both loading and saving
   * go through it.
   */
  private IPreferenceStore preferenceStore;

  private String systemName;

  private String location;

  private String msgContents;

  private String msgID;

  private String lineNumber;

  private boolean serverityError;

  private boolean serverityWarn;

  private boolean serverityInfo;

  /**
   * Prefix shared by all preference keys; the key constants below are built from it, so changing
   * it leaves values saved under the old keys unread.
   */
  private String PERSISTENT_ID_ROOT = "com.ibm.connectionmgr.marker_filter."; //$NON-NLS-1$

  private final String PERSISTENT_ID_SYSTEMNAME = PERSISTENT_ID_ROOT + "system_name"; //$NON-NLS-1$

  private final String PERSISTENT_ID_LOCATION = PERSISTENT_ID_ROOT + "location"; //$NON-NLS-1$

  private final String PERSISTENT_ID_MSG_CONTENTS = PERSISTENT_ID_ROOT + "msg_contents"; //$NON-NLS-1$

  private final String PERSISTENT_ID_MSG_ID = PERSISTENT_ID_ROOT + "msg_id"; //$NON-NLS-1$

  private final String PERSISTENT_ID_LINENUMBER = PERSISTENT_ID_ROOT + "line_number"; //$NON-NLS-1$

  /**
   * The severity keys hold the inverse of the enabled flag; see initialFromPersistence.
   */
  private final String PERSISTENT_ID_SERVERITYERROR = PERSISTENT_ID_ROOT + "serveriry_error"; //$NON-NLS-1$

  private final String PERSISTENT_ID_SERVERITYWARN = PERSISTENT_ID_ROOT + "serveriry_warn"; //$NON-NLS-1$

  private final String PERSISTENT_ID_SERVERITYINFO = PERSISTENT_ID_ROOT + "serveriry_info"; //$NON-NLS-1$

  private final String BOOLEAN_FALSE = "false"; //$NON-NLS-1$

  /**
   * The severity flags start true and are then overwritten by the stored values, so the plugin's
   * preference store must be reachable before any filter is created.
   */
  public RemoteMarkerFilter() {
    super();
    preferenceStore = ConnectionPlugin.getDefault().getPreferenceStore();
    serverityError = true;
    serverityWarn = true;
    serverityInfo = true;
    initialFromPersistence();
  }

  private void initialFromPersistence() {
    // Each text criterion takes the stored string; IPreferenceStore returns "" for a key never
    // set, and the match helpers treat "" as match-all.
    systemName = initialFromPersistence(systemName, PERSISTENT_ID_SYSTEMNAME);
    location = initialFromPersistence(location, PERSISTENT_ID_LOCATION);
    msgContents = initialFromPersistence(msgContents, PERSISTENT_ID_MSG_CONTENTS);
    msgID = initialFromPersistence(msgID, PERSISTENT_ID_MSG_ID);
    lineNumber = initialFromPersistence(lineNumber, PERSISTENT_ID_LINENUMBER);

    // The store keeps the negation of each flag because an unset boolean key reads as false;
    // storing the opposite makes a fresh workspace show all three severities.
    serverityError = preferenceStore.getBoolean(PERSISTENT_ID_SERVERITYERROR) ? false : true;
    serverityWarn = preferenceStore.getBoolean(PERSISTENT_ID_SERVERITYWARN) ? false : true;
    serverityInfo = preferenceStore.getBoolean(PERSISTENT_ID_SERVERITYINFO) ? false : true;
  }

  private String initialFromPersistence(String filter, String filterID) {
    String value = ""; //$NON-NLS-1$
    value = preferenceStore.getString(filterID);
    return value;
  }

  /**
   * Nothing set through the setters survives unless this runs; severity values are written negated
   * to match how initialFromPersistence reads them back.
   */
  public void saveToPersistence() {
    preferenceStore.setValue(PERSISTENT_ID_SYSTEMNAME, systemName);
    preferenceStore.setValue(PERSISTENT_ID_LOCATION, location);
    preferenceStore.setValue(PERSISTENT_ID_MSG_CONTENTS, msgContents);
    preferenceStore.setValue(PERSISTENT_ID_MSG_ID, msgID);
    preferenceStore.setValue(PERSISTENT_ID_LINENUMBER, lineNumber);
    preferenceStore.setValue(PERSISTENT_ID_SERVERITYERROR, !serverityError); //Save the opposite
    preferenceStore.setValue(PERSISTENT_ID_SERVERITYWARN, !serverityWarn); //Save the opposite
    preferenceStore.setValue(PERSISTENT_ID_SERVERITYINFO, !serverityInfo); //Save the opposite
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ViewerFilter#select(org.eclipse.jface.viewers.Viewer, java.lang.Object,
   * java.lang.Object)
   */
  public boolean select(Viewer viewer, Object parentElement, Object element) {
    // Elements that are not markers are always hidden.
    if (!(element instanceof IMarker))
      return false;
    IMarker remoteMarker = (IMarker) element;
    try {
      //only filter marker with type com.ibm.tpf.connectionmgr.zOSProblemMarker
      if (!remoteMarker.getType().equals("com.ibm.tpf.connectionmgr.zOSProblemMarker")) { //$NON-NLS-1$
        return false;
      }
      //filter by severity
      int markerServerity = remoteMarker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO);
      if (markerServerity == IMarker.SEVERITY_ERROR) {
        if (!serverityError)
          return false;
      } else if (markerServerity == IMarker.SEVERITY_WARNING) {
        if (!serverityWarn)
          return false;
      } else if (markerServerity == IMarker.SEVERITY_INFO) {
        if (!serverityInfo)
          return false;
      }
      //filter by host name
      if (!doesHostFilterStringIncludeMarker(remoteMarker.getAttribute("hostName", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
        return false;
      }

      //filter by location
      if (!doesLocationFilterStringIncludeMarker(remoteMarker.getAttribute(
          "sourceFileName", ""))) { //$NON-NLS-1$ //$NON-NLS-2$
        return false;
      }
      //filter by message content
      if (!doesFilterStringIncludeMarker(msgContents, remoteMarker.getAttribute(IMarker.MESSAGE, ""), false)) { //$NON-NLS-1$
        return false;
      }
      //filter by MessageID
      if (!doesFilterStringIncludeMarker(msgID, remoteMarker.getAttribute("id", ""), false)) { //$NON-NLS-1$ //$NON-NLS-2$
        return false;
      }
      //filter by line number
      if (!doesFilterStringIncludeMarker(lineNumber, String.valueOf(remoteMarker.getAttribute(
          IMarker.LINE_NUMBER, -1)), true)) {
        return false;
      }
    } catch (CoreException e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  /**
   * An empty criterion matches everything, while an empty attribute fails a non-empty criterion.
   * Line numbers use TextInputField.contains, and text fields use fuzzyContains.
   */
  private boolean doesFilterStringIncludeMarker(String filterString, String markerAttribute, boolean isNumber) {
    if (filterString.equals(""))
      return true;
    if (markerAttribute.equals(""))
      return false;
    TextInputField filterStrings = new TextInputField(filterString, isNumber);
    if (isNumber) {
      return filterStrings.contains(markerAttribute);
    } else {
      return filterStrings.fuzzyContains(markerAttribute);
    }
  }

  /**
   * systemName is a comma-separated list, and each entry is trimmed and compared with
   * HostNameComparor.isSameHostName, accepting on the first match. For example, "hostA, hostB"
   * tests "hostA" and then "hostB".
   */
  private boolean doesHostFilterStringIncludeMarker(String markerHostNameAttribute) {
    if (systemName.equals("")) //$NON-NLS-1$
      return true;
    if (markerHostNameAttribute.equals("")) //$NON-NLS-1$
      return false;
    StringTokenizer hostNames = new StringTokenizer(systemName, ","); //$NON-NLS-1$
    while (hostNames.hasMoreTokens()) {
      String hostName = hostNames.nextToken().trim();
      if (HostNameComparor.isSameHostName(hostName, markerHostNameAttribute))
        return true;
    }
    return false;
  }

  /**
   * Both "*" and "" mean any location. Otherwise each trimmed comma-separated entry is tried
   * against the full marker path, first as a prefix, suffix or substring wildcard and then as a
   * directory-plus-file pattern.
   */
  private boolean doesLocationFilterStringIncludeMarker(String markerLocationAttribute) {
    if (location.equals("*")) //$NON-NLS-1$
      return true;
    if (location.equals("")) //$NON-NLS-1$
      return true;
    if (markerLocationAttribute.equals("")) //$NON-NLS-1$
      return false;
    String markerPath = ConnectionPath.getFilePathOnly(markerLocationAttribute);
    String markerFileName = ConnectionPath.getFileNameOnly(markerLocationAttribute);
    String filterPath;
    String filterFileName;
    StringTokenizer locations = new StringTokenizer(location, ","); //$NON-NLS-1$
    while (locations.hasMoreTokens()) {
      String temp;
      String thisLocation = locations.nextToken().trim();
      //seek path like "abc/*"
      if (thisLocation.endsWith("*")) { //$NON-NLS-1$
        temp = thisLocation.substring(0, thisLocation.length() - 1);
        if (markerLocationAttribute.startsWith(temp)) {
          return true;
        }
      }
      //seek path like "*abc"
      if (thisLocation.startsWith("*")) { //$NON-NLS-1$
        temp = thisLocation.substring(1);
        if (markerLocationAttribute.endsWith(temp)) {
          return true;
        }
      }
      //seek path like "*abc*"
      if (thisLocation.startsWith("*") && thisLocation.endsWith("*")) { //$NON-NLS-1$ //$NON-NLS-2$
        temp = thisLocation.substring(1, (thisLocation.length() - 1));
        if (markerLocationAttribute.indexOf(temp) > -1)
          return true;
      }

      // As a last resort the entry and the marker are each split into directory and file name and
      // compared by FilePatternMatcher; an entry whose split yields null for either part is
      // skipped.
      filterPath = ConnectionPath.getFilePathOnly(thisLocation);
      filterFileName = ConnectionPath.getFileNameOnly(thisLocation);
      if (filterFileName != null && filterPath != null) {
        if (FilePatternMatcher.isFileShownByFilter(filterPath, filterFileName, true, markerFileName, markerPath, false))
          return true;
      }
    }
    return false;
  }

  /**
   * Setter changes apply to the next select call and are stored only by saveToPersistence.
   */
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

  public boolean isServerityError() {
    return serverityError;
  }

  public void setServerityError(boolean serverityError) {
    this.serverityError = serverityError;
  }

  public boolean isServerityInfo() {
    return serverityInfo;
  }

  public void setServerityInfo(boolean serverityInfo) {
    this.serverityInfo = serverityInfo;
  }

  public boolean isServerityWarn() {
    return serverityWarn;
  }

  public void setServerityWarn(boolean serverityWarn) {
    this.serverityWarn = serverityWarn;
  }

  public String getSystemName() {
    return systemName;
  }

  public void setSystemName(String systemName) {
    this.systemName = systemName;
  }

}
