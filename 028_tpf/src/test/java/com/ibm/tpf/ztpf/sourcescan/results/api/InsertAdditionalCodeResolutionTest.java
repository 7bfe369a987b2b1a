/*
 * The first test creates a workspace project and file only to obtain a real IMarker carrying
 * sourceFileName and id. It asks InsertAdditionalCodeResolution to repair one line with
 * SequenceNumberInformation(13, 20) and expects the inserted call split into two lines above "int
 * a;". The second test round-trips resolution info, with text containing | and ||, through
 * getSaveInfo and getSavedInformation.
 */
package com.ibm.tpf.ztpf.sourcescan.results.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ibm.tpf.sourcescan.engine.util.SequenceNumberInformation;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Inserted C code that must be split to end before the sequence numbers goes above the original lines.
 */
@RunWith(testsupport.InPlatform.class)
public class InsertAdditionalCodeResolutionTest
{
	@Test
	public void splitInsertedCodeKeepsTheOriginalLinesBelowIt() throws Exception
	{
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("insertfix");
		// Created only when missing, so a rerun in the same workspace reuses the project and file.
		if (!project.exists())
			project.create(null);
		project.open(null);
		IFile file = project.getFile("qins.c");
		if (!file.exists())
			file.create(new ByteArrayInputStream(new byte[0]), true, null);
		IMarker marker = file.createMarker(IMarker.PROBLEM);
		marker.setAttribute("sourceFileName", "/tmp/qins.c");
		marker.setAttribute("id", "INS1");
		InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(0, "Insert a call", "call(alpha, beta);");
		RepairedLinesResult result = new InsertAdditionalCodeResolution().getRepairedLines(new String[] { "int a;" }, marker,
				new SequenceNumberInformation(13, 20), info);
		// The split falls after the comma, the second piece keeps its leading space, and the
		// original line follows the inserted ones.
		assertArrayEquals(new String[] { "call(alpha,", " beta);", "int a;" }, result.getRepairedLines());
	}

	@Test
	public void savedCodeWithTheDelimiterComesBackWhole()
	{
		InsertAdditionalCodeResolutionInfo info = new InsertAdditionalCodeResolutionInfo(3, "Insert a test", "x = a || b | c;");
		InsertAdditionalCodeResolutionInfo back = InsertAdditionalCodeResolutionInfo.getSavedInformation(info.getSaveInfo());
		// The text must come back exactly, so the separator inside the saved form must not cut it
		// at | or ||.
		assertEquals("x = a || b | c;", back.getTextToInsert());
		assertEquals(info.getPlaceHolderMarkerID(), back.getPlaceHolderMarkerID());
	}
}
