package com.ibm.tpf.ztpf.sourcescan.dialogs;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.ignore.CPPIgnoredResult;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * OK in the ignored errors dialog removes the annotations of the cleared errors from their file.
 */
@RunWith(testsupport.InPlatform.class)
public class IgnoredErrorsViewingDialogTest
{
	@Test
	public void okRemovesEachClearedAnnotationFromTheFile() throws Exception
	{
		File source = new File(Files.createTempDirectory("unignore").toFile(), "ign1.c");
		Files.writeString(source.toPath(), "int a;\n/*TKIGNORE::AB12::*/\nf();\n/*TKIGNORE::CD34::*/\ng();\n");
		// The path names the local host and the current user, so the dialog edits the temporary
		// file on this machine.
		ConnectionPath path = new ConnectionPath(source.getParent(), source.getName(), "LOCALHOST", System.getProperty("user.name"));
		IgnoredErrorsViewingDialog dialog = new IgnoredErrorsViewingDialog(null, new Vector<IIgnoredResultAnnotation>());
		dialog.clearedErrors.add(new CPPIgnoredResult("AB12", new SourceFileRangeLocation(2), path));
		dialog.clearedErrors.add(new CPPIgnoredResult("CD34", new SourceFileRangeLocation(4), path));
		Display.getDefault().syncExec(dialog::saveValues);
		assertEquals(Arrays.asList("int a;", "f();", "g();"), Files.readAllLines(source.toPath()));
	}
}
