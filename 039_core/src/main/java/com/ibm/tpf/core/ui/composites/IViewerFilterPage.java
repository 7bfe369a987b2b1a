/*
 * Contract for a page that registers SWT listeners and reports an untyped selection.
 */
package com.ibm.tpf.core.ui.composites;

import org.eclipse.swt.widgets.Listener;

public interface IViewerFilterPage
{
  void addListener(Listener listener);
  Object getSelection();
}
