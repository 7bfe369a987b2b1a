/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.PossibleProposal of the host
 * IDE's System z syntax library, written from its callers in this project (the CICS content
 * assist): one proposal made from a syntax element, or a name put in place of a value
 * placeholder. Its display string is the element's word with the words and signs that must
 * follow it; a word that opens a bracket ends in "( ". Keywords are shown in lower case when the
 * word typed so far is in lower case. Proposals sort by display string.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import com.ibm.lpex.alef.contentassist.IContextInformation;

import java.util.Locale;

public class PossibleProposal implements Comparable<PossibleProposal>
{
	private final int type;
	private final String proposedString;
	private final String displayString;
	private final String additionalInfo;

	/**
	 * @param element the element proposed
	 * @param follows the words and signs that must follow it, or null
	 * @param currentWord the word typed so far, or null
	 */
	public PossibleProposal(SyntaxElement element, String follows, String currentWord)
	{
		type = element.getType();
		proposedString = element.getStringValue();
		String display = follows == null ? proposedString : proposedString + follows;
		if (type != SyntaxElement.PLACEHOLDER && currentWord != null && currentWord.length() > 0
			&& currentWord.equals(currentWord.toLowerCase(Locale.ENGLISH)))
			display = display.toLowerCase(Locale.ENGLISH);
		displayString = display.endsWith("(") ? display + " " : display; //$NON-NLS-1$ //$NON-NLS-2$
		additionalInfo = element.getInfo();
	}

	/** A proposal of the given type and string in place of the original (a name for a placeholder). */
	public PossibleProposal(int type, String string, PossibleProposal original)
	{
		this.type = type;
		proposedString = string;
		displayString = string;
		additionalInfo = original.additionalInfo;
	}

	public int getType()
	{
		return type;
	}

	public String getProposedString()
	{
		return proposedString;
	}

	public String getDisplayString()
	{
		return displayString;
	}

	public String getAdditionalProposalInfo()
	{
		return additionalInfo;
	}

	/** @return null: syntax proposals carry no context information */
	public IContextInformation getContextInformation()
	{
		return null;
	}

	/** @return whether the display string starts with the word, regardless of case */
	public boolean startsWith(String word)
	{
		return displayString.toUpperCase(Locale.ENGLISH).startsWith(word.toUpperCase(Locale.ENGLISH));
	}

	public int compareTo(PossibleProposal other)
	{
		int result = displayString.compareTo(other.displayString);
		if (result == 0)
			result = type - other.type;
		return result != 0 ? result : proposedString.compareTo(other.proposedString);
	}
}
