/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.copyfileareas.ICopyFileArea, written from its callers in
 * the TPF RTC integration: a copy file area: a sandbox, seen as the folder files are copied into.
 */
package com.ibm.team.filesystem.client.internal.copyfileareas;

import com.ibm.team.filesystem.client.ILocation;

public interface ICopyFileArea
{
	public ILocation getRoot();
}
