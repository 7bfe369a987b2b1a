package com.ibm.tpf.menumanager.providers;

/**
 * Content of the Actions tab's list viewer: its input is a TableElement, whose children are the
 * rows, as for the tables of TableContentProvider.
 */
public class ListViewerContentProvider extends TableContentProvider
{
}
