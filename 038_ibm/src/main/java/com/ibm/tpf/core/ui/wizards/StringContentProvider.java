/*
 * Feeds a JFace tree viewer from a String array input: the array yields its strings as top-level
 * elements, strings have no children, and each string reports the most recent array input as its
 * parent.
 */
package com.ibm.tpf.core.ui.wizards;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

class StringContentProvider implements ITreeContentProvider {
   private String[] current_input=null;
   private static final Object[] EMPTY_LIST = new Object[0];
   
   public Object[] getChildren(Object parentElement) {
      if( parentElement instanceof String[]){
         return (String[])parentElement;
      }
      return EMPTY_LIST;
   }

   public Object getParent(Object element) {
      if( element instanceof String ){
         return current_input;
      }
      return null;
   }

   public boolean hasChildren(Object element) {
      if( element instanceof String[]){
         return true;
      }
      return false;
   }

   public Object[] getElements(Object inputElement) {
      return getChildren( inputElement );
   }

   public void dispose() {}

   public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
      // Non-array inputs, including null, leave the previous array in place, so getParent keeps
      // returning it.
      if( newInput instanceof String[] ){
         current_input = (String[])newInput;
      }
   }

}
