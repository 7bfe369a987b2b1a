package com.ibm.tpf.lpex.cics;

import com.ibm.lpex.cics.CicsLexerClasses;
import com.ibm.lpex.core.LpexCharStream;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public class CicsUtils {

	/**
	 * find the executable extension of the cicsLexer extension point.
	 * Only the first contributed lexer is used; any others are logged and ignored.
	 * @param stream
	 * @param language
	 * @param styles
	 * @param cls
	 * @param file
	 * @param cicsLevel
	 * @return ICicsLexer if found, null otherwise
	 */
	public static ICicsLexer getCICSLexer(LpexCharStream stream,
			String language, String styles, CicsLexerClasses cls, IFile file, int cicsLevel) {
		IExtensionRegistry reg = RegistryFactory.getRegistry();
		final String extension = "com.ibm.tpf.lpex.editor.cicsLexer"; //$NON-NLS-1$
		
		IConfigurationElement[] members= reg.getConfigurationElementsFor(extension);
		for (int i= 0; i < members.length; i++) {
			// Only the first contribution is ever tried. If creating it fails, the loop continues,
			// but every later entry just logs a warning, so the method then returns null.
			if (i <= 0) {
				try {
					Object obj = members[i].createExecutableExtension("class"); //$NON-NLS-1$
					// A contribution that does not implement ICicsLexer throws ClassCastException
					// here, which the catch below logs like any other creation failure.
					ICicsLexer lexer = (ICicsLexer) obj;
					lexer.setStream(stream);
					lexer.setSytleChars(styles);
					lexer.setLanguage(language);
					lexer.setClasses(cls);
					lexer.setLevel(cicsLevel);
					return lexer;
				} catch (Exception e) {
					TPFEditorPlugin.logError("Unexpected error parsing extension point cicsLexer", e);
					continue;
				}
			} else {
				TPFEditorPlugin.logWarning("Multiple CICS lexers found. " + members[i].getName() + " id:" + members[i].getAttribute("id") + " ignored");
			}
		}
		// Reached when no cicsLexer extension is contributed or the first one could not be
		// created.
		return null;
	}
}
