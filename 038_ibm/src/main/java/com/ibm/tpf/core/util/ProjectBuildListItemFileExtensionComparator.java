package com.ibm.tpf.core.util;

import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.model.BuildListItem;

import java.util.Comparator;
import java.util.Vector;

/**
 * This class is used to provide a comparator method for sorting entries in a TPF
 * project build lists by extension.  The extensions sort according to the following
 * order:
 * <LI><UL>.s</UL></LI>
 * <LI><UL>.asm</UL></LI>
 * <LI><UL>.c</UL></LI>
 * <LI><UL>.cpp</UL></LI>
 * <LI><UL>.dll</UL></LI>
 * <LI><UL>.llm</UL></LI>
 * <LI><UL>.dlm</UL></LI>
 * <LI><UL>.lset</UL></LI>
 * </LI>
 */
public class ProjectBuildListItemFileExtensionComparator implements Comparator, ITPFConstants
{
	// A value to return in the compare method indicating that the two objects are equal.
	private static final int EQUAL = 0;
	// A value to return in the compare method indicating that the first object is
	// less than the second object.
	private static final int LESS_THAN = -1;
	// A value to return in the compare method indicating that the first object is
	// greater than the second object.
	private static final int GREATER_THAN = 1;
	// A position vector that returns the position of an extension.  The extensions
	// sort according to this order.
	private static Vector positionVector = null;
	/**
	 * A default constructor for this class.
	 */
	public ProjectBuildListItemFileExtensionComparator()
	{
		super();
	}
	/**
	 * Compare two objects against each other. Used to compare two project build list items
	 * to see which should appear higher in the list. Project build list items appear according to
	 * the sort order specified in this list:
	 * <LI><UL>.s</UL></LI>
	 * <LI><UL>.asm</UL></LI>
	 * <LI><UL>.c</UL></LI>
	 * <LI><UL>.cpp</UL></LI>
	 * <LI><UL>.dll</UL></LI>
	 * <LI><UL>.llm</UL></LI>
	 * <LI><UL>.dlm</UL></LI>
	 * <LI><UL>.lset</UL></LI>
	 * </LI>
	 * @param o1 The first object to compare.
	 * @param o2 The second object to compare.
	 * @return The value 0 if the arguments are being equal, a negative integer 
	 * if the first object should appear higher in the list, and a positive integer
	 * if the first object should appear lower in the list.
	 */
	public int compare(Object o1, Object o2)
	{
		// At least one object is null.  Just say they're equal.
        if (o1 == null || o2 == null)
        {
        	// Nulls, and objects that are not BuildListItems, compare as equal to anything.
        	return EQUAL;
        }
        else if (o1 instanceof BuildListItem && 
        	o2 instanceof BuildListItem)
        {
        	// Get the extensions.
        	String ext1 = ((BuildListItem)o1).getFileExtension();
        	String ext2 = ((BuildListItem)o2).getFileExtension();
        	
        	// Determine if the values are equal
        	if (ext1.equalsIgnoreCase(ext2))
        	{
        		// Extensions that differ only in case compare as equal.
        		return EQUAL;
        	}
        	// Fill the position vector.
        	fillPositionVector();
        	// Get the position of the first extension
        	int pos1 = positionVector.indexOf(ext1.toLowerCase());
        	// Get the position of the second extension
        	int pos2 = positionVector.indexOf(ext2.toLowerCase());
        	// Determine which of the two should appear higher in the list (according
        	// to the order specified in the javadoc of this method).
        	if (pos1 > pos2)
        	{
        		// indexOf gives -1 for an extension not in the list, so an unlisted extension
        		// sorts before a listed one.
        		return GREATER_THAN;
        	}
        	else if (pos1 < pos2)
        	{
        		return LESS_THAN;
        	}
        	else
        	{
        		// Two different extensions that are both unlisted keep their order.
        		return EQUAL;
        	}
        }
        // At least one object isn't a build list item.  Just say they're equal.
        else
        {
        	return EQUAL;
        }
	}
	/**
	 * Fills the position vector with values.
	 * The extensions sort according to the following order:
	 * <LI><UL>.s</UL></LI>
	 * <LI><UL>.asm</UL></LI>
	 * <LI><UL>.c</UL></LI>
	 * <LI><UL>.cpp</UL></LI>
	 * <LI><UL>.dll</UL></LI>
	 * <LI><UL>.llm</UL></LI>
	 * <LI><UL>.dlm</UL></LI>
	 * <LI><UL>.lset</UL></LI>
	 * </LI>
	 */
	private void fillPositionVector()
	{
		// Rebuilt on every compare of two different extensions and stored in a static field shared
		// by all instances. Entries are lowercase with no leading dot, and list position is sort
		// order. For example, "c" is at 2 and "dll" at 4, so .c sorts before .dll.
		positionVector = new Vector();
		positionVector.addElement("s");
		positionVector.addElement("asm");
		positionVector.addElement("c");
		positionVector.addElement("cpp");
		positionVector.addElement("dll");
		positionVector.addElement("llm");
		positionVector.addElement("dlm");
		positionVector.addElement("lset");
	}
}
