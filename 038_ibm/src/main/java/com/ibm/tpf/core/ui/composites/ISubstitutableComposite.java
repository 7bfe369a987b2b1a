/*
 * Extends the common composite contract with variable substitution driven by a structured
 * selection.
 */
package com.ibm.tpf.core.ui.composites;

import org.eclipse.jface.viewers.StructuredSelection;

public interface ISubstitutableComposite extends ICommonComposite
   {
   public void substituteVariables(StructuredSelection selection);
   }
