/*
 * Feeds a ReportModel to a tree viewer in one of two shapes, chosen by the flat flag. Flat mode
 * gives the model's flat list with no nesting; tree mode gives its outline items, with each item's
 * children below it. A String input is shown as a single element.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportModel;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;

public class ReportModelTableContentProvider implements ITreeContentProvider 
{
  private boolean _flat = false;
  
  /**
   * The viewer argument is not kept.
   */
  public ReportModelTableContentProvider(TreeViewer parent) 
  {
    
  }
  
  public Object[] getChildren(Object parentElement) 
  {
    // In flat mode, items report no children, matching hasChildren, so the list is never expanded.
    if ( _flat )
    {
      if ( parentElement instanceof ReportModel )
      {
        return ((ReportModel)parentElement).getFlatModel().toArray();
      }
    }
    else
    {
      if ( parentElement instanceof ReportModel )
      {
        return ((ReportModel)parentElement).getOutlineViewItems().toArray();
      }
      else if ( parentElement instanceof IReportItem )
      {
      	return ((IReportItem)parentElement).getChildren().toArray();
      }
    }
    return (new Object[0]);
  }

  public Object getParent(Object element)
  {
    if ( element instanceof IReportItem )
    {
      return ((IReportItem)element).getParent();
    }
    return null;
  }

  public boolean hasChildren(Object element)
  {
    // Always false in flat mode, so the viewer shows no expand arrows.
    if ( element instanceof IReportItem && !_flat )
    {
      if ( ((IReportItem)element).getChildren().size() > 0 )
      {
        return true;
      }
    }
    return false;
  }

  public Object[] getElements(Object inputElement)
  {
    if ( inputElement instanceof String )
    {
      return new Object[] {inputElement};
    }
    return getChildren(inputElement);
  }

  public void dispose() 
  {
  }

  /**
   * Nothing is cached per input, so an input change needs no work here.
   */
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
  {
  }
  
  public void setFlat(boolean value)
  {
    _flat = value;
  }
  
  public boolean isFlat()
  {
    return _flat;
  }

}
