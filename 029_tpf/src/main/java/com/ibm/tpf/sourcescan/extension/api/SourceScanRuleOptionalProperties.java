package com.ibm.tpf.sourcescan.extension.api;

/**
 *  Optional base class for describing additional rule properties.
 *  Currently, no methods.
 */
public class SourceScanRuleOptionalProperties { }
