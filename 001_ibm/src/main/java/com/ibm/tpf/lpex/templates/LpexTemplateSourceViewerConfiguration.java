/*
 * Supplies the content assistant for the template viewer. One template variable processor serves
 * the default content type, and setContextType retargets it, so proposals follow the current
 * template context. Each call to getLpexContentAssistant builds a new TPF assistant with auto
 * activation and an information control creator.
 */
package com.ibm.tpf.lpex.templates;

import com.ibm.lpex.alef.LpexSourceViewerConfiguration;
import com.ibm.lpex.alef.contentassist.ContentAssistant;
import com.ibm.lpex.alef.contentassist.IContentAssistant;
import com.ibm.tpf.lpex.editor.contentassist.hlasm.TPFContentAssistant;

import org.eclipse.jface.text.DefaultInformationControl;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IInformationControl;
import org.eclipse.jface.text.IInformationControlCreator;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.templates.TemplateContextType;
import org.eclipse.swt.widgets.Shell;

public class LpexTemplateSourceViewerConfiguration 
	extends LpexSourceViewerConfiguration
{
	/**
	 * Every assistant built by this configuration shares this single processor, so a context type
	 * set before or after an assistant is created still applies.
	 */
	private final TemplateVariableProcessor fTemplateProcessor= new TemplateVariableProcessor();
	
	/**
	 * Sets the context type for this configuration's template proposal 
	 * processor.
	 * 
	 * @param contextType the new context type
	 */
	public void setContextType(TemplateContextType contextType) {
		fTemplateProcessor.setContextType(contextType);
	}
	
	public IContentAssistant getLpexContentAssistant(ISourceViewer sourceViewer)
	{
	    // A new assistant is built on each call, and all of them are bound to the same processor
	    // for the default content type.
	    ContentAssistant assistant = new TPFContentAssistant();
		assistant.setContentAssistProcessor(this.fTemplateProcessor,  IDocument.DEFAULT_CONTENT_TYPE);
		assistant.setProposalPopupOrientation(10);
		assistant.setContextInformationPopupOrientation(20);
		assistant.enableAutoActivation(true);
		// Auto activation waits 1000 milliseconds before proposals open.
		assistant.setAutoActivationDelay(1000);
		assistant.setInformationControlCreator(getCAInformationControl(sourceViewer));
		return assistant;
	 }
	
	private IInformationControlCreator getCAInformationControl(ISourceViewer sourceViewer) 
    {
        // Each parent shell gets a plain DefaultInformationControl for showing proposal details.
        return new IInformationControlCreator()
        {
            public IInformationControl createInformationControl(Shell parent)
            {
                return new DefaultInformationControl(parent);
            }
        };
    }
}
