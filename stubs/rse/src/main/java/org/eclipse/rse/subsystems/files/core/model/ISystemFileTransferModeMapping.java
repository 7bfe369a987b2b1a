/*
 * Stand-in for RSE's org.eclipse.rse.subsystems.files.core.model.ISystemFileTransferModeMapping,
 * written from its callers in this project: whether files of one name or extension are
 * transferred as text or binary.
 */
package org.eclipse.rse.subsystems.files.core.model;

public interface ISystemFileTransferModeMapping
{
	/** The file name without extension, or "*" for any name. */
	public String getName();

	/** The extension, or null for a whole-name mapping. */
	public String getExtension();

	/** name.extension, e.g. "*.trc". */
	public String getLabel();

	public boolean isText();

	public boolean isBinary();
}
