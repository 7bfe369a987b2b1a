/*
 * Declares a source of patterns, returned as one untyped Vector.
 */
package com.ibm.tpf.connectionmgr.parser.extensionapi;

import java.util.Vector;

public interface IPatternFileReader
{
    public Vector getPatterns();
}
