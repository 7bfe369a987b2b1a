package com.ibm.tpf.ztpf.sourcescan.dialogs;

import java.util.StringTokenizer;

/**
 * This class represents an item which has an error associated with it.
 */
class ErrorItem implements Comparable<ErrorItem>
{
	String suNameNotFound = ""; // Unable to Find The Library(s) w/ SU 
	int line = 0;
	String fileName = "";
	public ErrorItem(String error)
	{
		if (error != null) {
			// Each '|' is a delimiter and empty tokens are dropped, so "SU||12||file" gives three
			// tokens. Any other count keeps the defaults, and a non-numeric middle token throws
			// NumberFormatException.
			StringTokenizer st = new StringTokenizer(error, "||");
			if (st.countTokens() == 3) {
				suNameNotFound = st.nextToken();
				line = Integer.parseInt(st.nextToken());
				fileName = st.nextToken();
			}
		}
	}
	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(T)
	 */
	public int compareTo(ErrorItem o) 
	{
		if (o != null)
		{
			if (o.fileName.equalsIgnoreCase(fileName))
			{
				if (o.line == line)
				{
					if (o.suNameNotFound.equalsIgnoreCase(suNameNotFound))
					{
						return 0;
					}
					else
					{
						return o.suNameNotFound.compareToIgnoreCase(suNameNotFound);
					}
				}
				else
				{
					if (line < o.line)
					{
						return -1;
					}
					else
					{
						return 1;
					}
				}
			}
			else
			{
				// Operands are reversed, so file names sort descending, ignoring case.
				return o.fileName.compareToIgnoreCase(fileName);	
			}
		}
		return 0;
	}
}
