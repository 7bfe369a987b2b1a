/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteBufferFactory (CDZ), written from its callers
 * in this project: gives the buffer (document adapter) of a working copy, one per working copy.
 */
package com.ibm.cdz.remote.core.editor;

import java.util.Map;
import java.util.WeakHashMap;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.internal.core.model.WorkingCopy;
import org.eclipse.jface.text.Document;

public class RemoteBufferFactory implements IBufferFactory
{
	private final Map<IWorkingCopy, RemoteDocumentAdapter> adapters = new WeakHashMap<IWorkingCopy, RemoteDocumentAdapter>();

	public synchronized RemoteDocumentAdapter getDocumentAdapterFor(IWorkingCopy copy)
	{
		RemoteDocumentAdapter adapter = adapters.get(copy);
		if (adapter == null)
		{
			if (copy instanceof WorkingCopy && ((WorkingCopy)copy).getDocument() != null)
				adapter = new RemoteDocumentAdapter(((WorkingCopy)copy).getDocument());
			else
			{
				Document document = new Document(copy.getContents());
				if (copy instanceof WorkingCopy)
					((WorkingCopy)copy).setDocument(document);
				adapter = new RemoteDocumentAdapter(document);
			}
			adapters.put(copy, adapter);
		}
		return adapter;
	}
}
