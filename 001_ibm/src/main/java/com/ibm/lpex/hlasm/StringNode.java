/*
 * Holds one string and a public link to another node, so callers can chain nodes into a singly
 * linked list of strings.
 */
package com.ibm.lpex.hlasm;

public class StringNode {
    private static final String COPYRIGHT = " Licensed Materials - Property of Sample Vendor. LPEX Editor. \ufffd Copyright Sample Vendor 2005, 2012  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    public String _string;
    public StringNode _next;
    
    /**
     * The new node's _next stays null until a caller links it.
     */
    StringNode(String string) {
      _string = string;
    }
}
