/*
 * Stand-in for RSE's org.eclipse.rse.core.model.SystemMessageObject, written from its callers in
 * this project: a tree node that stands for a message in place of children that could not be
 * listed (the callers only make arrays of it).
 */
package org.eclipse.rse.core.model;

public class SystemMessageObject
{
}
