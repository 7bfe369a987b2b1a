package com.ibm.tpf.util.datastructures;

import java.io.Serializable;
import java.util.Vector;

/**
 * This class is like a vector, but sorted according to the implementing comparator.  Note, all items in here must
 *  implement Comparable.
 */
public class SortedUniqueList implements Serializable {

    /**
     * Kept in ascending compareTo order, with no two elements comparing equal. addItem is the only
     * way in, which keeps that true.
     */
    private Vector all_elements;

    /**
     * Constructor
     *
     */
    public SortedUniqueList()
    {
        super();
        all_elements = new Vector();
    }

    /**
     * Add an item but it checks to see if the item is already in the vector
     *
     * @param Comparable object
     * @return boolean true if the item was added, false if it was not (either->null or already exists)
     */
    public boolean addItem(Comparable object)
    {
        boolean in_list = false;
        boolean added_to_list = false;
        if (object != null)
        {
            // The first element greater than the new one marks its slot. Example: [a, c] plus b
            // inserts b at index 1. Adding c again finds the equal element and adds nothing.
            for (int i = 0; i < all_elements.size(); i++)
            {
                Comparable next = (Comparable)all_elements.elementAt(i);
                int result = next.compareTo(object);
                if (result == 0)
                {
                    in_list = true;
                    break;
                }
                else if (result > 0) //Need to add it here since it fits before
                {
                    all_elements.insertElementAt(object, i);
                    in_list = true;
                    added_to_list = true;
                    break;
                }
            }
            // The new item is larger than every element, or the list is empty, so it goes at the
            // end.
            if (in_list == false)
            {
                all_elements.addElement(object);
                added_to_list = true;
            }
        }
        return added_to_list;
    }

    /**
     * Return the size of the underlying Vector
     */
    public int size()
    {
        return all_elements.size();
    }

    /**
     * Checks to see if this list is empty
     *
     * @return boolean true if there are no entries
     */
    public boolean isEmpty()
    {
        return all_elements.isEmpty();
    }

    /**
     * Method to see if this element is in the list, searches based on the compareTo method
     *
     * @param Comparable element to be found
     * @return Object, null if the element does not exist, otherwise the Object it will return the element it equals
     */
    public Object findElement(Comparable element)
    {
        Object match = null;
        if (element != null)
        {
            // Stops early once the sought element is smaller than the current one, which relies on
            // the sorted order.
            for (int i = 0; i < all_elements.size(); i++)
            {
                Comparable next = (Comparable)all_elements.elementAt(i);
                int result = element.compareTo(next);
                if (result == 0)
                {
                    match = next;
                    break;
                }
                else if (result < 0) //Need to be bigger to be there
                {
                    break;
                }
            }
        }
        return match;
    }

    /**
     * Copy the elements of this sorted list into the given array
     */
    public void copyInto(Object[] children)
    {
        // The array must hold at least size() elements, or Vector.copyInto throws
        // IndexOutOfBoundsException.
        all_elements.copyInto(children);
    }

}
