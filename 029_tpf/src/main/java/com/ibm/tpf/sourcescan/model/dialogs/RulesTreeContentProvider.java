/*
 * Feeds a JFace tree viewer from the rule model without keeping any state of its own. getElements
 * picks the top-level nodes by input type: a root category, a root group, any model object, or a
 * Vector. getChildren and hasChildren then expand nodes, and getParent asks the model object for
 * its parent.
 */
package com.ibm.tpf.sourcescan.model.dialogs;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RootCategoryModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RootGroupModelObject;

import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * CategoryContentProvider
 * Content provider for a category.
 *
 */
public class RulesTreeContentProvider implements ITreeContentProvider {

 //ITreeContentProvider interface implemented.
 public Object[] getChildren(Object parentElement) {
     Object[] children = null;

     // A root category's children are its root-level categories, the same array getElements
     // returns for it.
     if(parentElement instanceof RootCategoryModelObject){
         children = (((RootCategoryModelObject)parentElement).getRootLevelCategories());
     }else if(parentElement instanceof ICodeScanModelObject){
         // Visibility comes from the ModelManager instance. A null or hidden instance leaves
         // children null, so the node shows as a leaf.
         ICodeScanModelObjectInstance instance = ModelManager.getInstanceFor((ICodeScanModelObject) parentElement);

         //only show children of elements that are not hidden.
         if(instance != null && !instance.isHidden()){
             children = ((ICodeScanModelObject)parentElement).getChildren();
         }
     }

     return children;
 }

 public Object getParent(Object element) {
     Object parent = null;

     if(element instanceof ICodeScanModelObject){
         parent = ((ICodeScanModelObject)element).getParent();
     }

     return parent;
 }

 public boolean hasChildren(Object element) {
     // Delegating to getChildren means hidden nodes report false. So do visible nodes with an
     // empty array, for example a category with zero children (length 0).
     Object[] children = getChildren(element);
     boolean hasChildren = false;

     if(children != null && children.length > 0){
         hasChildren = true;
     }

     return hasChildren;
 }

 public void dispose() {
 }

 public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
 }

 public Object[] getElements(Object inputElement) {
     // An unrecognised input yields this empty array, so the viewer gets an empty tree rather than
     // null.
     Object[] elements = new Object[0];
     
     if (inputElement instanceof RootCategoryModelObject){
         RootCategoryModelObject catgoryRoot = (RootCategoryModelObject)inputElement;
         elements = catgoryRoot.getRootLevelCategories();
     }
     else if (inputElement instanceof RootGroupModelObject){
         RootGroupModelObject root = (RootGroupModelObject)inputElement;
         elements = root.getChildren();
     }
     else if(inputElement instanceof ICodeScanModelObject){
         // Top-level elements are not filtered by hidden state; only getChildren applies that
         // check.
         ICodeScanModelObject model = (ICodeScanModelObject) inputElement;
         //Provide children of the model object for treeviewer input.
         elements = model.getChildren();
     }
     else if (inputElement instanceof Vector) {
         Vector vInputElement = (Vector)inputElement;
         elements = vInputElement.toArray();
     }

     return elements;
 }
}
