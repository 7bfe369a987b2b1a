/*
 * Defines the contract for a persistable page composite. It builds its controls, snapshots its
 * current values, reports whether they changed, checks its contents for an error message and
 * refreshes which controls are enabled.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.persistence.IPersistable;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface ICommonComposite extends IPersistable
    {
    public Control createControl(Composite parent);
    public void saveToLastValues();
    public boolean isChanged();
	public SystemMessage verifyPageContents();
	public void validateEnableState();
    }
