package com.ibm.tpf.util;

/**
 * Class to do comparison of two strings that represent User IDs.
 */
public class UserIDComparor
{
	/**
	 * Method for comparing two userids.  If either string is null or empty,
	 * then we count that as a match.
	 */
	public static boolean isUserIDMatch(String user_id_one, String user_id_two)
	{
		// A null or empty ID on either side counts as a match.
		boolean match = true;
		
		if (user_id_one != null && user_id_one.length() > 0 && 
			user_id_two != null && user_id_two.length() > 0)
		{
			// The comparison ignores case.
			if (user_id_two.equalsIgnoreCase(user_id_one))
			{
				match = true;
			}
			else
			{
				match = false;
			}
		}
		return match;
	}
}
