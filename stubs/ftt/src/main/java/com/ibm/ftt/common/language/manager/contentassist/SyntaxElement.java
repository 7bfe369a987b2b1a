/*
 * Stand-in for com.ibm.ftt.common.language.manager.contentassist.SyntaxElement of the host IDE's
 * System z syntax library, written from its callers in this project (the CICS content assist):
 * one node of a syntax graph read from a syntax definition file. This base class is a value
 * placeholder, which any token fills; SyntaxElementKeyword and SyntaxElementSymbol are the
 * fixed words and signs. Each element knows the elements that may follow it (getNexts), the
 * element that heads its structure (a command's words head its options), and the syntax text
 * shown beside its proposals.
 */
package com.ibm.ftt.common.language.manager.contentassist;

import java.util.ArrayList;
import java.util.List;

public class SyntaxElement
{
	/** Proposal type of a value placeholder (PossibleProposal.getType) */
	public static final int PLACEHOLDER = 101;

	private final String value;
	private final SyntaxElement header;
	private List<SyntaxElement> nexts = new ArrayList<SyntaxElement>();
	private boolean singleLineStructure;
	private final boolean suppressProposal;
	private String info;

	public SyntaxElement(String value, SyntaxElement header, boolean suppressProposal)
	{
		this.value = value;
		this.header = header;
		this.suppressProposal = suppressProposal;
	}

	public String getStringValue()
	{
		return value;
	}

	public List<SyntaxElement> getNexts()
	{
		return nexts;
	}

	/** Makes the given list the elements that follow (lists may be shared by several elements). */
	public void setNexts(List<SyntaxElement> nexts)
	{
		this.nexts = nexts;
	}

	/** @return the element that heads the structure this one belongs to (the root heads itself) */
	public SyntaxElement getHeader()
	{
		return header != null ? header : this;
	}

	/** @return whether the structure this element heads is written as one statement */
	public boolean isSingleLineStructure()
	{
		return singleLineStructure;
	}

	public void setSingleLineStructure(boolean singleLineStructure)
	{
		this.singleLineStructure = singleLineStructure;
	}

	/** @return whether nothing is proposed for this element (a value with no names to offer) */
	public boolean isSuppressProposal()
	{
		return suppressProposal;
	}

	/** @return the syntax of the statements this element is part of, one a line; or null */
	public String getInfo()
	{
		return info;
	}

	public void addInfo(String line)
	{
		info = info == null ? line : info + "\n" + line; //$NON-NLS-1$
	}

	/** @return the proposal type: PLACEHOLDER here, which the keywords and symbols change */
	public int getType()
	{
		return PLACEHOLDER;
	}

	/** @return whether the token stands for this element: any token fills a placeholder */
	public boolean matches(LanguageToken token)
	{
		return true;
	}
}
