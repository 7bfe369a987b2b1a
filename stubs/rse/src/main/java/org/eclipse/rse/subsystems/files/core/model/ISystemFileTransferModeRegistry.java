/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeRegistry,
 * written from its callers in this project: which files are transferred as text and which as
 * binary, by the registry's mappings (see SystemFileTransferModeRegistry).
 */
package org.eclipse.rse.subsystems.files.core.model;

public interface ISystemFileTransferModeRegistry
{
	/** All mappings with their current modes. */
	public ISystemFileTransferModeMapping[] getModeMappings();

	/** @param fileName a file name, path or pattern such as "*.dll" */
	public boolean isText(String fileName);

	/** @param fileName a file name, path or pattern such as "*.dll" */
	public boolean isBinary(String fileName);
}
