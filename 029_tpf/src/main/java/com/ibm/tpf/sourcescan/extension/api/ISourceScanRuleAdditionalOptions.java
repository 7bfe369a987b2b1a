package com.ibm.tpf.sourcescan.extension.api;

/**
 * Interface for additional rule options.
 * Currently, no method.
 */
 public interface ISourceScanRuleAdditionalOptions {}
