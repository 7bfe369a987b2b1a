/*
 * Supplies plain text wrapped to a given character count, plus a print job name.
 */
package com.ibm.tpf.util.print;

public interface IPrintable
{
   public String getPrintText(int lineLength);
   public String getPrintJobName();
}
