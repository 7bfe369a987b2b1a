/*
 * Stand-in for the Installation Manager interface com.ibm.cic.install.info.ILocation, written from
 * its callers in this project: an installation directory and the packages installed in it.
 */
package com.ibm.cic.install.info;

public interface ILocation
{
	public IPackage[] getPackages();
}
