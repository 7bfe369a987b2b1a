package com.ibm.tpf.lpex.editor.report.filter;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Saving a filter file.
 */
@RunWith(testsupport.InPlatform.class)
public class FilterFileTest
{
	/** A filter list that cannot be written leaves the saved file as it was. */
	@Test
	public void failedSaveKeepsTheSavedFilters() throws Exception
	{
		File file = new File(Files.createTempDirectory("rptfilters").toFile(), "filters.xml"); //$NON-NLS-1$ //$NON-NLS-2$
		String saved = "<filters version=\"1.0\"/>"; //$NON-NLS-1$
		Files.writeString(file.toPath(), saved);
		List<IReportFilterCriteria> criteria = new ArrayList<IReportFilterCriteria>();
		// a criterion without common criteria: createXML fails on it
		criteria.add(new ReportMacroFilterCriteria("GETCC", "*", "*", null)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		RandomFilterFile filters = new RandomFilterFile(file.getAbsolutePath());
		filters.setFilters(Collections.singletonList(new ReportFilter("F1", false, true, criteria))); //$NON-NLS-1$
		filters.save();
		assertEquals(saved, Files.readString(file.toPath()));
	}
}
