package com.ibm.tpf.lpex.editor.syntax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.alef.contentassist.CompletionProposal;
import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.syntaxerrors.MissingDependentOperandSyntaxError;
import com.ibm.tpf.lpex.editor.QuickFixCompletionProcessor;
import com.ibm.tpf.lpex.editor.QuickFixCompletionProposal;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A statement in error gets a syntax error marker, and its quick fix, applied, mends the line.
 * A quick fix proposal, applied with or without a marker, gives back the editor's settings. An
 * error's message names its operands in the wording that fits their number.
 */
@RunWith(testsupport.InPlatform.class)
public class HlasmSyntaxQuickFixTest
{
	@Test
	public void missingOperandIsMarkedAndFixed() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1syntax", "localhost", "HLASM syntax test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfsyntax").toFile(), "fix.asm");
			Files.writeString(file.toPath(), "FIX      CSECT\n         LAX   R1,R3\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final SystemzLpex[] editor = new SystemzLpex[1];
			Display.getDefault().syncExec(() -> {
				editable.open(Display.getDefault().getActiveShell());
				editor[0] = (SystemzLpex) editable.getEditorPart();
			});
			IFile local = editable.getLocalResource();
			IMarker marker = null;
			// Polls up to 100 times, 100 ms apart, for a marker of exactly the TPF syntax error
			// type; the false flag excludes its subtypes.
			for (int i = 0; i < 100 && marker == null; i++)
			{
				Display.getDefault().syncExec(() -> {});
				for (IMarker m : local.findMarkers("com.ibm.tpf.lpex.editor.syntax.error", false, IResource.DEPTH_ZERO))
					// the missing operand's marker: until the macro files are read, LAX is an unknown instruction
					if (m.getAttribute(IMarker.LINE_NUMBER, 0) == 2 && !m.getAttribute(IMarker.MESSAGE, "").startsWith("Unknown instruction"))
						marker = m;
				if (marker == null)
					Thread.sleep(100);
			}
			assertNotNull("no syntax error marker on LAX R1,R3", marker);

			final IMarker lineMarker = marker;
			final String[] fixed = new String[3];
			Display.getDefault().syncExec(() -> {
				// The resolution comes from the marker and the active view, and the viewer from
				// the TPF source viewer configuration; both feed the proposal list.
				SyntaxErrorResolution resolution = SyntaxErrorUtilities.getResolutionForMarker(lineMarker, editor[0].getActiveLpexView());
				LpexTextViewer viewer = (LpexTextViewer) TPFSourceViewerConfiguration.getSourceViewer(editor[0]);
				ICompletionProposal[] proposals = QuickFixCompletionProcessor.getCompletionsForQuickFix(viewer, resolution, lineMarker);
				// With no proposals the label reads no proposal and nothing is applied, so the
				// later assertion fails showing that text.
				fixed[0] = proposals.length == 0 ? "no proposal" : proposals[0].getDisplayString();
				if (proposals.length > 0)
					proposals[0].apply(viewer);
				// Element 2 of the LPEX view is the LAX line, read right after the fix is applied.
				fixed[1] = editor[0].getActiveLpexView().elementText(2);
				// a proposal made with no marker
				LpexView view = editor[0].getActiveLpexView();
				// Known settings are put on the view first, so the assertion can show that
				// applying a marker-less proposal leaves them reading on and fields 1 71.
				view.doDefaultCommand("set autoCheck on");
				view.doDefaultCommand("set fields 1 71");
				// A proposal with an empty string and all zeros, wrapped with a null marker.
				new QuickFixCompletionProposal(new CompletionProposal("", 0, 0, 0), null).apply(viewer);
				fixed[2] = view.query("autoCheck") + ", fields " + view.query("fields");
			});
			// the storage operand keeps its parentheses, and is the one the fix's label names
			assertTrue(fixed[0] + " gave " + fixed[1], fixed[0].endsWith("D3(B3)") && fixed[1].matches("\\s+LAX\\s+R1,R3,D3\\(B3\\)\\s*"));
			assertEquals("on, fields 1 71", fixed[2]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}

	@Test
	public void oneMissingDependentOperandIsNamedAlone()
	{
		IParameter op = new InstructionParameter("OP", "", true, false, 1, false);
		IParameter dep = new InstructionParameter("DEP", "", true, false, 1, false);
		MissingDependentOperandSyntaxError error = new MissingDependentOperandSyntaxError(op, List.of(dep), null);
		// With one dependent operand the message names it alone, as Operand <op> requires operand
		// <dep>, using each parameter's toString.
		assertEquals("Operand " + op + " requires operand " + dep, error.getMessage());
	}
}
