/*
 * Stand-in for com.ibm.cdz.remote.core.editor.DefaultResourceResolver (CDZ): the resource resolver
 * a context uses when it has no own one.
 */
package com.ibm.cdz.remote.core.editor;

import com.ibm.cdz.remote.core.extensionpoints.api.IResourceResolver;

public class DefaultResourceResolver implements IResourceResolver
{
}
