/*
 * Stand-in for RSE's org.eclipse.rse.core.subsystems.ICredentials, written from its callers in
 * this project: the credentials a connector service holds (opaque to its callers).
 */
package org.eclipse.rse.core.subsystems;

public interface ICredentials
{
}
