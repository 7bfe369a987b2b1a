/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.filesystem.client.internal.IFileStorage, written from its callers in
 * the TPF RTC integration: the storage of one shareable, as a scheduling rule.
 */
package com.ibm.team.filesystem.client.internal;

import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.IShareable;

import org.eclipse.core.runtime.jobs.ISchedulingRule;

public interface IFileStorage extends ISchedulingRule
{
	public IShareable getShareable();

	public IRelativeLocation getIDEPath();

	@SuppressWarnings("rawtypes")
	public Object getAdapter(Class adapter);
}
