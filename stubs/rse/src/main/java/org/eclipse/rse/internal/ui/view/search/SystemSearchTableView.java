/*
 * Stand-in for RSE's org.eclipse.rse.internal.ui.view.search.SystemSearchTableView, written from
 * its callers in this project: the tree of a remote search's results - its input is a result set
 * (IHostSearchResultSet), whose files are the top items, each with its matched lines
 * (IHostSearchResult) below it. A double-click opens the file, at the line for a matched line.
 */
package org.eclipse.rse.internal.ui.view.search;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.ui.view.SystemViewLabelAndContentProvider;
import org.eclipse.rse.services.search.IHostSearchResult;
import org.eclipse.rse.services.search.IHostSearchResultSet;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class SystemSearchTableView extends TreeViewer
{
	public SystemSearchTableView(Composite parent)
	{
		super(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		setContentProvider(new ITreeContentProvider()
		{
			public Object[] getElements(Object input)
			{
				return input instanceof IHostSearchResultSet ? ((IHostSearchResultSet) input).getAllResults() : new Object[0];
			}

			public Object[] getChildren(Object element)
			{
				Object input = getInput();
				return input instanceof IHostSearchResultSet && !(element instanceof IHostSearchResult)
						? ((IHostSearchResultSet) input).getResultsForFile(element) : new Object[0];
			}

			public Object getParent(Object element)
			{
				return element instanceof IHostSearchResult ? ((IHostSearchResult) element).getParent() : getInput();
			}

			public boolean hasChildren(Object element)
			{
				return getChildren(element).length > 0;
			}
		});
		setLabelProvider(new SystemViewLabelAndContentProvider()
		{
			public String getText(Object element)
			{
				if (element instanceof IHostSearchResult)
				{
					return "Line " + ((IHostSearchResult) element).getLine() + ": " + ((IHostSearchResult) element).getText(); //$NON-NLS-1$ //$NON-NLS-2$
				}
				return element instanceof IRemoteFile ? ((IRemoteFile) element).getAbsolutePath() : super.getText(element);
			}
		});
		addDoubleClickListener(e -> open(((IStructuredSelection) e.getSelection()).getFirstElement()));
	}

	public Shell getShell()
	{
		return getControl().getShell();
	}

	/** Opens a found file, or the file of a matched line at that line. */
	private void open(Object element)
	{
		IHostSearchResult line = element instanceof IHostSearchResult ? (IHostSearchResult) element : null;
		Object file = line != null ? line.getParent() : element;
		if (!(file instanceof IRemoteFile))
		{
			return;
		}
		SystemEditableRemoteFile editable = new SystemEditableRemoteFile((IRemoteFile) file);
		editable.open(getShell());
		IEditorPart editor = editable.getEditorPart();
		ITextEditor text = editor == null ? null : ((IAdaptable) editor).getAdapter(ITextEditor.class);
		if (line != null && text != null)
		{
			IDocument document = text.getDocumentProvider().getDocument(text.getEditorInput());
			try
			{
				int offset = document.getLineOffset(line.getLine() - 1);
				text.selectAndReveal(offset, document.getLineLength(line.getLine() - 1));
			}
			catch (BadLocationException e)
			{
				// the file changed since the search: leave the editor at its start
			}
		}
	}
}
