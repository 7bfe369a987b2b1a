package com.ibm.tpf.dfdl.core.model;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.dfdl.core.TPFDFDLProjectSupport;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import org.eclipse.core.resources.IProject;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The descriptor files a TDDT project keeps in its project file.
 */
@RunWith(testsupport.InPlatform.class)
public class TDDTProjectTest {

	@Test
	public void filesAreAddedAfterTheListWasCleared() throws Exception {
		IProject project = TPFDFDLProjectSupport.createProject("ClearedFilesTDDT", null); //$NON-NLS-1$
		// the TDDT projects are read again from the workspace
		TDDTProjectRoot.getInstance().setIsSynchronized(false);
		try {
			TDDTProject tddt = TDDTUtil.getTDDTProjectFromName(project.getName());
			tddt.addTDDTFile("old.dfdl.xsd", "/u/old"); //$NON-NLS-1$ //$NON-NLS-2$
			tddt.clearTDDTFiles();
			tddt.addTDDTFile("orders.dfdl.xsd", "/u/dfdl"); //$NON-NLS-1$ //$NON-NLS-2$
			assertEquals(1, tddt.getTDDTFiles().size());
			assertEquals("/u/dfdl", tddt.getTDDTFiles().get("orders.dfdl.xsd")); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			project.delete(true, true, null);
		}
	}
}
