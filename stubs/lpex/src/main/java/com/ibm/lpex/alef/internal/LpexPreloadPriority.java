/*
 * Stand-in for LPEX's com.ibm.lpex.alef.internal.LpexPreloadPriority, written from its
 * implementations in this project: a preload (com.ibm.lpex.preload) that says in which order it
 * runs. Preloads run by ascending priority; a preload without one has priority 0.
 */
package com.ibm.lpex.alef.internal;

public interface LpexPreloadPriority
{
	public int getPriority();
}
