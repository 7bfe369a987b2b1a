/*
 * A shared scrolled composite subclass that passes its parent and style straight to the superclass
 * and adds no behavior of its own.
 */
package com.ibm.tpf.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.SharedScrolledComposite;

public class TwistieScrolledComposite extends SharedScrolledComposite
{
	public TwistieScrolledComposite(Composite parent, int style)
	{
		super(parent, style);
	}
}
