/*
 * Maps a building block ID to a new preference page. Only the exact
 * SourceScanOptionsPreferencePage class name gives a page, titled with the accessor's source scan
 * options string; any other ID gives null.
 */
package com.ibm.tpf.sourcescan.targetsystems;

import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemBuildingBlockPreferencePageResolver;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;

import org.eclipse.jface.preference.IPreferencePage;

public class TargetSystemBuildingBlockPreferencePageResolver implements ITargetSystemBuildingBlockPreferencePageResolver
{
	public IPreferencePage getAssociatedPreferencePage(String buildingBlockID) {
		IPreferencePage retVal = null;

		if (buildingBlockID.equals("com.ibm.tpf.sourcescan.targetsystems.SourceScanOptionsPreferencePage")) {
			retVal = new SourceScanOptionsPreferencePage(TargetSystemAccessor.getString("TargetSystemComposite.sourcescan_options"));
		}

		return retVal;
	}
}
