/*
 * Stand-in for RSE's org.eclipse.rse.persistence.dom.RSEDOMNode, written from its callers in this
 * project: a node of the persistent form of a profile (Host, ConnectorService, SubSystem,
 * FilterPool, Filter, PropertySet, Property...), with a type, a name, attributes and children. A
 * node made with a parent is added to it.
 */
package org.eclipse.rse.persistence.dom;

import java.util.ArrayList;
import java.util.List;

public class RSEDOMNode
{
	private final RSEDOMNode parent;
	private final String type;
	private String name;
	private final List<RSEDOMNodeAttribute> attributes = new ArrayList<RSEDOMNodeAttribute>();
	private final List<RSEDOMNode> children = new ArrayList<RSEDOMNode>();

	public RSEDOMNode(RSEDOMNode parent, String type, String name)
	{
		this.parent = parent;
		this.type = type;
		this.name = name;
		if (parent != null)
		{
			parent.children.add(this);
		}
	}

	public RSEDOMNode getParent()
	{
		return parent;
	}

	public String getType()
	{
		return type;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/** Sets key to value (of type java.lang.String when none is given), replacing an earlier value. */
	public void addAttribute(String key, String value)
	{
		addAttribute(key, value, null);
	}

	public void addAttribute(String key, String value, String type)
	{
		RSEDOMNodeAttribute old = getAttribute(key);
		if (old != null)
		{
			attributes.remove(old);
		}
		attributes.add(new RSEDOMNodeAttribute(key, value, type));
	}

	/** The attribute of this key, or null. */
	public RSEDOMNodeAttribute getAttribute(String key)
	{
		for (RSEDOMNodeAttribute a : attributes)
		{
			if (a.getKey().equals(key))
			{
				return a;
			}
		}
		return null;
	}

	public RSEDOMNodeAttribute[] getAttributes()
	{
		return attributes.toArray(new RSEDOMNodeAttribute[attributes.size()]);
	}

	public void clearAttributes()
	{
		attributes.clear();
	}

	public RSEDOMNode[] getChildren()
	{
		return children.toArray(new RSEDOMNode[children.size()]);
	}

	/** The children of this type. */
	public RSEDOMNode[] getChildren(String childType)
	{
		List<RSEDOMNode> result = new ArrayList<RSEDOMNode>();
		for (RSEDOMNode child : children)
		{
			if (child.type.equals(childType))
			{
				result.add(child);
			}
		}
		return result.toArray(new RSEDOMNode[result.size()]);
	}

	/** The child of this type and name, or null. */
	public RSEDOMNode getChild(String childType, String childName)
	{
		for (RSEDOMNode child : children)
		{
			if (child.type.equals(childType) && child.name != null && child.name.equals(childName))
			{
				return child;
			}
		}
		return null;
	}
}
