/*
 * Stand-in for org.eclipse.cdt.internal.core.model.WorkingCopy (CDT), written for the callers in
 * this project: the translation unit of a document being edited. reconcile finds its elements
 * again from the document's current text. The stand-in builds no syntax tree (getAST is null).
 */
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.dom.ast.IASTTranslationUnit;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;

public class WorkingCopy extends TranslationUnit implements IWorkingCopy
{
	private final ITranslationUnit original;
	private IDocument document;

	public WorkingCopy(ITranslationUnit original, IFile file, IDocument document)
	{
		super(null, file, original instanceof TranslationUnit ? ((TranslationUnit)original).getContentTypeId() : null);
		this.original = original;
		this.document = document;
		if (document != null)
			setContents(document.get());
	}

	public IDocument getDocument()
	{
		return document;
	}

	public void setDocument(IDocument document)
	{
		this.document = document;
	}

	public void reconcile() throws CModelException
	{
		if (document != null)
			setContents(document.get());
	}

	public void reconcile(boolean forceProblemDetection, IProgressMonitor monitor) throws CModelException
	{
		reconcile();
	}

	public boolean isWorkingCopy()
	{
		return true;
	}

	public IASTTranslationUnit getAST()
	{
		return null;
	}

	public ITranslationUnit getOriginalElement()
	{
		return original;
	}
}
