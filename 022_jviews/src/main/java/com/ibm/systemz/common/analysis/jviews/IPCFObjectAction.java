package com.ibm.systemz.common.analysis.jviews;

/**
 * Type of the classes contributed to the extension point
 * com.ibm.systemz.common.analysis.jviews.PCFObjectActions; the program control flow view loads
 * one of each when it is created.
 */
public interface IPCFObjectAction {
}
