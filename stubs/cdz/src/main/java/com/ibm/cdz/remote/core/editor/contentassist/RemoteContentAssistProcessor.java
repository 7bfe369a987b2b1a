/*
 * Stand-in for com.ibm.cdz.remote.core.editor.contentassist.RemoteContentAssistProcessor (CDZ),
 * written from its callers in this project: C/C++ content assist of a remote file. For the name
 * typed before the cursor it proposes the C/C++ templates (CTemplateProposal), the keywords and
 * the names declared in the file's working copy and the local names declared before the cursor in
 * the function body it stands in (a type word, then the name and [, =, ; or ,); in remote mode (setCompletionMode(1)) also the
 * names declared in the files it includes. The contributors of the extension point
 * org.eclipse.cdt.ui.completionProposalComputer (ICompletionProposalComputer, made once) add
 * their proposals first, asked with a RemoteCContentAssistInvocationContext.
 */
package com.ibm.cdz.remote.core.editor.contentassist;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IInclude;
import org.eclipse.cdt.core.model.ITranslationUnit;
import org.eclipse.cdt.internal.ui.text.contentassist.CCompletionProposal;
import org.eclipse.cdt.internal.ui.text.template.TemplateEngine;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;
import org.eclipse.jface.text.templates.DocumentTemplateContext;
import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.ui.IEditorPart;

import com.ibm.cdz.remote.core.CDZUtility;
import com.ibm.cdz.remote.core.editor.language.ZosXlcKeywords;
import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteEditor;
import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;
import com.ibm.cdz.remote.core.preferences.RemoteCTemplatePreferencePage;

public class RemoteContentAssistProcessor implements IContentAssistProcessor
{
	/** Content assist asked for in a remote C/C++ editor. */
	public static class RemoteCContentAssistInvocationContext extends org.eclipse.cdt.internal.ui.text.contentassist.CContentAssistInvocationContext
	{
		public RemoteCContentAssistInvocationContext(ITextViewer viewer, int offset, IEditorPart editor)
		{
			super(viewer, offset, editor);
		}

		public ITranslationUnit getTranslationUnit()
		{
			return getEditor() == null ? null : CDZUtility.getWorkingCopyManager().getWorkingCopy(getEditor().getEditorInput());
		}
	}

	private static List<org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer> computers;

	private static synchronized List<org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer> getComputers()
	{
		if (computers == null)
		{
			computers = new ArrayList<org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer>();
			for (org.eclipse.core.runtime.IConfigurationElement element : org.eclipse.core.runtime.Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.cdt.ui.completionProposalComputer")) //$NON-NLS-1$
			{
				try
				{
					computers.add((org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer)element.createExecutableExtension("class")); //$NON-NLS-1$
				}
				catch (org.eclipse.core.runtime.CoreException e)
				{
					org.eclipse.core.runtime.ILog.of(RemoteContentAssistProcessor.class).log(e.getStatus());
				}
			}
		}
		return computers;
	}

	public static final int LOCAL = 0;
	public static final int REMOTE = 1;

	private IEditorPart editor;
	private int mode = LOCAL;
	private String errorMessage;

	public void init(IEditorPart editor, IRemoteEditor remote, IContentAssistant assistant, IResourceResolver resolver)
	{
		this.editor = editor;
	}

	public void setCompletionMode(int mode)
	{
		this.mode = mode;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset)
	{
		errorMessage = null;
		IDocument document = viewer.getDocument();
		int start = offset;
		try
		{
			while (start > 0 && Character.isJavaIdentifierPart(document.getChar(start - 1)))
				start--;
		}
		catch (BadLocationException e)
		{
			start = offset;
		}
		String prefix;
		try
		{
			prefix = document.get(start, offset - start);
		}
		catch (BadLocationException e)
		{
			prefix = ""; //$NON-NLS-1$
		}
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		RemoteCContentAssistInvocationContext invocation = new RemoteCContentAssistInvocationContext(viewer, offset, editor);
		for (org.eclipse.cdt.ui.text.contentassist.ICompletionProposalComputer computer : getComputers())
		{
			List<ICompletionProposal> contributed = computer.computeCompletionProposals(invocation, null);
			if (contributed != null)
				result.addAll(contributed);
		}

		TemplateContextType type = RemoteCTemplatePreferencePage.getRegistry().getContextType(RemoteCTemplatePreferencePage.C_CONTEXT_TYPE);
		if (type != null)
		{
			for (Template template : RemoteCTemplatePreferencePage.getCPPTemplateStore(CUIPlugin.getDefault().getPreferenceStore()).getTemplates(RemoteCTemplatePreferencePage.C_CONTEXT_TYPE))
			{
				if (template.getName().startsWith(prefix))
				{
					DocumentTemplateContext context = new DocumentTemplateContext(type, document, start, offset - start);
					result.add(new TemplateEngine.CTemplateProposal(template, context, new Region(start, offset - start), null,
						template.getName() + " - " + template.getDescription())); //$NON-NLS-1$
				}
			}
		}

		Set<String> names = new LinkedHashSet<String>();
		ITranslationUnit unit = editor == null ? null : CDZUtility.getWorkingCopyManager().getWorkingCopy(editor.getEditorInput());
		addNames(unit, prefix, names);
		addLocalNames(document, start, prefix, names);
		if (mode == REMOTE && unit != null)
		{
			try
			{
				IFile file = (IFile)unit.getResource();
				for (IInclude include : unit.getIncludes())
				{
					IFile included = file == null ? null : file.getParent().getFile(new Path(include.getIncludeName()));
					if (included != null && included.exists())
						addNames(CoreModel.getDefault().create(included), prefix, names);
				}
			}
			catch (CModelException e)
			{
				errorMessage = e.getMessage();
			}
		}
		for (String keyword : ZosXlcKeywords.ALL_CPP_KEYWORDS.getKeywords())
			if (keyword.startsWith(prefix))
				names.add(keyword);
		for (String name : names)
			if (!name.equals(prefix))
				result.add(new CCompletionProposal(name, start, offset - start, null, name, 0));
		if (result.isEmpty())
			errorMessage = "No completions available."; //$NON-NLS-1$
		return result.toArray(new ICompletionProposal[result.size()]);
	}

	/** A declaration in a function body: its type word, then the declared name. */
	private static final Pattern LOCAL_DECLARATION = Pattern.compile("\\b([A-Za-z_]\\w*)[\\s*]+([A-Za-z_]\\w*)\\s*(?:\\[[^\\]]*\\])?\\s*[=;,]"); //$NON-NLS-1$

	private static final Set<String> TYPE_WORDS = new java.util.HashSet<String>(java.util.Arrays.asList("char", "short", "int", "long", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		"float", "double", "signed", "unsigned", "bool", "void")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

	/** The names declared in the function body (from its '{' in column 1) before the offset. */
	private static void addLocalNames(IDocument document, int offset, String prefix, Set<String> names)
	{
		String text = document.get().substring(0, offset);
		int body = text.lastIndexOf("\n{"); //$NON-NLS-1$
		if (body < 0)
			return;
		Matcher m = LOCAL_DECLARATION.matcher(text.substring(body));
		while (m.find())
			if ((TYPE_WORDS.contains(m.group(1)) || m.group(1).endsWith("_t")) && m.group(2).startsWith(prefix)) //$NON-NLS-1$
				names.add(m.group(2));
	}

	private static void addNames(ITranslationUnit unit, String prefix, Set<String> names)
	{
		if (unit == null)
			return;
		try
		{
			for (ICElement e : unit.getChildren())
				if (e.getElementType() != ICElement.C_INCLUDE && e.getElementName().startsWith(prefix))
					names.add(e.getElementName());
		}
		catch (CModelException e)
		{
			// no names from this unit
		}
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset)
	{
		return new IContextInformation[0];
	}

	public char[] getCompletionProposalAutoActivationCharacters()
	{
		return new char[] { '.', '>' };
	}

	public char[] getContextInformationAutoActivationCharacters()
	{
		return null;
	}

	public IContextInformationValidator getContextInformationValidator()
	{
		return null;
	}

	public String getErrorMessage()
	{
		return errorMessage;
	}
}
