package com.ibm.lpex.hlasm.model;

import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;

/**
 * This class contains a set of utility methods to extend the HLASM model.
 */
public class ModelUtils {

	/**
	 * Stays null until first use; loadConfigurations then fills it once and never reloads it.
	 */
	private ArrayList<IHLAsmModelExtension> _configurations;	

	/**
	 * Adds the categories of all model extensions to a list.
	 * 
	 * @param result
	 *            the list that receives the CategoryList objects added by
	 *            the extenders
	 */
	public void addExternalCategories(List<IHLAsmItem> result) {
		loadConfigurations();
		for (IHLAsmModelExtension cfg : _configurations) {
			List<CategoryList> entries = cfg.getCategories();
			// Extensions that return null or an empty list contribute nothing.
			if (entries != null && entries.size() > 0) {
				result.addAll(entries);
			}
		}
	}

	/**
	 * Loads the assembler model extensions into memory.
	 */
	private void loadConfigurations() {
		// Extensions load lazily and only once per instance; every public method calls this first,
		// so they never see a null list.
		if (_configurations == null) {
			_configurations = new ArrayList<IHLAsmModelExtension>();
			IConfigurationElement[] configElements = RegistryFactory.getRegistry()
					.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmModelExtension");
			for (int i = 0; i < configElements.length; i++) {
				// Only elements named hlasmModelExtension are instantiated; other element kinds
				// under the extension point are skipped.
				if ("hlasmModelExtension".equals(configElements[i].getName())) { //$NON-NLS-1$
					try {
						_configurations
								.add((IHLAsmModelExtension) configElements[i]
										.createExecutableExtension("class")); //$NON-NLS-1$
					} catch (CoreException e) {
						// A failing extension is traced and skipped, so the remaining extensions
						// still load and the list stays usable.
						TPFEditorPlugin
								.writeTrace(
										TPFEditor.class.getName(),
										"Exception while loading hlasmPreferencePage extensions: " + e.getMessage(), 225, Thread.currentThread()); //$NON-NLS-1$
					}
				}
			}
		}
	}

	/**
	 * Returns the model object for a name from the first extension that
	 * applies to the given language.
	 * 
	 * @param instructionName
	 *            the name to look up
	 * @param languageId
	 *            the language id
	 * @return the model object, or null if no extension applies
	 */
	public IHLAsmItem getModelObject(String instructionName, String languageId) {
		loadConfigurations();
		// Extensions that do not apply to the language are skipped. The first applicable one
		// decides, even if it returns null; later extensions are not asked.
		for (Iterator iterator = _configurations.iterator();;) {
			IHLAsmModelExtension cfg;
			do {
				if (!iterator.hasNext()) {
					return null;
				}

				cfg = (IHLAsmModelExtension) iterator.next();
			} while (!cfg.isApplicableLanguage(languageId));

			return cfg.getModelObject(instructionName);
		}
	}

	/**
	 * Resets the model for all registered extensions.
	 */
	public void resetModel() {
		loadConfigurations();

		for (IHLAsmModelExtension cfg : _configurations) {
			cfg.resetModel();
		}
	}

	/**
	 * Updates the model for all registered extensions.
	 * 
	 * @param updated
	 *            the list containing updated model objects
	 * 
	 */
	public void updateModel(Vector<IHLAsmItem> updated) {
		loadConfigurations();
		for (IHLAsmModelExtension cfg : _configurations) {
			cfg.updateModel(updated);
		}
	}

}
