/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IContextFormPage (CDZ), written from
 * its implementers and callers in this project: the form page that shows and changes the context
 * (target environment) of a remote C/C++ file.
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;

public interface IContextFormPage
{
	public void init(FormEditor editor, IRemoteEditor remoteEditor, String title);

	public void createFormContent(IManagedForm managedForm);

	public void setReadOnly(boolean readOnly);

	/** Shows the editor's current context again. */
	public void resetContext();
}
