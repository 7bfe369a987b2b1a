/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteDocumentAdapter (CDZ), written from its
 * callers in this project: the text buffer of a remote file's working copy, kept in step with the
 * editor's document by its callers (setContents, then each change replayed on getDocument).
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocument;

public class RemoteDocumentAdapter
{
	private final IDocument document;

	public RemoteDocumentAdapter(IDocument document)
	{
		this.document = document;
	}

	public IDocument getDocument()
	{
		return document;
	}

	public int getLength()
	{
		return document.getLength();
	}

	public void setContents(String contents)
	{
		document.set(contents == null ? "" : contents); //$NON-NLS-1$
	}

	/** Told before a change of the editor's document is replayed on this buffer. */
	public void documentAboutToBeChanged(DocumentEvent event)
	{
	}
}
