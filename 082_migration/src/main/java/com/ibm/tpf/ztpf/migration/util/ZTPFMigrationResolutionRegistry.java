package com.ibm.tpf.ztpf.migration.util;

import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;

/**
* Holds the migration resolutions known to the TPF Migration Analyzers.
*
**/
public class ZTPFMigrationResolutionRegistry 
{
	/**
	 * Starts empty rather than null, so callers can iterate without a null check.
	 */
	public IMigrationResolution[] allResolutions = new IMigrationResolution[0];
	
}
