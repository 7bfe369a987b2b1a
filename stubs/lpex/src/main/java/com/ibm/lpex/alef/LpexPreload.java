/*
 * Stand-in for LPEX's com.ibm.lpex.alef.LpexPreload, written from its implementations in this
 * project: a class contributed to the extension point com.ibm.lpex.preload ("preload" elements
 * with a "class" attribute) whose preload() runs once, before the editor settings are first used
 * (it can extend the install profile).
 */
package com.ibm.lpex.alef;

public interface LpexPreload
{
	public void preload();
}
