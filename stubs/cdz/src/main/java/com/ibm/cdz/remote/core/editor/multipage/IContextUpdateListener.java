/*
 * Stand-in for com.ibm.cdz.remote.core.editor.multipage.IContextUpdateListener (CDZ): the type of
 * a listener told of context updates (this project calls none of its members).
 */
package com.ibm.cdz.remote.core.editor.multipage;

public interface IContextUpdateListener
{
}
