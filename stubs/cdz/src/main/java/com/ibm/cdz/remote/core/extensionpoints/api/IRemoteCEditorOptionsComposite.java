/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite (CDZ),
 * written from its callers in this project: the composite of the C/C++ editor options page that
 * contributed options put their controls in, each registered under its preference key.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface IRemoteCEditorOptionsComposite
{
	/** Registers a control (or controls) of the page under a preference key. */
	public void addToList(String key, Object control);
}
