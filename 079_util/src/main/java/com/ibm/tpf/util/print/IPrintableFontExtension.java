/*
 * Optional font choice for printing; the system-font flag takes precedence over the returned font.
 */
package com.ibm.tpf.util.print;

import org.eclipse.swt.graphics.Font;

public interface IPrintableFontExtension {

    public Font getPrintFont();
    
    public boolean useSystemFont();
}
