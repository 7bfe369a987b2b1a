/*
 * Stand-in for org.eclipse.cdt.internal.core.model.IBufferFactory (CDT), written from its callers
 * in this project: the factory of the text buffers of working copies (the remote C/C++ editor's
 * one is a RemoteBufferFactory).
 */
package org.eclipse.cdt.internal.core.model;

public interface IBufferFactory
{
}
