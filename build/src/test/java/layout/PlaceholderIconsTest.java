package layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Transparency;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * The placeholder icons the bundles ship (a blank image in place of each icon the code names) can
 * be seen: each is one opaque colour, so a tool-bar button or menu item that shows one is found.
 */
public class PlaceholderIconsTest
{
	@Test
	public void blankIconsAreOpaque() throws Exception
	{
		List<Path> icons;
		try (Stream<Path> files = Files.walk(Paths.get("")))
		{
			icons = files.filter(p -> p.toString().matches(".*\\.(gif|png)") && !p.startsWith("target") && !p.toString().contains("/target/")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					.collect(Collectors.toList());
		}
		assertTrue(icons.size() > 0);
		for (Path icon : icons)
		{
			BufferedImage image = ImageIO.read(icon.toFile());
			boolean blank = true;
			for (int x = 0; x < image.getWidth() && blank; x++)
			{
				for (int y = 0; y < image.getHeight() && blank; y++)
				{
					blank = image.getRGB(x, y) == image.getRGB(0, 0);
				}
			}
			if (blank)
			{
				assertEquals(icon.toString(), Transparency.OPAQUE, image.getColorModel().getTransparency());
			}
		}
	}
}
