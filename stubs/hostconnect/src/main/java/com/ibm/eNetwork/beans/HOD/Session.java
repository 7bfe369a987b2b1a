/*
 * Stand-in for the 3270/5250 emulator bean com.ibm.eNetwork.beans.HOD.Session, written from its
 * callers in this project: only the list of host code pages a session type supports. No emulator
 * session runs here.
 */
package com.ibm.eNetwork.beans.HOD;

import java.util.Enumeration;
import java.util.Vector;

import com.ibm.etools.host.connect.HostConnectConstants;

public class Session
{
	/** The code page codes that a session of the given type code can use. */
	public static Enumeration listCodePages(String sessionType)
	{
		Vector<String> pages = new Vector<String>();
		for (int i = 0; i < HostConnectConstants.ECL_CODE_PAGES_CODES.length; i++)
		{
			// the 5250 (iSeries) sessions have no open-systems Latin-1 page
			if (HostConnectConstants.SESSION_TYPE_5250.equals(sessionType) && "1047".equals(HostConnectConstants.ECL_CODE_PAGES_CODES[i])) //$NON-NLS-1$
			{
				continue;
			}
			pages.add(HostConnectConstants.ECL_CODE_PAGES_CODES[i]);
		}
		return pages.elements();
	}
}
