/*
 * Shows or hides a control inside a GridLayout by editing its GridData. Hiding excludes the
 * control and zeroes its size hints so the layout leaves no gap; showing restores the default
 * hints (-1) and includes it again. A control without GridData is left untouched, and its
 * visibility is not changed.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;

public class ReportTraceLogUtils 
{
    public static void show(Control control, boolean flag)
    {
        Object layoutData = control.getLayoutData();
        if (layoutData instanceof GridData)
        {
            if (flag)
            {
                ((GridData)layoutData).heightHint = -1;
                ((GridData)layoutData).widthHint = -1;
                ((GridData)layoutData).exclude = false;
                control.setVisible(true);
            }
            else
            {
                ((GridData)layoutData).exclude = true;
                ((GridData)layoutData).heightHint = 0;
                ((GridData)layoutData).widthHint = 0;
                control.setVisible(false);
            }
        }
    }
}
