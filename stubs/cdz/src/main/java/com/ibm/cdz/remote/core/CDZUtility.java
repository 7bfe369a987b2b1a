/*
 * Stand-in for com.ibm.cdz.remote.core.CDZUtility (CDZ), written from its callers in this project:
 * the shared document provider and working copies of remote C/C++ files (RemoteWorkingCopy), the
 * buffer factory, the editors that contributors register with their remote editor, the language
 * configured for a file (a persistent property of the file) and the memory check before a file is
 * opened.
 */
package com.ibm.cdz.remote.core;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.cdt.core.model.IWorkingCopy;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.core.model.IBufferFactory;
import org.eclipse.cdt.internal.core.model.TranslationUnit;
import org.eclipse.cdt.internal.ui.editor.CDocumentProvider;
import org.eclipse.cdt.internal.ui.editor.WorkingCopyManager;
import org.eclipse.cdt.ui.IWorkingCopyManager;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileInfo;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.jface.text.IDocument;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;

import com.ibm.cdz.remote.core.editor.RemoteBufferFactory;
import com.ibm.cdz.remote.core.editor.RemoteWorkingCopy;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;

public class CDZUtility
{
	/** The persistent property of a file that holds its configured language. */
	public static final QualifiedName LANGUAGE_PROPERTY = new QualifiedName(CDZPlugin.PLUGIN_ID, "language"); //$NON-NLS-1$
	/** The preference that makes every file parse with the default language settings. */
	public static final String DEFAULT_PARSING_PREFERENCE = "defaultParsing"; //$NON-NLS-1$

	private static CDocumentProvider documentProvider;
	private static IWorkingCopyManager workingCopyManager;
	private static final RemoteBufferFactory bufferFactory = new RemoteBufferFactory();
	private static final Map<IEditorPart, IRemoteEditor> editors = new HashMap<IEditorPart, IRemoteEditor>();

	public static synchronized CDocumentProvider getDocumentProvider()
	{
		if (documentProvider == null)
		{
			documentProvider = new CDocumentProvider()
			{
				protected IWorkingCopy createWorkingCopy(IFile file, IDocument document, String contentTypeId)
				{
					ITranslationUnit original = new TranslationUnit(null, file, contentTypeId);
					return new RemoteWorkingCopy(original, file, document);
				}
			};
		}
		return documentProvider;
	}

	public static synchronized IWorkingCopyManager getWorkingCopyManager()
	{
		if (workingCopyManager == null)
			workingCopyManager = new WorkingCopyManager(getDocumentProvider());
		return workingCopyManager;
	}

	public static IBufferFactory getBufferFactory()
	{
		return bufferFactory;
	}

	/** Records the remote editor (contributor) that belongs to an editor part. */
	public static synchronized void registerLpexEditor(IEditorPart editor, IRemoteEditor remote)
	{
		editors.put(editor, remote);
	}

	public static synchronized void removeLpexEditor(IEditorPart editor)
	{
		editors.remove(editor);
	}

	/** @return the remote editor registered for the editor part, or null */
	public static synchronized IRemoteEditor getRemoteEditor(IEditorPart editor)
	{
		return editors.get(editor);
	}

	/** @return the editor part that a remote editor was registered for, or null */
	public static synchronized IEditorPart getEditorPart(IRemoteEditor remote)
	{
		for (Map.Entry<IEditorPart, IRemoteEditor> e : editors.entrySet())
			if (e.getValue() == remote)
				return e.getKey();
		return null;
	}

	/** @return true when files are parsed with the default language settings only */
	public static boolean isDefaultParsing()
	{
		CDZPlugin plugin = CDZPlugin.getDefault();
		return plugin != null && plugin.getPreferenceStore().getBoolean(DEFAULT_PARSING_PREFERENCE);
	}

	/** Records the language (for example C or C++) that the file is parsed as. */
	public static void configureFileLanguage(IFile file, String languageId)
	{
		try
		{
			file.setPersistentProperty(LANGUAGE_PROPERTY, languageId);
		}
		catch (CoreException e)
		{
			CDZPlugin.getDefault().getLog().log(e.getStatus());
		}
	}

	/**
	 * @return false when the input's file is bigger than a tenth of the memory the workbench can
	 *         still take
	 */
	public static boolean hasEnoughMemory(IEditorInput input)
	{
		IFile file = input == null ? null : input.getAdapter(IFile.class);
		if (file == null || file.getLocationURI() == null)
			return true;
		try
		{
			IFileInfo info = EFS.getStore(file.getLocationURI()).fetchInfo();
			Runtime runtime = Runtime.getRuntime();
			long available = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
			return info.getLength() * 10 < available;
		}
		catch (CoreException e)
		{
			return true;
		}
	}
}
