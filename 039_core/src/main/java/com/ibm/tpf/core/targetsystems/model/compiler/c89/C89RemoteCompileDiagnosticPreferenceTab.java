package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileDiagnosticPreferenceTab;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;

/**
 * Diagnostic section of the c89 options: the CHECKOUT, INFO and debug groups of the abstract tab,
 * with no general group.
 */
class C89RemoteCompileDiagnosticPreferenceTab extends AbstractRemoteCompileDiagnosticPreferenceTab
{
	public C89RemoteCompileDiagnosticPreferenceTab(Listener container, String id)
	{
		super(container, id);
	}

	protected void createGeneralGroup(Composite parent)
	{
		return;
	}
}
