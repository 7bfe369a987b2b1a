/*
 * Stand-in for the host IDE's com.ibm.ftt.ui.propertypages.PropertyPagesResources, written from its
 * callers in this project: the labels of the database connection buttons.
 */
package com.ibm.ftt.ui.propertypages;

public class PropertyPagesResources
{
	public static String PBLocalCompilePreferencePage_BrowseExistingDB2Connections = "Browse..."; //$NON-NLS-1$
	public static String PBLocalCompilePreferencePage_CreateNewDB2Connection = "New..."; //$NON-NLS-1$

	private PropertyPagesResources()
	{
	}
}
