package com.ibm.tpf.ztpf.sourcescan.engine.cppparser;

import java.util.Vector;

/**
 * Cursor over one node's children, used as a stack frame by the AST iterators.
 */
public class ASTIteratorTemporaryEnviornment {
   int index = 0;  // index of next children to return
   Vector children;
   
   public ASTIteratorTemporaryEnviornment(Vector children)
   {
      this.children = children;
   }
}
