/*
 * Stand-in for the Installation Manager interface com.ibm.cic.install.info.IPackage, written from
 * its callers in this project: a package installed at a location (an offering, a fix, ...).
 */
package com.ibm.cic.install.info;

public interface IPackage
{
	public String getId();

	/** The kind of package, such as "offering". */
	public String getKind();
}
