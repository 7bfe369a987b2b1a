/*
 * Stand-in for RSE's org.eclipse.rse.ui.Mnemonics, written from its callers in this project: gives
 * labels a mnemonic (an '&' before a character) that no other label of a composite uses yet.
 */
package org.eclipse.rse.ui;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class Mnemonics
{
	private final Set<Character> used = new HashSet<Character>();

	/** Records the mnemonics of the labels and buttons in the composite and its children. */
	public void setMnemonics(Composite parent)
	{
		for (Control child : parent.getChildren())
		{
			String text = child instanceof Label ? ((Label)child).getText() : child instanceof Button ? ((Button)child).getText() : null;
			int i = text == null ? -1 : text.indexOf('&');
			if (i >= 0 && i + 1 < text.length())
				used.add(Character.toLowerCase(text.charAt(i + 1)));
			if (child instanceof Composite)
				setMnemonics((Composite)child);
		}
	}

	/** @return the label with an '&' before its first letter or digit not used yet (the label as is when it has one or none is free) */
	public String setUniqueMnemonic(String label)
	{
		if (label == null || label.indexOf('&') >= 0)
			return label;
		for (int i = 0; i < label.length(); i++)
		{
			char c = Character.toLowerCase(label.charAt(i));
			if (Character.isLetterOrDigit(c) && used.add(c))
				return label.substring(0, i) + '&' + label.substring(i);
		}
		return label;
	}
}
