/*
 * Tests LRecValidator against a table with the columns Record ID, Name and Unique and one existing
 * row. Each check looks at which message ID a new row draws, or that it draws none.
 */
package com.ibm.tpf.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class LRecValidatorTest
{
	@Test
	public void rowRulesReportTheColumnAndDuplicates()
	{
		// Results are gathered on the UI thread and asserted after syncExec returns, so failures
		// show on the test thread.
		final SystemMessage[] results = new SystemMessage[4];
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				Shell shell = new Shell();
				try
				{
					Table table = new Table(shell, SWT.NONE);
					for (String name : new String[] { "Record ID", "Name", "Unique" })
						new TableColumn(table, SWT.NONE).setText(name);
					// The existing row, with record ID 0A, is what the duplicate check below runs
					// against.
					new TableItem(table, SWT.NONE).setText(new String[] { "0A", "EXISTING", "Y" });
					LRecValidator validator = new LRecValidator();
					validator.setTable(table);
					// 0G is rejected, so TPFVAL1011 is expected and its text names the Record ID
					// column. The space in "BAD NAME" draws TPFVAL1012.
					results[0] = validator.validate(new String[] { "0G", "NAME1", "Y" });
					results[1] = validator.validate(new String[] { "1B", "BAD NAME", "N" });
					// After setCoObject is given an empty list, 0a clashes with the existing 0A
					// despite the case, giving TPFVAL1010. A new ID with a lower-case y draws no
					// message.
					validator.setCoObject(new Vector<String[]>());
					results[2] = validator.validate(new String[] { "0a", "NAME2", "n" });
					results[3] = validator.validate(new String[] { "1B", "NAME3", "y" });
				}
				finally
				{
					shell.dispose();
				}
			}
		});
		assertTrue(results[0].getFullMessageID().startsWith("TPFVAL1011"));
		assertTrue(results[0].getLevelOneText(), results[0].getLevelOneText().contains("Record ID"));
		assertTrue(results[1].getFullMessageID().startsWith("TPFVAL1012"));
		assertTrue(results[2].getFullMessageID().startsWith("TPFVAL1010"));
		assertNull(results[3]);
	}
}
