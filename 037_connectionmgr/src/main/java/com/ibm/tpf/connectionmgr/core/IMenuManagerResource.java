/*
 * Describes an adaptable resource that loads and saves named menu content in a menu file, and
 * reports its type and whether it is remote.
 */
package com.ibm.tpf.connectionmgr.core;

import org.eclipse.core.runtime.IAdaptable;

public interface IMenuManagerResource extends IAdaptable
{
	String loadMenu(String menu_name, String menu_file);
	void saveMenu(String menu_name, String menu_file, String menu_content);
	int getType();
	boolean isRemote();
	String getFileExtension();
}
