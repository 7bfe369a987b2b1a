package com.ibm.tpf.core.view;

import com.ibm.tpf.core.util.SelectionUtil;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.ui.actions.ActionGroup;

/**
 * Base for navigator action groups. The constructor calls makeAllActions before any subclass field
 * initializers run, so subclass actions must not depend on fields initialized in their
 * declarations.
 */
public abstract class TPFProjectNavigatorBaseActionGroup extends ActionGroup {
   public static final String Copyright = "(C) Copyright Sample Vendor 2003, 2005  All Rights Reserved."; //$NON-NLS-1$                                                                 

   protected TPFProjectNavigator tpfProjectNavigator;

   /**
    * Constructor
    * @param navigator instance of TPFProjectNavigator
    */
   public TPFProjectNavigatorBaseActionGroup(TPFProjectNavigator navigator) {

      // Assigned before makeAllActions so the actions built there can reach the navigator.
      tpfProjectNavigator = navigator;
      makeAllActions();
   }

   /**
    * Returns a selection in terms of IResource instances
    * @return IResource based selection
    */
   public IStructuredSelection getContextIResourceSelection() {
      return SelectionUtil.convertIntoIResourceSelection(getContextTPFSelection());
   }

   /**
    * Returns a selection in terms of AbstractTPFRootResource instances
    */
   public IStructuredSelection getContextTPFSelection() {
      // Needs a context set through setContext first, and the cast assumes that context holds a
      // structured selection.
      return (IStructuredSelection) getContext().getSelection();
   }

   /**
    * Creates an instance of each action item in this class
    */
   protected abstract void makeAllActions();

   /**
    * Updates each action item of this class
    */
   protected void updateLocalActions() {
      // The IResource selection is derived from the TPF selection, so both updates describe the
      // same context.
      IStructuredSelection iresourceSSel = getContextIResourceSelection();
      IStructuredSelection tpfSSel = getContextTPFSelection();
      updateLocalIResourceActions(iresourceSSel);
      updateLocalTPFActions(tpfSSel);
   }

   /**
    * Updates each IResource-related action item of this class
    * @param iresourceSSel selection in terms of IResource instances
    */
   protected abstract void updateLocalIResourceActions(IStructuredSelection iresourceSSel);

   /**
    * Updates each TPF resource-related action item of this class
    * @param tpfSSel selection in terms of AbstractTPFRootResource instances
    */
   protected abstract void updateLocalTPFActions(IStructuredSelection tpfSSel);

   /**
    * Invokes the default action
    * @param ssel selection
    */
   public void runDefaultAction(IStructuredSelection ssel) {
   // do nothing! let's override this method in any child
   // implementations as a need arises
   }

   public void handleKeyPressed(KeyEvent event) {
   // do nothing! let's override this method in any child
   // implementations as a need arises
   }

   /**
    * Are there one or more selected resources that are local and some that
    * are not local/remote combined?
    * @param tpfSSel selection in terms of AbstractTPFRootResource instances
    * @param iresourceSSel selection in terms of IResource instances
    * @return true if there are local and non-local/combined resources 
    */
   protected boolean isMixedSelection(IStructuredSelection tpfSSel, IStructuredSelection iresourceSSel) {

      // help determine what type of selection by looking for any
      // selected nodes that are not in the resource domain
      if (!iresourceSSel.isEmpty() && (tpfSSel.size() != iresourceSSel.size())) {
         // Some but not all TPF elements map to IResources, e.g. 3 selected giving 2; an empty
         // IResource selection is never mixed.
         return true;
      }
      return false;
   }

   /**
    * Are there one or more selected resources that are ALL classified remote?
    * @param tpfSSel selection in terms of AbstractTPFRootResource instances
    * @param iresourceSSel selection in terms of IResource instances
    * @return true if there are selected resources that are ALL remote
    */
   protected boolean isRemoteSelection(IStructuredSelection tpfSSel, IStructuredSelection iresourceSSel) {

      // given a selection, is it classified remote? 
      if (iresourceSSel.isEmpty() && !tpfSSel.isEmpty()) {
         // Nothing maps to an IResource, e.g. 2 selected giving 0; an empty selection is never
         // remote.
         return true;
      }
      return false;
   }

   /**
    * Are there one or more selected resources that are ALL local?
    * @param tpfSSel selection in terms of AbstractTPFRootResource instances
    * @param iresourceSSel selection in terms of IResource instances
    * @return true if there are selected resources that are ALL local
    */
   protected boolean isLocalSelection(IStructuredSelection tpfSSel, IStructuredSelection iresourceSSel) {

      // given a selection, is it classified local?
      if (!iresourceSSel.isEmpty() && (tpfSSel.size() == iresourceSSel.size())) {
         // Every TPF element maps to an IResource, e.g. 3 selected giving 3.
         return true;
      }
      return false;
   }
}
