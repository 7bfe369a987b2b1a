package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Interface defining an element (module, object or function) of a CCV
 * histogram tree.
 * 
 * 
 */
public interface ICCVHistogramTreeElement {
	/**
	 * Modules contain objects as children, and objects contain functions.
	 */
	public enum ElementType {
		CCV_MODULE, CCV_OBJECT, CCV_FUNCTION
	}

	/**
	 * @return the name of this treeElement
	 */
	public String getName();

	/**
	 * @return String the full decorator associated with this element,
	 *         specifically when comparing against sizes as opposed to line
	 *         count. Note: can be null.
	 */
	public String getSizeDecorator();

	/**
	 * @return int the percentage of code covered by this element
	 */
	public int getSizePercentage();

	/**
	 * @return String the full decorator associated with this element,
	 *         specifically when comparing against line count. Note: can be
	 *         null.
	 */
	public String getLineDecorator();

	/**
	 * @return int the percentage of number of lines covered by this element.
	 */
	public int getLinePercentage();

	/**
	 * @return ElementType : the element type
	 */
	public ElementType getType();

	/**
	 * @return ICCVHistogramResultsFile : the parent results file of this element. Could be null
	 */
	public ICCVHistogramResultsFile getParentResultsFile();

	/**
	 * @return Vector<ICCVHistogramTreeElement> my descendant CCV Tree Elements.
	 */
	public Vector<ICCVHistogramTreeElement> getChildren();

	/**
	 * @return Object : the parent of this element.
	 */
	public Object getParent();

	/**
	 * Special equals method that evaluates if the otherElement is the same as
	 * this element. Same is defined as having the same parent and same name
	 * 
	 * @param otherElement
	 * @return boolean true if this element and otherElement are the same
	 */
	public boolean equals(ICCVHistogramTreeElement otherElement);
}
