package com.ibm.tpf.lpex.editor.report.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The outline hierarchy the report model builds from trace log entries.
 */
@RunWith(testsupport.InPlatform.class)
public class ReportModelHierarchyTest
{
	private static String names(List<IReportItem> items)
	{
		StringBuilder names = new StringBuilder();
		for (IReportItem item : items)
		{
			names.append(item.getName()).append(';');
		}
		return names.toString();
	}

	/** A trace without returns is flattened: a call's macros follow it in trace order. */
	@Test
	public void flatTraceKeepsTraceOrder()
	{
		ReportModel model = new ReportModel();
		model.addModelEntry("call foo(1, 2)", 1, 1, false, null); //$NON-NLS-1$
		model.addModelEntry("QZZ1 GETCC D1,L1", 2, 1, true, null); //$NON-NLS-1$
		model.addModelEntry("QZZ1 RELCC D1", 3, 1, true, null); //$NON-NLS-1$
		assertEquals("call foo(1, 2);QZZ1 GETCC D1,L1;QZZ1 RELCC D1;", names(model.getOutlineViewItems())); //$NON-NLS-1$
	}

	/** An ENTDC first in the trace drops control: it and the next program's macros stand at the top level. */
	@Test
	public void entdcDropsControl()
	{
		ReportModel model = new ReportModel();
		model.addModelEntry("QZZ1 ENTDC P-QZZ2", 1, 1, true, null); //$NON-NLS-1$
		model.addModelEntry("QZZ2 GETCC D1,L1", 2, 1, true, null); //$NON-NLS-1$
		List<IReportItem> items = model.getOutlineViewItems();
		assertEquals("QZZ1 ENTDC P-QZZ2;QZZ2 GETCC D1,L1;", names(items)); //$NON-NLS-1$
		assertTrue(String.valueOf(items.get(0).getClass()), items.get(0) instanceof ReportENTDCMacroItem);
	}
}
