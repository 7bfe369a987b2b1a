/*
 * Stand-in for org.eclipse.cdt.internal.ui.editor.CEditorMessages (CDT), written from its callers
 * in this project: texts of the C/C++ editor's actions.
 */
package org.eclipse.cdt.internal.ui.editor;

public class CEditorMessages
{
	public static String OpenDeclarations_label = "Open Declaration"; //$NON-NLS-1$
}
