package com.ibm.tpf.menumanager.model;

import java.util.Vector;

/**
 * Condition classes. Used to govern the conditional
 * execution of ActionObjects
 */
public class Condition {
	// publicly accessible
	public static final int EQUAL = 1;
	/**
	 * The constants are bit flags: LESS_THAN|EQUAL (3) and GREATER_THAN|EQUAL (5) form the
	 * inclusive comparisons in getResult.
	 */
	public static final int LESS_THAN = 2;
	public static final int GREATER_THAN = 4;
	public static final int NO_CONDITION = 0;
	/*
	 * Translatable Strings
	 * 
	 */
	public static final String NO_ACTION = 
			ModelResources.getString(
					"Condition.NO_ACTION");

	public int constraint;
	public Integer reference_value;

	/*
	 * Constructor that the constraints are reachable from
	 */
	public Condition(int constraint, Integer reference_value) {
		this.constraint = constraint;
		if (reference_value != null)
			this.reference_value = reference_value;
	}
	
	/*
	 * The method used to evaluate the return during runtime to determine
	 * which action should run next
	 */
	public boolean getResult( int return_code ) {
		// Every comparison needs a non-null reference_value. Example: constraint 5 with reference
		// 8 is true for return code 8 and false for 7.
		switch(this.constraint) {
		case EQUAL: 
			if( return_code == this.reference_value.intValue() )
				return true;
			else
				return false;
		case LESS_THAN: 
			if( return_code < this.reference_value.intValue() )
				return true;
			else
				return false;
		case (LESS_THAN | EQUAL): 
			if( return_code <= this.reference_value.intValue() )
				return true;
			else
				return false;
		case GREATER_THAN: 
			if( return_code > this.reference_value.intValue() )
				return true;
			else
				return false;
		case (GREATER_THAN | EQUAL): 
			if( return_code >= this.reference_value.intValue() )
				return true;
			else
				return false;
		case NO_CONDITION: 	// should not happen
			return false;
		default: 		// should not happen
			return false;
		}
	}
	
	/**
	 * Each label's index equals its constraint value 0 to 5, so a list position can be used
	 * directly as a constraint.
	 */
	public static Vector getConstraint() {
		Vector v = new Vector();
		v.add(ModelResources.getString("Condition.NO_CONDITION"));
		v.add(ModelResources.getString("Condition.EQUAL"));
		v.add(ModelResources.getString("Condition.LESS_THAN"));
		v.add(ModelResources.getString("Condition.LESS_THAN_OR_EQUAL"));
		v.add(ModelResources.getString("Condition.GREATER_THAN"));
		v.add(ModelResources.getString("Condition.GREATER_THAN_OR_EQUAL"));
		return v;
	}
};
