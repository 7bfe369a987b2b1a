/*
 * Extends JFace's DefaultInformationControl only to raise the requested width to at least 80
 * characters before the superclass computes size constraints.
 */
package com.ibm.tpf.lpex.editor;

import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

/*
 * Information control for the proposals with a minimum width of 80 characters.
 */
public class QuickFixInformationControl
    extends DefaultInformationControl implements IInformationControl {

	public QuickFixInformationControl(Shell parentShell, String statusFieldText) {
		super(parentShell, statusFieldText);
	}
	
    /**
     * Example: a request of 40 by 10 becomes 80 by 10, while 120 passes through unchanged; height
     * is never altered.
     */
    public Point computeSizeConstraints(int widthInChars, int heightInChars) {
	    if (widthInChars < 80) {
	    	widthInChars = 80;
	    }
	    return super.computeSizeConstraints(widthInChars, heightInChars);
    }
}
