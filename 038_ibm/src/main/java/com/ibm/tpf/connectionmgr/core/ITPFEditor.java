package com.ibm.tpf.connectionmgr.core;

/**
 * Interface for the TPF Editor.
 */
public interface ITPFEditor  {

}
