/*
 * After a menu-manager action, refreshes from the remote side each TPF container that holds a
 * selected resource, then reapplies the view's selection. Work happens only for the project
 * refresh scope and a non-null selection, and selected items that are not AbstractTPFResource are
 * skipped.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.connectionmgr.core.RefreshScope;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.menumanager.extensionpoint.api.IActionEventHandler;
import com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;

public class MenuManagerEventHandler implements IActionEventHandler
{
  public MenuManagerEventHandler()
  {

  }

  /* (non-Javadoc)
   * @see com.ibm.tpf.menumanager.extensionpoint.api.IActionEventHandler#postActionRefresh(com.ibm.tpf.menumanager.extensionpoint.api.IMenuManagerAction, com.ibm.tpf.connectionmgr.core.RefreshScope)
   */
  public void postActionRefresh(IMenuManagerAction action, RefreshScope scope) {
    if (scope == RefreshScope.PROJECT_SCOPE) {
      StructuredSelection selection = action.getSelection();
      ISelectionProvider selProv = action.getSelectionProvider();
      if (selection != null) {
        Vector projectSet = new Vector();
        Iterator iter = selection.iterator();
        while (iter.hasNext()) {
          Object obj = iter.next();
          if (obj instanceof AbstractTPFResource) {
            AbstractTPFResource res = (AbstractTPFResource)obj;
            TPFContainer proj = res.getParentTPFContainer();
            // Several selected members of one project add that container only once, so each
            // project is refreshed once however many of its members were selected.
            if (!projectSet.contains(proj)) {
              projectSet.add(proj);
            }
          }
        }
        
        // refresh projects
        iter = projectSet.iterator();
        while (iter.hasNext()) {
          TPFContainer proj = (TPFContainer)iter.next();
          // A resource with no parent container leaves a null entry, which is skipped here.
          if (proj != null) {
            proj.refreshFromRemote();
          }
        }
        if (selProv != null) {
          selProv.setSelection(selProv.getSelection());
        }
      }
    }
  }

}
