package com.ibm.tpf.merge.core;

/********************************************************************/
/*                                                                	*/
/*  This structure is used for intermediate matching pass.		 	*/
/*   (used in pass<num> routines) 									*/
/********************************************************************/
class interPass 
{
	public int index;
	public int prev;

	/**
	 * constructor for class interPass
	 * default all fields to a valid start / null state
	 * @param i
	 * @param p
	 */
	public interPass (int i, int p)
	{
		// Both values are stored as given, with no range checks.
		this.index = i;
		this.prev = p;
	}
}
