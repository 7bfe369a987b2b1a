package com.ibm.tpf.menumanager.common;

import org.eclipse.jface.viewers.ViewerSorter;

/**
 * Sorts file type lists alphabetically.
 */
public class FileTypeSorter extends ViewerSorter
{
}
