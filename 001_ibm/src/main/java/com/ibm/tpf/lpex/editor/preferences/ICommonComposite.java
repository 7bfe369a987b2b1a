/*
 * Describes the life cycle of a preference composite: build its controls, verify and validate
 * them, and snapshot values to detect changes, plus the ID and list from IPersistable.
 */
package com.ibm.tpf.lpex.editor.preferences;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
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
