/*
 * Adds a second filter named target, over a fresh sibling folder, to a host project. It then
 * describes one MoveConflict group saying the source filter's strings must be removed and moved.
 * The wizard gets an empty selection and its pages before doMove runs on the UI thread with that
 * group. Afterward the first source string must be in the target filter and gone from the source
 * filter.
 */
package com.ibm.tpf.core.ui.wizards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.dialogs.MoveConflict;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.ui.actions.HostProject;
import com.ibm.tpf.core.util.FilterStringUtil;

import java.io.File;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A move asked for with a filter move takes the conflicting filter strings from their filter to
 * the new one, whatever the destination page holds.
 */
@RunWith(testsupport.InPlatform.class)
public class TPFMoveFileAndFolderWizardTest
{
	@Test
	public void doMoveMovesTheFilterStringsWhenAsked() throws Exception
	{
		HostProject host = new HostProject("j71move");
		try
		{
			TPFProjectFilter target = HostProject.addFilter(host.project, "target", HostProject.fresh(new File(host.folder.getParentFile(), "j71dest")));
			// Only the first filter string is checked afterward, although the group lists all of
			// them.
			ConnectionPath moved = (ConnectionPath) host.filter.getFilterStrings().firstElement();
			MoveConflict group = new MoveConflict(MoveConflict.TYPE_FILTER_STRINGS_MUST_BE_REMOVED);
			group.parent_of_move_strings = host.filter;
			// The Vector constructor copies the filter's current strings, so the group holds its
			// own list rather than the filter's.
			group.filter_strings_to_move = new Vector<Object>(host.filter.getFilterStrings());
			Vector<Object> groups = new Vector<Object>();
			groups.add(group);
			Display.getDefault().syncExec(() -> {
				TPFMoveFileAndFolderWizard wizard = new TPFMoveFileAndFolderWizard();
				wizard.setSelection(null, new Vector<Object>());
				// addPages is called directly because no wizard dialog is created in this test.
				wizard.addPages();
				wizard.doMove(null, target, false, null, groups, false, true);
			});
			assertTrue(FilterStringUtil.containsConnectionPath(target.getFilterStrings(), moved));
			assertFalse(FilterStringUtil.containsConnectionPath(host.filter.getFilterStrings(), moved));
		}
		finally
		{
			host.project.getBaseIResource().delete(true, null);
		}
	}
}
