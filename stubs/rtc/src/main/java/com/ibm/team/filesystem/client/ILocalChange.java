/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.ILocalChange, written from its callers in
 * the TPF RTC integration: a change of a shared item not yet checked in.
 */
package com.ibm.team.filesystem.client;

public interface ILocalChange
{
	public static final int ADDITION = 2;
	public static final int DELETION = 4;
	public static final int CONTENT = 8;

	public IShareable getShareable();

	public IRelativeLocation getPath();

	/** Whether the change is of the type (ADDITION, DELETION, CONTENT). */
	public boolean isType(int type);
}
