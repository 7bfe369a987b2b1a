/*
 * Stand-in for com.ibm.cdz.remote.core.editor.RemoteWorkingCopy (CDZ), written from its callers in
 * this project: the working copy of a remote C/C++ file being edited. Its saved unit is a working
 * copy on the text of the file as saved, whose buffer (RemoteBufferFactory) the editor keeps in
 * step with its document.
 */
package com.ibm.cdz.remote.core.editor;

import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.core.model.WorkingCopy;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;

public class RemoteWorkingCopy extends WorkingCopy
{
	private WorkingCopy savedUnit;

	public RemoteWorkingCopy(ITranslationUnit original, IFile file, IDocument document)
	{
		super(original, file, document);
	}

	/** @return the unit of the saved file: a working copy on a buffer that starts with its text */
	public synchronized ITranslationUnit getSavedUnit()
	{
		if (savedUnit == null)
		{
			ITranslationUnit original = getOriginalElement();
			IFile file = original instanceof TranslationUnit ? ((TranslationUnit)original).getFile() : null;
			savedUnit = new WorkingCopy(original, file, new Document(original == null ? getContents() : original.getContents()));
		}
		return savedUnit;
	}
}
