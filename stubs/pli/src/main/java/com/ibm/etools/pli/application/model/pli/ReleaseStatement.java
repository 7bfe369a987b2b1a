/*
 * Stand-in for the IBM PL/I application model: the element type ReleaseStatement of a PL/I program model.
 */
package com.ibm.etools.pli.application.model.pli;

public interface ReleaseStatement {
}
