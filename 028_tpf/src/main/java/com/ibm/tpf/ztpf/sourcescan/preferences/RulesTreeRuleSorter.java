package com.ibm.tpf.ztpf.sourcescan.preferences;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorter for the rules (children of the category under which they are defined), using the
 * default ViewerSorter behaviour.
 */
public class RulesTreeRuleSorter extends ViewerSorter
{
}
