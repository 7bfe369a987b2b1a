package com.ibm.tpf.lpex.common;

import org.eclipse.core.resources.IFile;

/**
 * 
 * Domain-dependent variable resolver, invoked during variable expansion.
 *
 */
public interface IEditorVariableResolver
{
  /**
   * Set the associated file for the resolver.
   * @param filename  Passed filename or null to clear the current one.
   */
  void setAssociatedFile(IFile filename);
  
  /**
   * Called during an instance of variable expansion, to resolve any non standard pre-defined variables.
   * 
   * @param param  This should be in the form of a 2 part pair ${...}.  The
   *            middle section will be consumed (without the ${} chars) to create the value returned.
   * @return The resolved String.  Null if the variable is not understood by this instance.
   */
  String expandCommand( String param );
}
