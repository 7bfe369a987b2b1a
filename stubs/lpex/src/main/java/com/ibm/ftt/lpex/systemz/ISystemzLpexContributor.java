/*
 * Stand-in for the host IDE's com.ibm.ftt.lpex.systemz.ISystemzLpexContributor (System z LPEX editor), written from
 * its implementers and callers in this project: a contributor that the System z LPEX editor (SystemzLpex)
 * takes for the files it handles (isFileHandled). The editor calls it as it initializes, sets
 * its input, sets up and updates its views, builds its controls and menus, saves and closes.
 */
package com.ibm.ftt.lpex.systemz;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexView;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;

public interface ISystemzLpexContributor
{
	public boolean isFileHandled(IFile file);

	public void initializeEditor(SystemzLpex editor);

	public void doPreSetInput(IEditorInput input) throws CoreException;

	public void doPostSetInput(IEditorInput input) throws CoreException;

	/** The document is in the view: actions, commands and key bindings are installed. */
	public void initializeLpexView(LpexView lpexView);

	public void updateProfile(LpexView lpexView);

	public void widgetContentsSet(LpexView lpexView);

	public IPreferencePage createViewPreferencePage(LpexView lpexView, int nodeType);

	public void createViewPreferenceNodes(LpexSourceViewer lpexSourceViewer);

	public void createPartControl(Composite composite);

	public void editorContextMenuAboutToShow(IMenuManager menu);

	public Object getAdapter(Class adapter);

	public IAdaptable getFileResource(IFile file);

	public boolean isEditable();

	public void performPreSaveProcessing();

	public void performPostSaveProcessing();

	public void dispose();
}
