/*
 * Defines a listing preference tab that passes its listener container and selected button id
 * unchanged to the shared abstract listing tab.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileListingPreferenceTab;

import org.eclipse.swt.widgets.Listener;

class C89RemoteCompileListingPreferenceTab extends AbstractRemoteCompileListingPreferenceTab
{
	public C89RemoteCompileListingPreferenceTab(Listener container, String selectedButtonId)
	{
		super(container, selectedButtonId);
	}
}
