/*
 * Runs in a live workspace: it creates a project whose build spec holds only the DFDL builder,
 * writes one valid and one broken schema, runs a full build and checks the markers, then mends the
 * broken file and checks that an incremental build clears them. The project is deleted in finally,
 * so a failed assertion leaves no project to make the next run's create fail.
 */
package com.ibm.tpf.dfdl.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The DFDL builder that Convert to Descriptor Project adds to a project: it marks the errors of the
 * project's DFDL schemas, which the descriptor tooling's error decorator and Open with DFDL Editor
 * read as problem markers.
 */
@RunWith(testsupport.InPlatform.class)
public class DFDLValidationBuilderTest {

	@Test
	public void brokenDFDLSchemaGetsAProblemMarker() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("DFDLBuilderTest"); //$NON-NLS-1$
		// create fails if a project of this name already exists in the workspace.
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			ICommand command = description.newCommand();
			command.setBuilderName("com.ibm.dfdl.validation.dfdlBuilder"); //$NON-NLS-1$
			// Replaces the whole build spec, so only the DFDL builder runs.
			description.setBuildSpec(new ICommand[] { command });
			project.setDescription(description, null);

			IFile good = project.getFile("good.dfdl.xsd"); //$NON-NLS-1$
			good.create(stream("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'><xs:element name='a' type='xs:string'/></xs:schema>"), true, null); //$NON-NLS-1$
			IFile broken = project.getFile("broken.dfdl.xsd"); //$NON-NLS-1$
			// The newline puts the element with the unknown type on the second line, which the
			// LINE_NUMBER assertion expects.
			broken.create(stream("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>\n<xs:element name='a' type='xs:nothing'/></xs:schema>"), true, null); //$NON-NLS-1$

			project.build(IncrementalProjectBuilder.FULL_BUILD, null);

			assertEquals(0, good.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
			// This type id is the same as IMarker.PROBLEM, and true includes subtypes such as the
			// builder's own marker types.
			IMarker[] markers = broken.findMarkers("org.eclipse.core.resources.problemmarker", true, IResource.DEPTH_ONE); //$NON-NLS-1$
			assertTrue(markers.length > 0);
			// The default of -1 makes a marker without the attribute fail rather than pass.
			assertEquals(IMarker.SEVERITY_ERROR, markers[0].getAttribute(IMarker.SEVERITY, -1));
			assertEquals(2, markers[0].getAttribute(IMarker.LINE_NUMBER, -1));

			// mended, the next build clears the marker
			broken.setContents(stream("<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>"), true, false, null); //$NON-NLS-1$
			// An incremental build is enough because the changed file is in the resource delta.
			project.build(IncrementalProjectBuilder.INCREMENTAL_BUILD, null);
			assertEquals(0, broken.findMarkers(IMarker.PROBLEM, true, IResource.DEPTH_ZERO).length);
		} finally {
			project.delete(true, true, null);
		}
	}

	private static ByteArrayInputStream stream(String text) {
		return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
	}
}
