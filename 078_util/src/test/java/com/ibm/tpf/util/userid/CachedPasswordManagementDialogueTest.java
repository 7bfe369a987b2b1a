/*
 * Opens the cached password dialog without blocking and checks that a cache entry shows as a table
 * row. It then presses Remove and checks that the entry is gone from both the table and
 * PasswordCacheManager.
 */
package com.ibm.tpf.util.userid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.eclipse.rse.core.PasswordPersistenceManager;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(testsupport.InPlatform.class)
public class CachedPasswordManagementDialogueTest
{
	@Test
	public void dialogListsCachedPasswordsAndRemovesThem()
	{
		// Empties the shared singleton first. The loop runs over the copy that getSavedUserIDs
		// returns, so removals do not disturb it. Then it adds devhost/user1.
		final PasswordCacheManager cache = PasswordCacheManager.getInstance();
		for (SystemSignonInformation i : cache.getSavedUserIDs())
			cache.remove(i);
		cache.add(new SystemSignonInformation("devhost", "user1", "pw", PasswordPersistenceManager.DEFAULT_SYSTEM_TYPE));

		final String[] row = new String[2];
		Display.getDefault().syncExec(new Runnable() {
			public void run()
			{
				CachedPasswordManagementDialogue dialog = new CachedPasswordManagementDialogue(null);
				// With blocking off, open returns at once, so the table can be worked in the same
				// syncExec. The close in finally also disposes the title image.
				dialog.setBlockOnOpen(false);
				dialog.open();
				try
				{
					Table table = (Table)find(dialog.getShell(), Table.class, null);
					// The host name and user ID of the first row, joined with a slash.
					row[0] = table.getItem(0).getText(0) + "/" + table.getItem(0).getText(1);
					table.select(0);
					// Removes the selected row through the composite's Remove button, which should
					// update both the table and the cache.
					find(dialog.getShell(), Button.class, "Remove").notifyListeners(SWT.Selection, null);
					row[1] = Integer.toString(table.getItemCount());
				}
				finally
				{
					dialog.close();
				}
			}
		});
		assertEquals("devhost/user1", row[0]);
		assertEquals("0", row[1]);
		// The removal reached the shared cache, so find returns null for the same host and user.
		assertNull(cache.find("devhost", "user1"));
	}

	/**
	 * Same depth-first lookup as in the console test: the first control of the type, and the
	 * Button with that label when text is given.
	 */
	private static Control find(Composite parent, Class<?> type, String text)
	{
		for (Control c : parent.getChildren())
		{
			if (type.isInstance(c) && (text == null || text.equals(((Button)c).getText())))
				return c;
			if (c instanceof Composite)
			{
				Control found = find((Composite)c, type, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
