/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.CEditor (CDT), written from its callers in this
 * project: the C/C++ editor type, here a plain platform text editor.
 */
package org.eclipse.cdt.internal.ui.editor;

import org.eclipse.ui.editors.text.TextEditor;

public class CEditor extends TextEditor
{
}
