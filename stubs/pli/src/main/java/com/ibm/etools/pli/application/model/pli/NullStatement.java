/*
 * Stand-in for the IBM PL/I application model: the element type NullStatement of a PL/I program model.
 */
package com.ibm.etools.pli.application.model.pli;

public interface NullStatement {
}
