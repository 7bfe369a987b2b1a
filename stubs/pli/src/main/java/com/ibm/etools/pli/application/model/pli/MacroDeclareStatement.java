/*
 * Stand-in for the IBM PL/I application model: the element type MacroDeclareStatement of a PL/I program model.
 */
package com.ibm.etools.pli.application.model.pli;

public interface MacroDeclareStatement {
}
