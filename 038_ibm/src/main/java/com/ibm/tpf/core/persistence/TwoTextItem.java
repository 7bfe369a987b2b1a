package com.ibm.tpf.core.persistence;

import org.eclipse.swt.widgets.Text;

/**
 * An Item that also carries a second SWT Text widget, exposed through getObj2 and setObj2.
 */
public class TwoTextItem extends Item {
	
	Text secondText;
	
	public TwoTextItem (String name, Object value, Text secondText) {
		super(name, value);
		this.secondText = secondText;
	}

	/**
	 * @return Returns the secondText.
	 */
	public Text getObj2() {
		return secondText;
	}

	/**
	 * @param secondText The secondText to set.
	 */
	public void setObj2(Text secondText) {
		this.secondText = secondText;
	}
	
}
