/* Stand-in for Hyades/TPTP (org.eclipse.hyades): plain replacement, written from its callers in 062_performance and 071_codecoverage. */
package org.eclipse.hyades.trace.ui;

/** Told of each profile event the trace UI plug-in sends. */
public interface IProfileEventListener
{
	void handleProfileEvent(ProfileEvent event);
}
