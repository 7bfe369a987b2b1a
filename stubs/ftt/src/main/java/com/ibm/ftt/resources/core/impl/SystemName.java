/*
 * Stand-in for the host IDE's physical resource model (com.ibm.ftt.resources): the name of a
 * system as the resource states keep it (this project calls none of its members).
 */
package com.ibm.ftt.resources.core.impl;

public class SystemName {
}
