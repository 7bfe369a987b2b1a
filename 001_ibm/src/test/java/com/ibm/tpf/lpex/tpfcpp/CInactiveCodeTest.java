/*
 * Writes a C file whose #if compares a macro defined as 2 against 3, so the #if branch is not
 * taken and the #else branch is. It opens the file in the TPF editor from a z/Linux host of this
 * machine and prints the text widget into an image. Pixel colours sampled beside the two branch
 * lines show whether each line carries the inactive code background. The finally block closes the
 * editors and deletes the host.
 */
package com.ibm.tpf.lpex.tpfcpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;
import com.ibm.tpf.lpex.editor.TPFSourceViewerConfiguration;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * A C file of a z/Linux host in the TPF editor: the lines of a conditional branch that the macros
 * of the file do not take are drawn with the inactive code background, the others are not.
 */
@RunWith(testsupport.InPlatform.class)
public class CInactiveCodeTest
{
	@Test
	public void untakenBranchHasTheInactiveBackground() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zlinux.system"),
				"e1inactive", "localhost", "C inactive code test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfinactive").toFile(), "inactive.c");
			Files.writeString(file.toPath(), "#define LEVEL 2\n#if LEVEL > 3\nint high;\n#else\nint low;\n#endif\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final RGB[] background = new RGB[2];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				// Dispatches pending UI events until the queue is empty, so work queued while the
				// editor opened has run before the widget is printed.
				while (Display.getDefault().readAndDispatch())
					;
				StyledText widget = TPFSourceViewerConfiguration.getSourceViewer(editor).getTextWidget();
				Image image = new Image(widget.getDisplay(), widget.getSize().x, widget.getSize().y);
				GC gc = new GC(image);
				// print draws the widget as it is shown into the image's GC.
				widget.print(gc);
				gc.dispose();
				ImageData data = image.getImageData();
				// The image is freed once its pixels are copied; the ImageData stays usable
				// without it.
				image.dispose();
				for (int i = 0; i < 2; i++) // "int high;" (line 3) and "int low;" (line 5), right of their text
					background[i] = data.palette.getRGB(data.getPixel(widget.getSize().x - 30, widget.getLinePixel(2 + 2 * i) + 2));
			});
			// LEVEL 2 > 3 is false, so "int high;" lies in the untaken branch and must have the
			// inactive grey, while "int low;" must not. getLinePixel(2) and getLinePixel(4) are
			// the zero-based rows of those lines. Sampling 2 px below each line's top and 30 px
			// from the widget's right edge keeps the sample off the glyphs.
			assertEquals(new RGB(224, 224, 224), background[0]);
			assertNotEquals(new RGB(224, 224, 224), background[1]);
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
