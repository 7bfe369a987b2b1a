/*
 * Optional style ranges over the print text, plus print options that replace PrintAction's default
 * ones.
 */
package com.ibm.tpf.util.print;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextPrintOptions;

public interface IPrintableStylesExtension {

   public StyleRange[] getStyleRanges();
   public StyledTextPrintOptions getStyledTextPrintOptions();
}
