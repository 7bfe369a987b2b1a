/*
 * Tests ImportManager.mergePreferences on properties files in a temporary folder. The pushed file
 * sits at the folder root, and the client's copy of the same file name sits in the client
 * subfolder. For the COBOL LPEX preference file, pushed values win, client-only keys are kept, and
 * the custom templates value, held as template XML, is merged by template name. Any other file
 * comes back with only its pushed keys.
 */
package com.ibm.ftt.configurations.eclipse.preferences;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Properties;

import org.eclipse.jface.text.templates.Template;
import org.eclipse.jface.text.templates.persistence.TemplatePersistenceData;
import org.eclipse.jface.text.templates.persistence.TemplateReaderWriter;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

@SuppressWarnings("deprecation")
public class ImportManagerMergeTest {

	private static final String TEMPLATES = ImportManager.COBOL_CUSTOM_TEMPLATES_KEY;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Takes name and pattern pairs, such as move and MOVE A TO B, and saves them as enabled cobol
	 * templates in the XML form the templates preference holds. The integer division ignores an
	 * odd trailing argument.
	 */
	private static String templates(String... namesAndPatterns) throws Exception {
		TemplatePersistenceData[] data = new TemplatePersistenceData[namesAndPatterns.length / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = new TemplatePersistenceData(new Template(namesAndPatterns[2 * i], "", "cobol",
					namesAndPatterns[2 * i + 1], true), true);
		}
		StringWriter writer = new StringWriter();
		new TemplateReaderWriter().save(data, writer);
		return writer.toString();
	}

	/**
	 * Creates the parent folders, so the client subfolder need not exist beforehand; the arguments
	 * alternate key and value.
	 */
	private static void write(File file, String... keysAndValues) throws Exception {
		Properties properties = new Properties();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			properties.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			properties.store(out, null);
		}
	}

	@Test
	public void pushedLpexPreferencesWinAndKeepTheClientsOtherSettingsAndTemplates() throws Exception {
		File pushed = new File(folder.getRoot(), ImportManager.COBOL_LPEX_PLUGIN_PREFS_FILE);
		// Pushed holds tabs 8 and templates move and perform; the client holds tabs 4, font
		// courier and templates move and add. The merge should give tabs 8, keep font, and give
		// three templates, with move taking the pushed pattern.
		write(pushed, "tabs", "8", TEMPLATES, templates("move", "MOVE A TO B", "perform", "PERFORM P"));
		write(new File(new File(folder.getRoot(), "client"), pushed.getName()), "tabs", "4", "font", "courier",
				TEMPLATES, templates("move", "MOVE X TO Y", "add", "ADD 1 TO N"));

		HashMap<String, PreferenceChangedElement> merged = new ImportManager()
				.mergePreferences(new EclipsePreferencesReader().loadPreferences(pushed.getPath()), pushed);

		assertEquals("8", merged.get("tabs").getPreferenceValue());
		assertEquals("courier", merged.get("font").getPreferenceValue());
		TemplatePersistenceData[] result = new TemplateReaderWriter()
				.read(new StringReader(merged.get(TEMPLATES).getPreferenceValue()));
		assertEquals(3, result.length);
		// In both template tests the expected order is alphabetical by name: add, move, perform
		// here.
		assertEquals("add", result[0].getTemplate().getName());
		assertEquals("move", result[1].getTemplate().getName());
		assertEquals("MOVE A TO B", result[1].getTemplate().getPattern());
		assertEquals("perform", result[2].getTemplate().getName());
	}

	@Test
	public void aPushedTemplateReplacesTheLocalOneWhenAnotherNameStartsWithItsName() throws Exception {
		File pushed = new File(folder.getRoot(), ImportManager.COBOL_LPEX_PLUGIN_PREFS_FILE);
		// The client's move-x starts with the pushed name move, yet the pushed move replaces only
		// the client's move, and move-x stays a separate template.
		write(pushed, TEMPLATES, templates("move", "MOVE A TO B"));
		write(new File(new File(folder.getRoot(), "client"), pushed.getName()),
				TEMPLATES, templates("move", "MOVE X TO Y", "move-x", "MOVE X TO Z"));

		HashMap<String, PreferenceChangedElement> merged = new ImportManager()
				.mergePreferences(new EclipsePreferencesReader().loadPreferences(pushed.getPath()), pushed);

		TemplatePersistenceData[] result = new TemplateReaderWriter()
				.read(new StringReader(merged.get(TEMPLATES).getPreferenceValue()));
		assertEquals(2, result.length);
		assertEquals("MOVE A TO B", result[0].getTemplate().getPattern());
		assertEquals("move-x", result[1].getTemplate().getName());
	}

	@Test
	public void otherPreferenceFilesAreNotMerged() throws Exception {
		File pushed = new File(folder.getRoot(), "org.eclipse.ui.pref");
		write(pushed, "tabs", "8");
		write(new File(new File(folder.getRoot(), "client"), pushed.getName()), "font", "courier");

		HashMap<String, PreferenceChangedElement> merged = new ImportManager()
				.mergePreferences(new EclipsePreferencesReader().loadPreferences(pushed.getPath()), pushed);

		// Only the pushed key tabs comes back; the client's font is not added because this is not
		// the LPEX preference file.
		assertEquals(1, merged.size());
	}
}
