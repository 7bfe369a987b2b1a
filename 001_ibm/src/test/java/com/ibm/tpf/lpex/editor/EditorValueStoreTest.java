package com.ibm.tpf.lpex.editor;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Editor values stored in the plug-in's TPFLPEXEditor.properties: a file that is there but cannot
 * be read is not saved over when a value is stored.
 */
@RunWith(testsupport.InPlatform.class)
public class EditorValueStoreTest
{
	@Test
	public void unreadableFileIsNotSavedOver() throws Exception
	{
		Path file = TPFEditorPlugin.getDefault().getStateLocation().append("TPFLPEXEditor.properties").toFile().toPath();
		byte[] saved = Files.exists(file) ? Files.readAllBytes(file) : null;
		Field store = EditorValueStore.class.getDeclaredField("p_store");
		store.setAccessible(true);
		try
		{
			// a malformed unicode escape makes the load fail
			String text = "other=kept\nbroken=\\u00zz\n";
			Files.writeString(file, text);
			store.set(null, null);
			EditorValueStore.getProperty("other");
			EditorValueStore.setProperty("lineBreak", "unix");
			assertEquals(text, Files.readString(file));
		}
		finally
		{
			store.set(null, null);
			if (saved != null)
				Files.write(file, saved);
			else
				Files.deleteIfExists(file);
		}
	}
}
