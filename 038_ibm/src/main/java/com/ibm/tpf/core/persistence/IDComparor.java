package com.ibm.tpf.core.persistence;

/**
 * This interface defines the requirements for an ID comparor,
 * which is a comparor whose match method returns true if the IDObject
 * is the one that is being looked for and false if not.
 */
public interface IDComparor
{
	/**
	 * This method returns true if the ID passed in is the same as the object
	 * that is trying to be found and false if not.
	 * @param id - the ID to test to see if the comparor is equivalent to it
	 * @return boolean - true if the ID is the same as the comparor and false if not
	 */
	public boolean matches(IDObject id);
}
