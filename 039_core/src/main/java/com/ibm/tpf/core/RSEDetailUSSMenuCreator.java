/*
 * Menu creator for a given workbench part and selection provider; it reports a fixed menu group id
 * and the part id of the uss variant of the RSE system table view.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.ui.IWorkbenchPart;

public class RSEDetailUSSMenuCreator extends IMenuCreator
{

  public RSEDetailUSSMenuCreator(IWorkbenchPart part, ISelectionProvider provider)
  {
    super(part, provider);
  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.menumanager.extensionpoint.api.IMenuCreator#getGroup()
   */
  protected String getGroup()
  {
    return "tpf.rse.detail.group"; //$NON-NLS-1$
  }
  
  protected String getPartId()
  {
    return "org.eclipse.rse.ui.view.systemTableView.uss"; //$NON-NLS-1$
  }

}
