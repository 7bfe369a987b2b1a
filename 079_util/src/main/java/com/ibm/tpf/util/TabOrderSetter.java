package com.ibm.tpf.util;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * THis class is convenience for helping to set the tab order of Wizard pages and dialog boxes.
 * If you need the tab order of a child to be rearranged, then you need to use this class.
 * (or apply the default tab order.)
 */
public class TabOrderSetter 
  {
    private Control[] all_controls;

    public TabOrderSetter(Control[] all_controls)
      {   
        this.all_controls = all_controls;
      }

    /**
     * Call me when you need to set the tab order of the children of the given composite to the
     * order of the controls passed to the constructor. Children not in that list are left out.
     * Be sure to invoke me after you define the tabLists for the subcomposites.
     */
    public void applyOrder(Composite c)
      {
        // A null or empty list leaves the composite's tab order as it is.
        if (all_controls != null && all_controls.length > 0)
          {
            //get the comp that the programmer already added
            Control[] all_children = c.getChildren();
            
            // Each listed control matches at most one child, so the child count bounds this array.
            Control[] ordered_children = new Control[all_children.length]; //casing to a larger size
            int added_count = 0;

            for (int i = 0; i < all_controls.length; i++)
              {
                Control next_control = all_controls[i];
                if (next_control != null) //just to be careful.
                  {
                    for (int j = 0; j < all_children.length; j++)
                      {
                        Control next_child = all_children[j];
                        if (next_child != null)
                          {
                            
                            // Listed controls that are not children of c are ignored.
                            if (next_control.equals(next_child))
                              {
                                ordered_children[added_count++] = next_child;
                                // The search for this control stops at its first matching child.
                                break; //don't allow any duplicates
                              }
                          }
                      }//end for 
                  }//end if not null
              }//end for loop
            // An equal count means every child was placed. Otherwise the list is trimmed to the
            // children found, and the other children drop out of the tab order.
            if (added_count == all_children.length) //the rearrangement should be the same size
              c.setTabList(ordered_children);
            else //there appears to be a numberOfChidren descretracy. Just do the best we can
              {
                Control[] ordered_and_sized = new Control[added_count];
                for (int i = 0; i < added_count; i++)
                  ordered_and_sized[i] = ordered_children[i];
                c.setTabList(ordered_and_sized);
              }
          }//end if all controls
      }
      
  }//end TabOrderSetter
