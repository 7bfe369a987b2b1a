package com.ibm.tpf.util.datastructures;

import com.ibm.tpf.util.TPFUtilPlugin;

import java.util.Iterator;
import java.util.Vector;

/**
 * This is a class that is used to do things like find particular nodes in a heirarchial tree.
 * It contains a vector of all of the node keys in the form of a path:  1.1.2.1 would be root,
 *  first child of root and its second child and then its first child
 */
public class HeirarchialTreePath {

    /**
     * Null until the first key is set, so getAllKeys needs at least one key set before it is
     * called.
     */
    private Vector key_segments;

    /**
     * Constructor, default
     */
    public HeirarchialTreePath()
    {
        super();
    }

    /**
     * Add a key to the end of the current path key, eg. 1.2.3.1 add 5 to get 1.2.3.1.5
     */
    public void setNextKey(Comparable key_value)
    {
        // A null key is traced and dropped, and the path stays unchanged.
        if (key_value != null)
        {
            if (key_segments == null)
            {
                key_segments = new Vector();
            }
            key_segments.addElement(key_value);
        }
        else
        {
            TPFUtilPlugin.writeTrace(getClass().getName(), "Key value cannot be null", 20, Thread.currentThread());  //$NON-NLS-1$
        }
    }

    /**
     * Add a key to the front of the current path key, eg. 1.2.3.1 add 5 to get 5.1.2.3.1
     */
    public void setPreviousKey(Comparable key_value)
    {
        if (key_value != null)
        {
            if (key_segments == null)
            {
                key_segments = new Vector();
            }
            key_segments.insertElementAt(key_value, 0);
        }
        else
        {
            TPFUtilPlugin.writeTrace(getClass().getName(), "Key value cannot be null for insertion", 20, Thread.currentThread());  //$NON-NLS-1$
        }

    }

    /**
     * Removes the key from the end of the path.  Eg. 1.2.3.1 would remove the 1 to be 1.2.3
     *
     */
    public void removeLastKey()
    {
        if (key_segments != null && !key_segments.isEmpty())
        {
            key_segments.remove(key_segments.size() - 1);
        }
    }

    /**
     * Removes the key from the front of the path.  Eg. 1.2.3.1 would remove the 1 to be 2.3.1
     *
     */
    public void removeFirstKey()
    {
        if (key_segments != null && !key_segments.isEmpty())
        {
            key_segments.remove(0);
        }
    }

    /**
     * Get an iterator that has all keys in path
     *
     * @return Iterator that contains all key segments
     */
    public Iterator getAllKeys()
    {
        // Keys come root first, the order HeirarchialTree walks them in.
        return key_segments.iterator();
    }

}
