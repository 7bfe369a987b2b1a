package com.ibm.tpf.menumanager.extensionpoint.api;

import com.ibm.tpf.connectionmgr.core.IValidResource;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * Builds a view's context menu each time it opens. Base menus from the preferences are added
 * first, then the selected resource's custom menu, or else the default menu. Subclasses supply the
 * group that base menus go into.
 */
public abstract class IMenuCreator implements IMenuListener {

   MenuAccessInterface iface;
   IWorkbenchPart viewpart;
   ISelectionProvider viewer;
   ISaveAble save_able;
   SelectionChangedEvent last_change_event = null;

   public IMenuCreator(ViewPart viewpart, ISelectionProvider viewer, MenuManager mgr) {
     iface = MenuManagerPlugin.getInterface();
      this.viewpart = viewpart;
      this.viewer = viewer;
      mgr.addMenuListener(this);
      // save_able may be null. In that case the preference-based base and default menus are
      // skipped.
      save_able = MenuManagerPlugin.getDefault().getManager().getSaveObj(getViewId());
   }

   /**
    * For a part whose menu is filled by its owner, which calls menuAboutToShow itself.
    */
   public IMenuCreator(IWorkbenchPart part, ISelectionProvider provider) {
      iface = MenuManagerPlugin.getInterface();
      this.viewpart = part;
      this.viewer = provider;
      save_able = MenuManagerPlugin.getDefault().getManager().getSaveObj(getViewId());
   }
   /**
    * @param mgr The menu manager to be filled.
    * @return nothing, fills the mgr parameter.
    */
   private void fillContextMenu(IMenuManager mgr) {
      // One snapshot of the current selection is passed to every menu builder, so all entries see
      // the same selection.
      last_change_event = new SelectionChangedEvent(viewer, viewer.getSelection());

      String basemenus = null;
      StructuredSelection selection = this.getSelection();
      // Type 1 picks the project preference keys. Any other value picks the file keys here.
      int type = iface.isType(selection);

      //Adds entries to a context menu from the users global preference list.
      if (save_able != null) {
         if (type == 1)
            basemenus = save_able.loadPreference(getViewId()+
            "."+"baseprojectmenus");
         else
            basemenus = save_able.loadPreference(getViewId()+
            "."+"basefilemenus");
      }
      // Base menus are built before the custom or default part of the menu.
      if (basemenus != null && !basemenus.equals(""))
         setBaseMenus(mgr, basemenus, last_change_event);

      //Call this method to arrange out the remainder of the menu (custom and default)
      setCustomMenu(last_change_event, mgr, type);

   }
   private void setBaseMenus(IMenuManager mgr, String basestring, SelectionChangedEvent selection_details) {

      // A missing, empty or unknown menu name adds nothing.
      if (basestring == null || basestring.length() == 0 ||
         iface.getMenu(basestring) == null) {
            return;
      }
      iface.makeMenu(getViewId(), getView(), (MenuManager)mgr, 
         iface.getMenu(basestring), selection_details, true, this.getGroup() );
   }

   private void setCustomMenu(SelectionChangedEvent selection_change_event, 
      IMenuManager mgr, int type) {

      //This method figures out if a custom menu is present and calls the appropriate method to build it
      String projectMenu = null;
      String fileMenu = null;
      IStructuredSelection selection = null;
      if (selection_change_event != null && selection_change_event.getSelection() instanceof IStructuredSelection)
         selection = (IStructuredSelection)selection_change_event.getSelection();

      // Only types 1 and 2 get a custom or default part. Other types get only the base menus.
      if (type == 1) {
         // A custom menu is read only when exactly one element is selected, and that element must
         // be an IValidResource. A multi-selection always falls back to the defaults.
         if (selection.size() == 1) {
            projectMenu = ((IValidResource)selection.getFirstElement()).loadMenu(
               "custom.menus", "projectmenu");
         }
         // A missing, empty or unknown custom menu name falls back to the default menus.
         if (projectMenu == null || projectMenu.equals("") ||
            iface.getMenu(projectMenu) == null) {
               setDefaultMenus(selection_change_event, mgr, type);
         } else
            iface.makeMenu(getViewId(), getView(), (MenuManager)mgr, 
               iface.getMenu(projectMenu), selection_change_event, true, this.getGroup() );


      } else if (type == 2) {
         if (selection.size() == 1) {
         fileMenu = ((IValidResource)selection.getFirstElement()).loadMenu(
            "custom.menus", "filemenu");
         }
         if (fileMenu == null || fileMenu.equals("") ||
            iface.getMenu(fileMenu) == null) {
               setDefaultMenus(selection_change_event, mgr, type);
         } else
            iface.makeMenu(getViewId(), getView(), (MenuManager)mgr, 
               iface.getMenu(fileMenu), selection_change_event, true, this.getGroup() );

      }

   }

   /**
    * Uses the view's default menu preference. When that is unset or unknown, it builds the generic
    * menu for the type.
    */
   private void setDefaultMenus(SelectionChangedEvent selection, IMenuManager mgr, int type) {

      String defaultmenus = null;
      //Adds entries to a context menu from the users global preference list.
      if (save_able != null) {
         if (type == 1)
            defaultmenus = save_able.loadPreference(getViewId()+
            "."+"defaultprojectmenus");
         else
            defaultmenus = save_able.loadPreference(getViewId()+
            "."+"defaultfilemenus");
      }
      if (defaultmenus == null || defaultmenus.equals("") ||
         iface.getMenu(defaultmenus) == null) {
            if (type == 1)
               iface.makeGenericMenu(getViewId(), getView(), (MenuManager)mgr, 1,
                  selection, this.getGroup() );
            else
               iface.makeGenericMenu(getViewId(), getView(), (MenuManager)mgr, 2,
                  selection, this.getGroup() );
      } else if (defaultmenus != null && defaultmenus.length() != 0 &&
         iface.getMenu(defaultmenus) != null) {
            iface.makeMenu(getViewId(), getView(), (MenuManager)mgr, 
               iface.getMenu(defaultmenus), selection, true, this.getGroup() );
      }
   }

   /**
    * @return String The string constant that specifies the group
    *         where the base menus will be placed.
    */
   protected abstract String getGroup();

   /**
    * @return StructuredSelection The current selection of the viewer.
    */
   protected StructuredSelection getSelection() {
      // Throws ClassCastException if the viewer supplies any other selection type.
      return (StructuredSelection)viewer.getSelection();
   }

    /**
     * Method getViewId.
     * @return String
     */
    private String getViewId(){
        // The site id keys both the save object and the preference names, e.g.
        // "<id>.basefilemenus".
        return getPartId();
    }

    /**
     * @return the id of the part the menu belongs to; subclasses may name another one
     */
    protected String getPartId(){
        return viewpart.getSite().getId();
    }

    private IWorkbenchPart getView() {
      return viewpart;
    }


   /**
    * Simple override of IMenuListener method. Not called by any clients.
    * @param manager The menu manager.
    */
   public void menuAboutToShow(IMenuManager manager) {
      fillContextMenu(manager);
   }
}
