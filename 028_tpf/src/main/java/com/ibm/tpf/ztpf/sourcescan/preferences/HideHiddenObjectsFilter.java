/*
 * Filters viewer elements, hiding a code scan model object only when its ModelManager instance
 * reports it hidden; everything else stays visible.
 */
package com.ibm.tpf.ztpf.sourcescan.preferences;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

public class HideHiddenObjectsFilter extends ViewerFilter   
  {
     public boolean select( Viewer viewer,   
                            Object parentElement,   
                            Object element )   
     { 
       boolean show = true;
       
       // Null elements and elements of other types are always kept.
       if((element == null) || !(element instanceof ICodeScanModelObject)){
         return show;
       }
       ICodeScanModelObjectInstance instance = 
         ModelManager.getInstanceFor((ICodeScanModelObject) element);

       // An object with no instance from ModelManager stays visible.
       if (instance != null){
         show = !instance.isHidden();
       }
       
       return show;
     }   
  }
