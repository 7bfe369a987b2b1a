/*
 * Configuration file type whose export target is always the active path.
 */
package com.ibm.tpf.menumanager.rdz;

import com.ibm.ftt.configurations.file.ConfigurationFile;

public class MenuManagerConfigurationFile extends ConfigurationFile
{
	protected ExportTarget getExportTargetType() {
		return ExportTarget.ACTIVE_PATH;
	}

}
