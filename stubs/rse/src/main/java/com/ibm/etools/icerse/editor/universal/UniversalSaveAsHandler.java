/*
 * Stand-in for com.ibm.etools.icerse.editor.universal.UniversalSaveAsHandler (the host IDE's
 * remote file editor), written from its subclasses in this project: the Save As handler of an
 * editor of remote files, which names the subsystems and system types the file may be saved to.
 */
package com.ibm.etools.icerse.editor.universal;

import java.util.Vector;

public abstract class UniversalSaveAsHandler
{
	/** @return the ids of the subsystem configurations a file of the subsystem id may be saved to */
	public abstract Vector<String> getAllowedSubSystemFactoryIds(String id);

	/** @return the system types a file may be saved to */
	public abstract Vector<String> getAllowedSystemTypes();
}
