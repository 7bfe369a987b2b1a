/*
 * Stand-in for org.eclipse.ptp.internal.rdt.editor.RemoteCEditor (PTP remote development tools),
 * written from its callers in this project: the C/C++ editor of remote files, here the CDT
 * stand-in's C/C++ editor, a decorated platform text editor.
 */
package org.eclipse.ptp.internal.rdt.editor;

import org.eclipse.cdt.internal.ui.editor.CEditor;

public class RemoteCEditor extends CEditor
{
}
