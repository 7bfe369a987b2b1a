/*
 * Stand-in for the host IDE's configurations framework (com.ibm.ftt.configurations): a contributed
 * action run after an imported Eclipse preference was applied.
 */
package com.ibm.ftt.configurations.extensionpoints;

public interface IEclipsePreferencesPostprocess {

	/** Called with the applied preference's value. */
	void postProcess(String value);
}
