package com.ibm.tpf.lpex.editor.cics.hlasm;

import com.ibm.lpex.hlasm.macroFiles.CicsMacroFile;
import com.ibm.lpex.hlasm.macroFiles.IHLAsmBaseMacroAddition;
import com.ibm.lpex.hlasm.macroFiles.IMacroFile;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.cics.EditorCICSPlugin;
import com.ibm.tpf.lpex.editor.cics.preferences.HLAsmCicsParserPreferences;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Adds the CICS macros of the CICS level chosen on the HLASM preference page to the
 * base HLASM macros (extension point com.ibm.tpf.lpex.editor.hlasmBaseMacroExtension).
 */
public class CICSMacroExtension implements IHLAsmBaseMacroAddition
{
	// The CICS macro file shipped in this bundle
	private static final String MACRO_FILE = "macros/cicsMacros.xml"; //$NON-NLS-1$

	// The CICS levels in the order of the level combo (CicsComposite); the preference holds the index
	private static final int[] LEVELS = { CicsMacroFile.CICS_31, CicsMacroFile.CICS_32,
		CicsMacroFile.CICS_41, CicsMacroFile.CICS_42, CicsMacroFile.CICS_51 };

	private CicsMacroFile _macroFile;

	/**
	 * Loads the CICS macro file once (and again when it changed), set to the CICS level of
	 * the HLASM preference page.
	 */
	public IMacroFile getLoadedMacroMap()
	{
		try
		{
			if (_macroFile == null)
			{
				URL url = EditorCICSPlugin.getDefault().getBundle().getEntry(MACRO_FILE);
				if (url == null) return null;
				_macroFile = new CicsMacroFile(new File(FileLocator.toFileURL(url).getPath()).getAbsolutePath());
			}
			int index = TPFEditorPlugin.getDefault().getPreferenceStore().getInt(HLAsmCicsParserPreferences.HLASM_CICS_VERSION);
			if (index >= 0 && index < LEVELS.length)
			{
				_macroFile.setCicsVerion(LEVELS[index]);
			}
			if (!_macroFile.load(new NullProgressMonitor())) return null;
			return _macroFile;
		}
		catch (Exception e)
		{
			EditorCICSPlugin.logError("unexpected error loading the CICS macros", e); //$NON-NLS-1$
			return null;
		}
	}
}
