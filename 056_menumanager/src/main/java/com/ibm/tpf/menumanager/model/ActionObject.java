/*
 * A node in a binary tree of actions, holding an id, a success flag, an optional condition, up to
 * two children and a parent link. The setters wire nodes together, and clone copies the subtree
 * below a node.
 */
package com.ibm.tpf.menumanager.model;

/**
 * Tree Objects that represent individual actions in
 * the tree.
 */
public class ActionObject implements Cloneable
{
	String id;
	boolean success;
	ActionObject child1;
	ActionObject child2;
	/**
	 * Not set by setChild1 or setChild2, so callers must link the parent with setParent
	 * themselves.
	 */
	ActionObject parent;
	Condition condition;
	
	public void setId(String id)
	{
		this.id = id;
	}
	
	public void setChild1(ActionObject child)
	{
		this.child1 = child;
	}
	
	public void setChild2(ActionObject child)
	{
		this.child2 = child;
	}
	
	public ActionObject getChild1()
	{
		return child1;
	}
	
	public ActionObject getChild2()
	{
		return child2;
	}
	
	public String getId()
	{
		return id;
	}
	
	public ActionObject getParent()
	{
		return parent;
	}
	
	public void setParent(ActionObject parent)
	{
		this.parent = parent;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Condition getCondition() {
		return condition;
	}

	public void setCondition(Condition condition) {
		this.condition = condition;
	}

	/**
	 * Clone of this object. 
	 */
	public Object clone()
	{
		// Deep copy of the subtree. A node with a null condition is copied with a null
		// condition.
		try 
		{
			ActionObject newObject = new ActionObject();
			newObject.setId(getId());
			newObject.setSuccess(isSuccess());
			
			Condition c = getCondition();
			// The copy gets a new Condition built from the same constraint and reference value, so
			// it does not share the Condition object.
			if (c != null)
				newObject.setCondition(new Condition(c.constraint, c.reference_value));
			// Children are copied by recursion. The parent links of the copies are left unset.
			if (getChild1() != null)
				newObject.setChild1((ActionObject)getChild1().clone());
			
			if (getChild2() != null)
				newObject.setChild2((ActionObject)getChild2().clone());
			
			return newObject;
		} 
		catch (Exception e) 
		{
			// A failure inside a child's copy returns null there, so the parent's copy simply
			// lacks that child.
			return null;
		}
	}

}
