package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.preferences.TableContentProvider;

/**
 * Content provider of the list and table viewers of the prompt fields: the elements are the items
 * of the Collection given as input.
 */
public class ListContentProvider extends TableContentProvider
{
}
