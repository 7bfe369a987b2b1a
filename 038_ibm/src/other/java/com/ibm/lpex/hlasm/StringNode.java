/*
 * Singly linked list node holding one string and the next node.
 */
package com.ibm.lpex.hlasm;

final class StringNode {
   String _string;
   StringNode _next;

   StringNode(String string) {
      _string = string;
   }
}
