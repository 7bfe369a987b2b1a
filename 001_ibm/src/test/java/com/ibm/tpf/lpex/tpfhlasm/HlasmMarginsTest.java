/*
 * Opens a two-line HLASM file from a z/OS host of this machine in the TPF editor and runs the UI
 * for two seconds. It then sends a synthetic Paint event to the text widget, with a GC drawing
 * into an offscreen image one line high. On the first line, past its text, the pixel at the x
 * position of columns 72, 73 and 81 must be the system grey. Each column where it is not is named
 * in the result string, which must come out empty.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import static org.junit.Assert.assertTrue;

import com.ibm.ftt.lpex.systemz.SystemzLpex;
import com.ibm.tpf.lpex.editor.OpenInTPFEditor;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;

/** An HLASM file shows its margin lines (before columns 72, 73 and 81) as soon as it opens. */
@RunWith(testsupport.InPlatform.class)
public class HlasmMarginsTest
{
	@Test
	public void marginsAreDrawnWhenTheFileOpens() throws Exception
	{
		ISystemRegistry registry = RSECorePlugin.getTheSystemRegistry();
		IHost host = registry.createHost(RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.etools.zos.system"),
				"e1margins", "localhost", "Margins test");
		try
		{
			IRemoteFileSubSystem files = (IRemoteFileSubSystem) host.getSubSystems()[0];
			files.connect(null, false);
			File file = new File(Files.createTempDirectory("tpfmargins").toFile(), "margins.asm");
			Files.writeString(file.toPath(), "MARGINS  CSECT\n         END\n");
			SystemEditableRemoteFile editable = new SystemEditableRemoteFile(files.getRemoteFileObject(file.getAbsolutePath(), null));
			final String[] found = new String[1];
			Display.getDefault().syncExec(() -> {
				SystemzLpex editor = OpenInTPFEditor.open(editable);
				StyledText text = editor.getActiveLpexWindow().textWindow();
				// Two seconds of event dispatch, yielding whenever the queue is empty, let the
				// editor finish opening before painting.
				for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end;)
					if (!Display.getDefault().readAndDispatch())
						Thread.yield();
				// the text painted as the window paints it, into an image wide enough for column 81
				GC measure = new GC(text);
				// The average character width serves as the column width, which holds only for a
				// font where every character has that width.
				int width = (int) Math.round(measure.getFontMetrics().getAverageCharacterWidth());
				measure.dispose();
				int[] columns = { 72, 73, 81 };
				// The image is the left margin plus 90 columns wide, enough to pass column 81, and
				// one line high.
				Image image = new Image(text.getDisplay(), text.getLeftMargin() + 90 * width, text.getLineHeight());
				GC gc = new GC(image);
				gc.setFont(text.getFont());
				Event paint = new Event();
				paint.gc = gc;
				paint.width = image.getBounds().width;
				paint.height = image.getBounds().height;
				// Paint listeners draw into the event's GC as they would in a real paint, over the
				// area given by the width and height.
				text.notifyListeners(SWT.Paint, paint);
				gc.dispose();
				ImageData data = image.getImageData();
				image.dispose();
				RGB gray = text.getDisplay().getSystemColor(SWT.COLOR_GRAY).getRGB();
				// on the first line, past the end of its text
				int y = 1;
				StringBuilder b = new StringBuilder();
				for (int column : columns)
				{
					// Column c starts c-1 character widths right of the left margin, less any
					// horizontal scroll. For example, a width of 8, a margin of 0 and no scroll
					// give x = 568 for column 72.
					int x = text.getLeftMargin() + (column - 1) * width - text.getHorizontalPixel();
					// The pixel is mapped through the palette, so indexed and direct image data
					// compare alike.
					if (!gray.equals(data.palette.getRGB(data.getPixel(x, y))))
						b.append(" no line before column ").append(column);
				}
				found[0] = b.toString();
			});
			assertTrue(found[0], found[0].isEmpty());
		}
		finally
		{
			Display.getDefault().syncExec(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false));
			registry.deleteHost(host);
		}
	}
}
