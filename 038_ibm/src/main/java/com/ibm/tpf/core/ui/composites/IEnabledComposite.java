/*
 * Extends the common composite contract with a single setter for its enabled state.
 */
package com.ibm.tpf.core.ui.composites;

public interface IEnabledComposite extends ICommonComposite
   {
   public void setEnabled(boolean state);
   }
