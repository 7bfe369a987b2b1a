package com.ibm.tpf.ztpf.sourcescan.rules.api;

/**
 * Marker interface for rules that are used only for quick fixes.
 */
public interface ISourceScanRuleQuickFixOnly
{
}
