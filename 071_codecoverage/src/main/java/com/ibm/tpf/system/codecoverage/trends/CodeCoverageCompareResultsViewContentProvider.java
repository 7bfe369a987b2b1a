/*
 * Supplies a JFace tree with the module, object and function records held in the merged results
 * file of a CodeCoverageCompareResultsInput. Which level the tree shows is read from the editor
 * page on every call, so the same input can be shown flat at module, object or function level.
 * getElements and getChildren on the input both build that top-level array, and only getElements
 * first checks that the sync root job has finished. getParent walks back up through each record's
 * getParent. inputChanged passes the number of compared results files to the label provider, which
 * uses it as the number of session columns.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareFunctionRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareModuleRecord;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * Content provider for the code coverage compare results view.
 */
public class CodeCoverageCompareResultsViewContentProvider implements ITreeContentProvider
{

  /**
   * Receives the session count in inputChanged; it may be null, which is checked there.
   */
  private AbstractCodeCoverageCompareResultsLabelProvider labelProvider = null;
  /**
   * Asked which level is showing on every call and never null-checked, so the constructor must be
   * given a non-null page.
   */
  private CodeCoverageCompareEditorPage editorPage = null;

  /**
   * Constructor
   * @param labelProvider The label provider
   * @param editorPage The parent editor page
   */
  public CodeCoverageCompareResultsViewContentProvider(AbstractCodeCoverageCompareResultsLabelProvider labelProvider, CodeCoverageCompareEditorPage editorPage) {
    this.labelProvider = labelProvider;
    this.editorPage = editorPage;
  }
  
  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang.Object)
   */
  public Object[] getElements(Object inputElement)
  {
    // Until the sync root job finishes, the viewer gets one message string as its only element.
    // getChildren returns null for a String, so that row cannot expand.
    if(!TPFJobManager.getInstance().isJobFinished(IJobConstants.SYNCH_ROOT_JOB)){
      return new Object[]{Messages.CodeCoverageCompareResultsViewContentProvider_0};
    }
    
    Object[] result = null;
    // Any other kind of input returns null rather than an empty array.
    if(inputElement instanceof CodeCoverageCompareResultsInput) {
      CodeCoverageCompareResultsInput file = (CodeCoverageCompareResultsInput)inputElement;
      // The levels are tested in the order modules, objects, functions, and the first one that is
      // true wins. If none is true, the result stays null.
      if (editorPage.isShowingModules()) {
        result = file.getMergedResultsFile().getModules().toArray();
      }
      else if (editorPage.isShowingObjects()) {
        // Object level puts the objects of every module into one list, in module order and then
        // object order. For example, modules with 3 and 2 objects give 5 top-level rows.
        Collection<CCVSCompareModuleRecord> modules = file.getMergedResultsFile().getModules();
        Collection<CCVSCompareObjectRecord> allObjects = new Vector<CCVSCompareObjectRecord>();
        Iterator<CCVSCompareModuleRecord> iter = modules.iterator();
        if (iter != null) {
          while (iter.hasNext()) {
            CCVSCompareModuleRecord moduleRecord = iter.next();
            allObjects.addAll(moduleRecord.getObjects());
          }
        }
        result = allObjects.toArray();
      }
      else if (editorPage.isShowingFunctions()) {
        // Function level flattens two levels: every function of every object of every module, in
        // that nested order.
        Collection<CCVSCompareModuleRecord> modules = file.getMergedResultsFile().getModules();
        Collection<CCVSCompareFunctionRecord> allFunctions = new Vector<CCVSCompareFunctionRecord>();
        Iterator<CCVSCompareModuleRecord> iter = modules.iterator();
        if (iter != null) {
          while (iter.hasNext()) {
            CCVSCompareModuleRecord moduleRecord = iter.next();
            Collection<CCVSCompareObjectRecord> objects = moduleRecord.getObjects();
            Iterator<CCVSCompareObjectRecord> iterObj = objects.iterator();
            if (iterObj != null) {
              while (iterObj.hasNext()) {
                CCVSCompareObjectRecord objectRecord = iterObj.next();
                allFunctions.addAll(objectRecord.getFunctions());
              }
            }
          }
        }
        result = allFunctions.toArray();
      }
    }
    return result;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#dispose()
   */
  public void dispose()
  {
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
    // One session per results file, so an input built from 3 files gives the label provider 3
    // sessions.
    if(labelProvider != null && newInput instanceof CodeCoverageCompareResultsInput) {
      labelProvider.setNumSessions(((CodeCoverageCompareResultsInput)newInput).getResultsFiles().size());
    }
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getChildren(java.lang.Object)
   */
  public Object[] getChildren(Object parentElement)
  {
    // Stays null for leaves and for unrecognised elements; hasChildren treats null as having no
    // children.
    Object[] children = null;
    if (parentElement != null) {
      // Builds the same top-level array as getElements, but without the job check.
      if (parentElement instanceof CodeCoverageCompareResultsInput) {
        CodeCoverageCompareResultsInput file = (CodeCoverageCompareResultsInput)parentElement;
        if (editorPage.isShowingModules()) {
          children = file.getMergedResultsFile().getModules().toArray();
        }
        else if (editorPage.isShowingObjects()) {
          Collection<CCVSCompareModuleRecord> modules = file.getMergedResultsFile().getModules();
          Collection<CCVSCompareObjectRecord> allObjects = new Vector<CCVSCompareObjectRecord>();
          Iterator<CCVSCompareModuleRecord> iter = modules.iterator();
          if (iter != null) {
            while (iter.hasNext()) {
              CCVSCompareModuleRecord moduleRecord = iter.next();
              allObjects.addAll(moduleRecord.getObjects());
            }
          }
          children = allObjects.toArray();
        }
        else if (editorPage.isShowingFunctions()) {
          Collection<CCVSCompareModuleRecord> modules = file.getMergedResultsFile().getModules();
          Collection<CCVSCompareFunctionRecord> allFunctions = new Vector<CCVSCompareFunctionRecord>();
          Iterator<CCVSCompareModuleRecord> iter = modules.iterator();
          if (iter != null) {
            while (iter.hasNext()) {
              CCVSCompareModuleRecord moduleRecord = iter.next();
              Collection<CCVSCompareObjectRecord> objects = moduleRecord.getObjects();
              Iterator<CCVSCompareObjectRecord> iterObj = objects.iterator();
              if (iterObj != null) {
                while (iterObj.hasNext()) {
                  CCVSCompareObjectRecord objectRecord = iterObj.next();
                  allFunctions.addAll(objectRecord.getFunctions());
                }
              }
            }
          }
          children = allFunctions.toArray();
        }
      }
      else if (parentElement instanceof CCVSCompareModuleRecord) {
        // A module's children depend on the level shown: its objects at object level, the
        // functions of all its objects at function level, and none at module level.
        CCVSCompareModuleRecord moduleRecord = (CCVSCompareModuleRecord)parentElement;
        if (editorPage.isShowingObjects()) {
          children = moduleRecord.getObjects().toArray();
        }
        else if (editorPage.isShowingFunctions()) {
          Collection<CCVSCompareObjectRecord> objects = moduleRecord.getObjects();
          Collection<CCVSCompareFunctionRecord> allFunctions = new Vector<CCVSCompareFunctionRecord>();
          Iterator<CCVSCompareObjectRecord> iterObj = objects.iterator();
          if (iterObj != null) {
            while (iterObj.hasNext()) {
              CCVSCompareObjectRecord objectRecord = iterObj.next();
              allFunctions.addAll(objectRecord.getFunctions());
            }
          }
          children = allFunctions.toArray();
        }
      } 
      else if (parentElement instanceof CCVSCompareObjectRecord) {
          // An object record has children only at function level.
          CCVSCompareObjectRecord objectRecord = (CCVSCompareObjectRecord)parentElement;
          if (editorPage.isShowingFunctions()) {
            children = objectRecord.getFunctions().toArray();
          }
      } 
      else {
        // Function records and any other element end up here, and children stays null.
        boolean isFunction = parentElement instanceof CCVSCompareFunctionRecord;
      }
    }
    return children;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#getParent(java.lang.Object)
   */
  public Object getParent(Object element)
  {
    Object parent = null;
    // Null and the input itself have no parent.
    if(element != null && !(element instanceof CodeCoverageCompareResultsInput))
    {
      if(element instanceof CCVSCompareModuleRecord){
        CCVSCompareModuleRecord moduleRecord = (CCVSCompareModuleRecord)element;
        parent = moduleRecord.getParent();
      }
      else if(element instanceof CCVSCompareObjectRecord){
        CCVSCompareObjectRecord objectRecord = (CCVSCompareObjectRecord)element;
        // At object or function level an object record gets no parent, so it is treated as a
        // top-level element.
        if (editorPage.isShowingModules()) {
          parent = objectRecord.getParent();
        }
      }
      else if (element instanceof CCVSCompareFunctionRecord)
      {
        CCVSCompareFunctionRecord functionRecord = (CCVSCompareFunctionRecord)element;
        // A function's parent is its object at object level and its object's parent at module
        // level. At function level it has none.
        if (editorPage.isShowingObjects()) {
          parent = functionRecord.getParent();
        }
        else if (editorPage.isShowingModules()) {
          parent = functionRecord.getParent().getParent();
        }
      }
    }
    return parent;
  }

  /* (non-Javadoc)
   * @see org.eclipse.jface.viewers.ITreeContentProvider#hasChildren(java.lang.Object)
   */
  public boolean hasChildren(Object parentElement)
  {
    boolean result = false;
    if(parentElement != null){
      // Builds the whole children array only to test whether it is empty, so for the input this
      // costs a full flattening.
      Object[] children = getChildren(parentElement);
      result = children != null && children.length > 0;
    }
    return result;
  }

}
