/*
 * Stand-in for com.ibm.cdz.remote.core.CDZPlugin (the host IDE's remote C/C++ editor, CDZ),
 * written from its callers in this project: the bundle activator.
 */
package com.ibm.cdz.remote.core;

import org.eclipse.ui.plugin.AbstractUIPlugin;

public class CDZPlugin extends AbstractUIPlugin
{
	public static final String PLUGIN_ID = "com.ibm.cdz.remote.core"; //$NON-NLS-1$

	private static CDZPlugin plugin;

	public CDZPlugin()
	{
		plugin = this;
	}

	public static CDZPlugin getDefault()
	{
		return plugin;
	}

	/** The image at path (such as icons/obj16/include_obj.gif) in this bundle. */
	public static org.eclipse.jface.resource.ImageDescriptor getImageDescriptor(String path)
	{
		return org.eclipse.jface.resource.ResourceLocator.imageDescriptorFromBundle(PLUGIN_ID, path)
				.orElse(org.eclipse.jface.resource.ImageDescriptor.getMissingImageDescriptor());
	}

	private final org.eclipse.cdt.internal.ui.editor.ASTProvider astProvider = new org.eclipse.cdt.internal.ui.editor.ASTProvider();

	/** @return the syntax trees of the remote C/C++ editors' working copies */
	public org.eclipse.cdt.internal.ui.editor.ASTProvider getASTProvider()
	{
		return astProvider;
	}

	/** @return the provider that looks names up in the file's own C model */
	public com.ibm.cdz.remote.core.extensionpoints.api.IOpenDeclOrDefProvider getOpenDeclOrDefProvider()
	{
		return new com.ibm.cdz.remote.core.editor.actions.DefaultOpenDeclOrDefProvider();
	}
}
