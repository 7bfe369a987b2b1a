package com.ibm.tpf.menumanager.providers;

import java.text.Collator;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Table Sorter for the table. Used to sort table based on name and file name
 * of the menu and action items
 *
 * Has methods to compare and return the order of the categories based on
 * whether the ordering is ascending or descending
 */
public class TableSorter extends ViewerSorter
{
  /**
   * Defaults: cat is 0 (BYNAME) and order is 0, which is neither ASC nor DESC. compare() treats
   * any non-ASC order as descending until setOrder() is called.
   */
  int cat;
  int order;
  public static final int BYNAME = 0;
  public static final int BYFILENAME = 1;
  public static final int ASC = 2;
  public static final int DESC = 3;
  
  /**
   * Default constructor
   */
  public TableSorter()
  {
   super();
  }
  
  /**
   * Constructor to define the collator for the table to display the string
   */
  public TableSorter(Collator collator)
  {
    super(collator);
  }

  /**
   * @see org.eclipse.jface.viewers.ViewerSorter#category(java.lang.Object)
   */
  public int category(Object element)
  {
     // Every element gets the same category, so the order is decided by compare() alone.
     return cat;
  }
  
  /**
   * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
   */
  public int compare(Viewer viewer, Object e1, Object e2)
  {
    // The viewer must be a TableViewer whose label provider is a TableLabelProvider; anything else
    // throws ClassCastException.
    TableLabelProvider prov = (TableLabelProvider)((TableViewer)viewer).getLabelProvider();

    // Column 0 text is decorated, so any added suffix takes part in the name comparison.
    String name1 = prov.getColumnText(e1, 0);
    String name2 = prov.getColumnText(e2, 0);
    String filename1 = prov.getColumnText(e1, 1);
    String filename2 = prov.getColumnText(e2, 1);
    
    //Return the comparision value according to the categories column heading by which the table is sorted
    if(cat == BYNAME)
    {
      if(order == ASC)
      {
        // Case is ignored, so "abc" and "ABC" compare equal.
        return name1.compareToIgnoreCase(name2);
      }
      else
      {
        return -name1.compareToIgnoreCase(name2);
      }
    }
    else
    {
      if(order == ASC)
      {
        return filename1.compareToIgnoreCase(filename2);
      }
      else
      {
        return -filename1.compareToIgnoreCase(filename2);
      }
    }
  }
  
  /**
   * Method to set the cateogry of the table sort
   * @param cat The category of the table sort
   */
  public void setCategory(int cat)
  {
    this.cat = cat;
  }
  
  /**
   * Method to set the order of sorting
   * @param order ASC for ascending order an DESC for descending order
   */
  public void setOrder(int order)
  {
    this.order = order;
  }
  
  /**
   * To get the order of the sort
   * @return The order of the sort
   */
  public int getOrder()
  {
    return order;
  }
  
  /**
   * To get the category of the sort
   * @return The category of the sort
   */
  public int getCategory()
  {
    return cat;
  }
}
