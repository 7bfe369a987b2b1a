/*
 * Stand-in for com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver (CDZ): the type of a
 * context's resource resolver (this project calls none of its members).
 */
package com.ibm.cdz.remote.core.extensionpoints.api;

public interface IResourceResolver
{
}
