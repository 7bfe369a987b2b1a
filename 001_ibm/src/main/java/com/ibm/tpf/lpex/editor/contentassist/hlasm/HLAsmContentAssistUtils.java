/*
 * Loads, on first use, the plug-in contributions for the HLASM content assist extension point into
 * one static list that is kept for the session. Each public method loads that list first and then
 * asks each extension, in registry order, whether it applies to the view.
 * hasApplicableSecondaryLanguage reports whether any extension applies, and getProposals collects
 * the proposals of every extension that applies.
 */
package com.ibm.tpf.lpex.editor.contentassist.hlasm;

import com.ibm.lpex.alef.contentassist.ICompletionProposal;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public class HLAsmContentAssistUtils {
	
	/**
	 * Stays null until the first load and is never reloaded after that, so a contribution that
	 * failed to load stays absent.
	 */
	private static List<IHLAsmContentAssistExtension> _extensions;
	
	public static boolean hasApplicableSecondaryLanguage(LpexView lpexView){
		loadContentAssistExtensions();
		
		Iterator<IHLAsmContentAssistExtension> it = _extensions.iterator(); 
		while (it.hasNext()) {
			IHLAsmContentAssistExtension item = it.next(); 
			// Stops at the first extension that applies, so the later ones are not asked.
			if(item.applies(lpexView)){
				return true; 
			}
		}
		
		return false; 
	}
	
	public static List<ICompletionProposal> getProposals(LpexView lpexView){
		loadContentAssistExtensions();
		
		List<ICompletionProposal> results = new ArrayList<ICompletionProposal>();
		Iterator<IHLAsmContentAssistExtension> it = _extensions.iterator(); 
		while (it.hasNext()) {
			IHLAsmContentAssistExtension item = it.next(); 
			if(item.applies(lpexView)){
				List<ICompletionProposal> proposals = item.getProposals(lpexView);
				// An extension that applies but returns null adds nothing; it does not stop the
				// others.
				if(proposals != null)
					results.addAll(proposals); 
			}
		}
		
		return results; 
	}
	
	private static void loadContentAssistExtensions(){
		if (_extensions == null){
			//Load all extensions
			_extensions = new ArrayList<IHLAsmContentAssistExtension>();
	        IExtensionRegistry registry = RegistryFactory.getRegistry();
	        IConfigurationElement[] config = registry
	        		.getConfigurationElementsFor("com.ibm.tpf.lpex.editor.hlasmContentAssistExtension");
	       
	        for (int i = 0; i < config.length; i++) {
	            IConfigurationElement element = config[i];
	            // Only elements with this name are created; one that fails is traced and skipped
	            // so the rest still load.
	            if ("hlasmContentAssistExtension".equals(element.getName())) {  //$NON-NLS-1$
	                try {
	                	_extensions.add((IHLAsmContentAssistExtension)element.createExecutableExtension("class"));
	    			} catch (CoreException e) {
	    				TPFEditorPlugin.writeTrace(TPFEditor.class.getName(), "Exception while loading hlasmPreferencePage extensions: " + e.getMessage(), 225, Thread.currentThread()); //$NON-NLS-1$
	    			}
	            }
	        }
		}
	}
}
