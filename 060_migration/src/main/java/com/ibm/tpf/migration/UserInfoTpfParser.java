package com.ibm.tpf.migration;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Reads the user IDs of bbsusr.tpf in a BBS project directory (TEMPDIR and USERID lines, through
 * BBSUsrTpfParser) for the project migration, which looks up the user ID of each remote working
 * directory and file with FindBestUseridMatchForHostAndPath.
 */
public class UserInfoTpfParser
{
	/** User information of the last directory read; null when none was read. */
	private static UserInformation userInfo = null;

	/**
	 * @param path the BBS project directory; null (BBSPROJ not set) reads nothing
	 * @throws IOException if there is a problem reading the file
	 */
	public UserInfoTpfParser(String path) throws IOException
	{
		userInfo = null;
		if (path != null)
		{
			TPFPrefStructure settings = new TPFPrefStructure();
			new BBSUsrTpfParser(path, settings);
			userInfo = settings.ui;
		}
	}

	/**
	 * The user ID for a file on host under path: the TEMPDIR entry of the host whose location
	 * starts path (the longest such location wins), else the USERID entry of the host. A short
	 * host name and its dotted form name the same host, without regard to case.
	 * @return the user ID, or null when nothing matches (or the host is empty, a local file)
	 */
	public static String FindBestUseridMatchForHostAndPath(String host, String path)
	{
		if (userInfo == null || host == null || host.length() == 0)
			return null;

		String best = null;
		int bestLength = -1;
		ArrayList [] tempdir = userInfo.systemsTEMPDIR;
		for (int i = 0; i < tempdir[0].size(); i++)
		{
			String location = (String) tempdir[2].get(i);
			if (sameHost(host, (String) tempdir[0].get(i)) && path != null && path.startsWith(location)
					&& location.length() > bestLength)
			{
				best = (String) tempdir[1].get(i);
				bestLength = location.length();
			}
		}
		ArrayList [] userids = userInfo.systemsUserID;
		for (int i = 0; best == null && i < userids[0].size(); i++)
		{
			if (sameHost(host, (String) userids[0].get(i)))
				best = (String) userids[1].get(i);
		}
		return best;
	}

	private static boolean sameHost(String a, String b)
	{
		return a.equalsIgnoreCase(b) || shortName(a).equalsIgnoreCase(b) || a.equalsIgnoreCase(shortName(b));
	}

	private static String shortName(String host)
	{
		int dot = host.indexOf('.');
		return (dot > 0) ? host.substring(0, dot) : host;
	}
}
