package com.ibm.tpf.lpex.editor.report.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Property
 * 
 * 
 */
public class ReportProperty
{
	private String _property;

	private String _value;

	/**
	 * Created on the first addChild, so getChildren returns null until a child is added.
	 */
	private List<ReportProperty> _children = null;

	private ReportProperty _parent;

	/**
	 * Constructor
	 * 
	 * @param property
	 *            property name
	 * @param value
	 *            property value
	 */
	public ReportProperty(String property, String value)
	{
		_property = property;
		_value = value;
	}

	/**
	 * Get description of property
	 * 
	 * @return property description
	 */
	public String getproperty()
	{
		return _property;
	}

	/**
	 * Get Value
	 * 
	 * @return parameter value
	 */
	public String getValue()
	{
		return _value;
	}

	/**
	 * Add a child
	 * 
	 * @param node
	 *            child
	 */
	public void addChild(ReportProperty node)
	{
		// Null nodes are ignored. Adding a node sets its parent to this property, and adding it
		// again elsewhere leaves it in both lists with the last parent.
		if (node != null)
		{
			if (_children == null)
			{
				_children = new ArrayList<ReportProperty>();
			}

			_children.add(node);
			node.setParent(this);
		}
	}

	/**
	 * Set parent
	 * 
	 * @param parent
	 *            parent
	 */
	private void setParent(ReportProperty parent)
	{
		_parent = parent;
	}

	/**
	 * Get children
	 * 
	 * @return list of child nodes
	 */
	public List<ReportProperty> getChildren()
	{
		return _children;
	}

	/**
	 * Get parent
	 * 
	 * @return parent
	 */
	public ReportProperty getParent()
	{
		return _parent;
	}

	/**
	 * String rep. of value
	 * 
	 * @return String representation of value (property=value).
	 */
	public String toString()
	{
		// For example "Name=ABC". A null name or value prints as "null".
		return _property + "=" + _value;
	}

}
