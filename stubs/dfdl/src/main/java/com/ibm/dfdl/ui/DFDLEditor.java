/*
 * Stand-in for the DFDL tooling's editor com.ibm.dfdl.ui.DFDLEditor, written from its callers in
 * this project (the descriptor tooling opens DFDL schemas in it by id): a text editor of the
 * schema file.
 */
package com.ibm.dfdl.ui;

import org.eclipse.ui.editors.text.TextEditor;

public class DFDLEditor extends TextEditor
{
}
