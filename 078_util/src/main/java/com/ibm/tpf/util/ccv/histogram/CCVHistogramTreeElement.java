package com.ibm.tpf.util.ccv.histogram;

import java.util.Vector;

/**
 * Implementation for an interface defining a CCVTreeElement type.
 * 
 *
 */
public class CCVHistogramTreeElement implements ICCVHistogramTreeElement {
	private String name;
	private String sizeDecorator;
	private String lineDecorator;
	private int sizePct;
	private int linePct;
	private ElementType elementType;
	private ICCVHistogramResultsFile parentFile;
	private Vector<ICCVHistogramTreeElement> children;
	private Object parent;
	
	/**
	 * Constructor with all the needed fields.
	 * 
	 * @param name string representing the name of this CCVTreeElement
	 * @param elementType : the element type
	 * @param String sizeDecorator : the full decorator associated with this element, with respect to the size or the "sizePct." 
	 * @param String lineDecorator : the full decorator associated with this element, with respect to the coverage or the "linePct." 
	 * @param int sizePct : percentage of code covered by this element
	 * @param int linePct : percentage of lines covered by this element.
	 * @param parentFile ICCVHistogramResultsFile the parent file. Could be null.
	 * @param parent Object  : the parent of this element.  Could be null. 
	 * @param children vector of my descendant CCV Histogram Elements. 
	 */
	public CCVHistogramTreeElement (String name, ElementType elementType, String sizeDecorator, String lineDecorator, int sizePct, int linePct, ICCVHistogramResultsFile parentFile, Vector<ICCVHistogramTreeElement> children, Object parent) {
		this.name = name;
		this.elementType = elementType;
		this.sizeDecorator = sizeDecorator;
		this.lineDecorator = lineDecorator;
		this.sizePct = sizePct;
		this.linePct = linePct;
		this.parentFile = parentFile;
		this.children = children;
		this.parent = parent;	
	}
	
	public String getName() { 
		return this.name; 
	}
	
	public String getSizeDecorator() {
		return this.sizeDecorator;
	}
	
	public int getSizePercentage() { 
		return this.sizePct; 
	}

	public String getLineDecorator() {
		return this.lineDecorator;
	}
	
	public int getLinePercentage() { 
		return this.linePct; 
	}
	
	public ElementType getType() { 
		return this.elementType; 
	}
	
	public ICCVHistogramResultsFile getParentResultsFile() { 
		return this.parentFile; 
	}
	
	public Vector<ICCVHistogramTreeElement> getChildren() { 
		return this.children; 
	}
	
	public Object getParent() {
		return this.parent;
	}
	
	/**
	 * Special equals method that evaluates if the otherElement is the same as this element. 
	 * Same is defined as having the same parent and same name
	 * 
	 * @return boolean true if this element and otherElement are the same
	 */
	public boolean equals(ICCVHistogramTreeElement otherElement) {
		if ((otherElement.getParent() == null ? this.getParent() == null : otherElement.getParent().equals(this.getParent())) && otherElement.getName().equals(this.getName())) return true;
		return false;
		
	}
}
