/*
 * Stand-in for com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener (CDZ): the type of
 * a listener told when the context of an editor was updated.
 */
package com.ibm.cdz.remote.core.editor.multipage;

public interface IContextUpdateListener
{
	public void contextUpdated();
}
