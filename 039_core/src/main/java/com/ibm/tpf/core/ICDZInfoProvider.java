/*
 * Empty marker interface that declares no methods for implementers to supply.
 */
package com.ibm.tpf.core;

public interface ICDZInfoProvider
{
}
