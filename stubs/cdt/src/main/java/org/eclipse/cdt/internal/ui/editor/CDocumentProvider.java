/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.CDocumentProvider (CDT), written from its callers
 * in this project: the document provider of C/C++ files (the workbench's text file provider),
 * which also keeps a working copy on the document of each connected input and gives its document
 * the C partitioning ("___c_partitioning", one partition of the default content type).
 */
package org.eclipse.cdt.internal.ui.editor;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.core.model.WorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.editors.text.TextFileDocumentProvider;

public class CDocumentProvider extends TextFileDocumentProvider
{
	private static final String C_PARTITIONING = "___c_partitioning"; //$NON-NLS-1$
	private final Map<Object, IWorkingCopy> workingCopies = new HashMap<Object, IWorkingCopy>();

	public CDocumentProvider()
	{
		super();
	}

	public void connect(Object element) throws CoreException
	{
		super.connect(element);
		synchronized (workingCopies)
		{
			if (!workingCopies.containsKey(element) && element instanceof IEditorInput)
			{
				IFile file = ((IEditorInput)element).getAdapter(IFile.class);
				IDocument document = getDocument(element);
				if (document instanceof IDocumentExtension3 && ((IDocumentExtension3)document).getDocumentPartitioner(C_PARTITIONING) == null)
				{
					FastPartitioner partitioner = new FastPartitioner(new RuleBasedPartitionScanner(), new String[0]);
					((IDocumentExtension3)document).setDocumentPartitioner(C_PARTITIONING, partitioner);
					partitioner.connect(document);
				}
				String type = file == null ? null : CoreModel.getRegistedContentTypeId(file.getProject(), file.getName());
				workingCopies.put(element, createWorkingCopy(file, document, type));
			}
		}
	}

	/** The working copy of a file on its document (a remote editor's provider makes its own kind). */
	protected IWorkingCopy createWorkingCopy(IFile file, IDocument document, String contentTypeId)
	{
		return new WorkingCopy(new TranslationUnit(null, file, contentTypeId), file, document);
	}

	public void disconnect(Object element)
	{
		super.disconnect(element);
		synchronized (workingCopies)
		{
			if (getDocument(element) == null)
				workingCopies.remove(element);
		}
	}

	/** @return the working copy of a connected input, or null */
	public IWorkingCopy getWorkingCopy(Object element)
	{
		synchronized (workingCopies)
		{
			return workingCopies.get(element);
		}
	}

	/** Puts a working copy in place of the one of the input. */
	public void setWorkingCopy(Object element, IWorkingCopy copy)
	{
		synchronized (workingCopies)
		{
			if (copy == null)
				workingCopies.remove(element);
			else
				workingCopies.put(element, copy);
		}
	}

	public void shutdown()
	{
		synchronized (workingCopies)
		{
			workingCopies.clear();
		}
	}
}
