/*
 * Stand-in for the Installation Manager interface com.ibm.cic.common.core.model.IOfferingOrFix,
 * written from its callers in this project: an installable offering (or fix), known by its
 * identity and version.
 */
package com.ibm.cic.common.core.model;

import org.osgi.framework.Version;

public interface IOfferingOrFix
{
	public IIdentity getIdentity();

	public Version getVersion();
}
