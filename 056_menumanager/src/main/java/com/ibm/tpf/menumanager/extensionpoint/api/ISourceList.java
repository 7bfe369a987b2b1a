/*
 * Declares adding an array of file objects to a source list and removing a single entry.
 */
package com.ibm.tpf.menumanager.extensionpoint.api;


public interface ISourceList {
	public FileObject[] addSources(FileObject[] fileobject);
	public void removeFileEntry(FileObject fileobject);
}
