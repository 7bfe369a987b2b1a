/*
 * Offers template variables as content assist proposals while a pattern is edited. setContextType
 * must be called first, because computeCompletionProposals reads the stored context type's
 * resolvers on each request. getPrefix scans back from the cursor to find the text being
 * completed, and each resolver whose variable fits that text becomes one proposal. Only completion
 * proposals are supported; the context information methods return null.
 */
package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.alef.contentassist.IContentAssistProcessor;
import com.ibm.lpex.alef.contentassist.IContextInformation;
import com.ibm.lpex.alef.contentassist.IContextInformationValidator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.jface.text.templates.TemplateVariableResolver;

/**
 * Content assist of a template pattern: proposes the variables (${name}) of the template context
 * type set last, those that start with the text typed before the cursor ("$", "${" and part of a
 * name included). The proposal replaces that text.
 */
public class TemplateVariableProcessor implements IContentAssistProcessor
{
	/**
	 * Null until setContextType is called; while it is null, no proposals are made.
	 */
	private TemplateContextType _contextType;

	public void setContextType(TemplateContextType contextType)
	{
		_contextType = contextType;
	}

	public TemplateContextType getContextType()
	{
		return _contextType;
	}

	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int documentOffset)
	{
		if (_contextType == null || viewer == null || viewer.getDocument() == null)
			return null;
		String prefix = getPrefix(viewer.getDocument(), documentOffset);
		List<ICompletionProposal> result = new ArrayList<ICompletionProposal>();
		for (Iterator<TemplateVariableResolver> it = _contextType.resolvers(); it.hasNext();)
		{
			TemplateVariableResolver resolver = it.next();
			String variable = "${" + resolver.getType() + "}"; //$NON-NLS-1$ //$NON-NLS-2$
			// A prefix containing "$" must start the full variable text, while a prefix without it
			// may match just the type name. For example, "${da" and "da" both match the "date"
			// resolver, and an empty prefix matches every resolver.
			if (variable.startsWith(prefix) || (prefix.indexOf('$') < 0 && resolver.getType().startsWith(prefix)))
			{
				// The prefix length is passed as the length of text replaced, and the cursor ends
				// up after the whole inserted variable.
				result.add(new CompletionProposal(variable, -prefix.length(), prefix.length(), variable.length(), null,
					resolver.getType() + " - " + resolver.getDescription(), null, resolver.getDescription())); //$NON-NLS-1$
			}
		}
		return result.toArray(new ICompletionProposal[result.size()]);
	}

	/** The text before offset that a variable would replace: "$", "${" and a name in progress. */
	private static String getPrefix(IDocument document, int offset)
	{
		try
		{
			int start = offset;
			// Example: with "x ${da" before the cursor, this loop steps back over "da", the next
			// two checks take "{" and "$", and the prefix is "${da".
			while (start > 0 && Character.isUnicodeIdentifierPart(document.getChar(start - 1)))
				start--;
			if (start > 0 && document.getChar(start - 1) == '{')
				start--;
			if (start > 0 && document.getChar(start - 1) == '$')
				start--;
			return document.get(start, offset - start);
		}
		catch (BadLocationException e)
		{
			// An offset outside the document gives an empty prefix, which lets every variable be
			// proposed.
			return ""; //$NON-NLS-1$
		}
	}

	public IContextInformation[] computeContextInformation(ITextViewer viewer, int documentOffset)
	{
		return null;
	}

	public char[] getCompletionProposalAutoActivationCharacters()
	{
		// Typing "$" opens content assist without a key request.
		return new char[] { '$' };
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
		return null;
	}
}
