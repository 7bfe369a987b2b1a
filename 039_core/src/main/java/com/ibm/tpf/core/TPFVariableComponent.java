/*
 * Declares an empty public class with no fields or methods.
 */
package com.ibm.tpf.core;

public class TPFVariableComponent 
{

}
