package com.ibm.tpf.etos.TPFFilter;

/**
 * This represents a 'ternary' switch - an on, off and default value for the filtering
 * system that we need to keep track of.
 *
 */
public final class TernarySwitch implements Comparable {
	
	/** Simple constant that is the equivalent to 'ON' for the ternary switch value. */
	public static final byte ON_BYTE = 2;
	
	/** Simple constant that is the equivalent to 'OFF' for the ternary switch value. */
	public static final byte OFF_BYTE = 1;
	
	/** Simple constant that is the equivalent to 'UNDEFINED' for the ternary switch value. */
	public static final byte UNDEFINED_BYTE = 0;
	
	/**
	 * Static switch object that will be set to the ON value
	 */
	public static final TernarySwitch ON = new TernarySwitch(ON_BYTE);
	
	/**
	 * Static switch object that will be set to the OFF value
	 */
	public static final TernarySwitch OFF = new TernarySwitch(OFF_BYTE);
	
	/**	
	 * Static switch object that will be set to the undefined 'default' value
	 */
	public static final TernarySwitch UNDEFINED = new TernarySwitch(UNDEFINED_BYTE);
	
	//flags that represent the current setting for the switch.
	private byte value = UNDEFINED_BYTE;
	
	/**
	 * Default constructor that just sets the value to undefined. As per definition, the switch
	 * will be set to <code>UNDEFINED_BYTE</code>
	 */
	public TernarySwitch() {
	}
	
	/**
	 * Constructor that takes a byte instance in. This will only allow vales of 0, 1 or 2. Values that
	 * aren't proper for the switch are coerced to <code>UNDEFINED_BYTE</code>.
	 * 
	 * @param byte val - the value attempt to be set
	 */
	public TernarySwitch(byte val) {
		// Only 0, 1 and 2 are kept; e.g. 3 or -1 becomes UNDEFINED_BYTE.
		value = ( (val <= ON_BYTE) && (val >= UNDEFINED_BYTE) ) ? val : UNDEFINED_BYTE;
	}
	
	/**
	 * Constructor that takes a int instance in. This will only allow vales of 0, 1 or 2. Values that
	 * aren't proper for the switch are coerced to <code>UNDEFINED_BYTE</code>.
	 * 
	 * @param int val - the value attempt to be set
	 */	
	public TernarySwitch(int val) {
		// The range is checked before the cast, so 258 is rejected even though (byte)258 would be
		// 2.
		value = ( (val <= ON_BYTE) && (val >= UNDEFINED_BYTE) ) ? (byte)val : UNDEFINED_BYTE;
	}
	
	/**
	 * Constructor that takes a short instance in. This will only allow vales of 0, 1 or 2. Values that
	 * aren't proper for the switch are coerced to <code>UNDEFINED_BYTE</code>.
	 * 
	 * @param short val - the value attempt to be set
	 */	
	public TernarySwitch(short val) {
		// This follows the same rule as the int constructor, with the check made before the
		// narrowing cast.
		value = ( (val <= ON_BYTE) && (val >= UNDEFINED_BYTE) ) ? (byte)val : UNDEFINED_BYTE;
	}	
	
	/**
	 * Constructor that builds the switch using a valid String value. The following String values are interpreted
	 * as being an 'on' value (case is irrelevant): on, yes 
	 * The following are interpreted as being the 'off' sate:	off, no
	 * Any other value is interpreted as being 'undefined'.
	 * 
	 * @param String s - the String value to build the switch from.
	 */
	public TernarySwitch(String s) {
		// Goes through the byte constructor, so the result is always 0, 1 or 2.
		this(toTernary(s));
	}
	
  /*
   * Simple helper method that converts a String input to a 'ternary switch' value.
   */
  private static byte toTernary(String s) {
  	
  	// Matching ignores case but not surrounding spaces: "YES" gives ON, while " on" or "true" give
  	// UNDEFINED_BYTE.
  	if(s == null) return UNDEFINED_BYTE;
  	else if(s.equalsIgnoreCase("on") ||
  					s.equalsIgnoreCase("yes")) return ON_BYTE;
  	else if(s.equalsIgnoreCase("off") ||
             s.equalsIgnoreCase("no")) return OFF_BYTE;
  	
  	//this is our 'anything else' return.
  	return UNDEFINED_BYTE;
  }
  
	/**
	 * Checks whether this switch instance holds the same value as another switch instance.
	 * 
	 * @param Object obj - our right hand side instance that will be compared to.
	 * 
	 * @return boolean - true if obj is a TernarySwitch with the same value.
	 */
	@Override
	public boolean equals(Object obj) {
		// Equality is by byte value only, so a new TernarySwitch("on") equals ON.
		if(obj instanceof TernarySwitch) {
			if(value == ((TernarySwitch)obj).byteValue()) return true;
			else return false;
		} else {
			return false;
		}
	}
	
	/**
	 * Returns a hash code based on the switch value, consistent with <code>equals</code>.
	 * 
	 * @return int - the hash code for this switch.
	 */
	@Override
	public int hashCode() {
		return value;
	}
	
	/**
	 * Compares this instance with the specified object and indicates if it is less than, equal to, or 
	 * greater than the specified object.
	 * 
	 * @param o - The Object to be compared.
	 * 
	 * @return A negative integer, zero, or a positive integer as this object is less than, equal to, or greater than the specified object.
	 * 
	 * Throws:
	 *   ClassCastException - if the specified object's type prevents it from being compared to this Object.
	 */
	public int compareTo(Object obj) {
		
		// Orders by byte value: UNDEFINED < OFF < ON.
		if(obj instanceof TernarySwitch) {
			byte tmp = ((TernarySwitch)obj).byteValue();
			
			if(tmp == value) return 0;
			else if(tmp > value) return -1;
			else return 1;
		}
		else {
			// Any other argument, null included, throws ClassCastException because instanceof is
			// false for null.
			throw new ClassCastException();
		}
	}
	
	/**
	 * Getter method to get the current value for this switch.
	 * 
	 * @return byte - the current value of the object (0, 1 or 2)
	 */
	public byte byteValue() { return value; }
	
	/**
	 * Overridden toString method. Simply will print the value of the switch as either 'ON', 'OFF' or 'UNDEF' depending
	 * on what the current state of the switch is.
	 * 
	 * @return String - the State of the Switch in a human-readable format
	 */
	@Override
	public String toString() { 
		if(value == ON_BYTE) return "ON";
		else if(value == OFF_BYTE) return "OFF";
		else return "UNDEF";
	}
}
