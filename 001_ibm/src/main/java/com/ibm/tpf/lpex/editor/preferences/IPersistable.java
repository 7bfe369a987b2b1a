/*
 * Gives a persistable object an ID and a raw Vector of its values.
 */
package com.ibm.tpf.lpex.editor.preferences;

import java.util.Vector;

public interface IPersistable
{
	public String getID();

	public Vector getList();
}
