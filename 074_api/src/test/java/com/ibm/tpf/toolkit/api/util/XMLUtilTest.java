package com.ibm.tpf.toolkit.api.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.StringReader;
import java.io.StringWriter;

import org.eclipse.ui.IMemento;
import org.eclipse.ui.XMLMemento;
import org.junit.Test;

/**
 * The TPFtool requests of the public API: each option an element named by its TPFtool tag.
 */
public class XMLUtilTest {

	private static XMLMemento reread(XMLMemento request) throws Exception {
		StringWriter w = new StringWriter();
		request.save(w);
		return XMLMemento.createReadRoot(new StringReader(w.toString()));
	}

	@Test
	public void addFilterStringRequest() throws Exception {
		XMLMemento request = XMLUtil.createRequest();
		IMemento service = XMLUtil.addServiceNode(request);
		IMemento add = service.createChild("AddFilterString"); //$NON-NLS-1$
		XMLUtil.addProjectNode(add, "proj"); //$NON-NLS-1$
		XMLUtil.addFilterNode(add, "filt"); //$NON-NLS-1$
		XMLUtil.addFilterStringNode(add, "/u/src/*.c"); //$NON-NLS-1$
		XMLUtil.addFilterStringFilesOnlyNode(add);

		IMemento read = reread(request).getChild("Service").getChild("AddFilterString"); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("proj", read.getChild("p").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("filt", read.getChild("f").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("/u/src/*.c", read.getChild("g").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$
		assertNotNull(read.getChild("filesonly")); //$NON-NLS-1$
	}

	@Test
	public void conflictResolutionFollowsTheService() throws Exception {
		XMLMemento request = XMLUtil.createRequest();
		IMemento service = XMLUtil.addServiceNode(request);
		IMemento copy = service.createChild("Copy"); //$NON-NLS-1$
		XMLUtil.addResourceConflictResolutionNode(copy, ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_RENAME);
		XMLUtil.addCopyResourceRenameNewNameNode(copy, "b.c"); //$NON-NLS-1$
		IMemento upload = service.createChild("Upload"); //$NON-NLS-1$
		XMLUtil.addResourceConflictResolutionNode(upload, ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_PROMPT);
		IMemento imp = service.createChild("Import"); //$NON-NLS-1$
		XMLUtil.addResourceConflictResolutionNode(imp, ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_MERGE);
		// copy offers no merge
		assertNull(XMLUtil.addResourceConflictResolutionNode(copy, ITPFToolkitConstants.RESOURCE_CONFLICT_RESOLUTION_MERGE));

		IMemento read = reread(request).getChild("Service"); //$NON-NLS-1$
		assertEquals("n", read.getChild("Copy").getChild("c").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("b.c", read.getChild("Copy").getChild("r").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("prompt", read.getChild("Upload").getChild("resolution").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		assertEquals("merge", read.getChild("Import").getChild("resolution").getTextData()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
