/*
 * Drives the command text viewer's coloring and its clickable variable help from a collection of
 * substitution engines and a variable type, both given at construction. Only engines that also
 * implement the help extension take part. They supply highlighting rules to the reconciler, find
 * the variable word at a hovered offset, and map variables to help resources. The viewer asks for
 * the presentation reconciler and the hyperlink detectors. The nested detector creates a link that
 * remembers the engine which found the word, so opening that link consults the same engine's type
 * and help maps.
 */
package com.ibm.tpf.menumanager.propertypages.simpleaction.commandui;

import com.ibm.tpf.connectionmgr.core.ISubstitutionEngine;
import com.ibm.tpf.connectionmgr.core.ISubstitutionEngineHelpExtension;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.hyperlink.IHyperlink;
import org.eclipse.jface.text.hyperlink.IHyperlinkDetector;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.ui.PlatformUI;

public class CommandSourceViewerConfiguration extends SourceViewerConfiguration
{

    /**
     * Elements are cast to ISubstitutionEngine wherever they are read, so the collection must hold
     * only engines.
     */
    private Collection engines;
    /**
     * The same variable type is passed when asking for highlighting rules and when selecting a
     * word, so coloring and links follow one type.
     */
    private int varType;
    
    public CommandSourceViewerConfiguration(Collection engines, int varType)
    {
        this.engines = engines;
        this.varType = varType;
    }
    
    public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer)
    {
        PresentationReconciler reconciler = new PresentationReconciler();

        RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();
        
        // Rules from all extension engines are merged in collection order into one list. The
        // scanner tries predicate rules in that order, so an earlier engine's rule wins where two
        // could match at the same position.
        Vector<IPredicateRule> rules = new Vector<IPredicateRule>();
        
        Iterator iter = engines.iterator();
        while(iter.hasNext())
        {
            ISubstitutionEngine engine = (ISubstitutionEngine) iter.next();
            
            if (engine instanceof ISubstitutionEngineHelpExtension)
            {
                IPredicateRule[] r = ((ISubstitutionEngineHelpExtension)engine)
                                        .getHighlightingRules(varType);
                rules.addAll(Arrays.asList(r));
            }
        }
        
        scanner.setPredicateRules(
                        rules.toArray(new IPredicateRule[rules.size()]));
        
        // One damager-repairer over the combined scanner covers the whole default content type, so
        // all of the text is colored by these merged rules.
        DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
        reconciler.setDamager(dr, IDocument.DEFAULT_CONTENT_TYPE);
        reconciler.setRepairer(dr, IDocument.DEFAULT_CONTENT_TYPE);

        // Uses the partitioning the base configuration reports for this viewer, so damage and
        // repair follow the same partitioning as the rest of the configuration.
        reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));

        return reconciler;
    }
    
    /**
     * @see org.eclipse.jface.text.source.SourceViewerConfiguration#getHyperlinkDetectors(org.eclipse.jface.text.source.ISourceViewer)
     */
    public IHyperlinkDetector[] getHyperlinkDetectors(ISourceViewer sourceViewer) {
        // A null viewer gets null instead of a detector array.
        if (sourceViewer == null) {
            return null;
        }
        return new IHyperlinkDetector[] { new VariableHyperlinkDetector() };
    }

    /**
     * Asks each extension engine, in collection order, to find a variable word at the start offset
     * of the hovered region. It returns a single link for the first engine that finds one. With no
     * match, or if any call throws, it returns null, which the viewer treats as no hyperlink.
     */
    private class VariableHyperlinkDetector implements IHyperlinkDetector
    {
            
        public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region,
                                             boolean canShowMultipleHyperlinks)
        {
            try
            {
                Iterator iter = engines.iterator();
                while(iter.hasNext())
                {
                    ISubstitutionEngine engine = (ISubstitutionEngine)iter.next();
                    
                    if (engine instanceof ISubstitutionEngineHelpExtension)
                    {
                            // a substitution engine implementing the extension wants
                            // to provide help.
                            
                            ISubstitutionEngineHelpExtension extEngine 
                                = (ISubstitutionEngineHelpExtension)engine;
                            
                            // Only the region's offset is passed; its length is ignored, and the
                            // engine decides where the word starts and ends.
                            IRegion reg = extEngine.selectWord(textViewer,
                                                               region.getOffset(),
                                                               varType);
                            
                            if (reg != null)
                            {
                                return new IHyperlink[] {new VariableHyperlink(
                                      textViewer, reg, engine)};
                            }
                    }
                }
            }
            catch (Exception e)
            {
            }
            
            return null;
        }
        
        /**
         * Link over the region the engine selected; its text and type label are null, so it gives
         * no custom text.
         */
        private class VariableHyperlink implements IHyperlink
        {

            private IRegion region;
            private ITextViewer viewer;
            private ISubstitutionEngine engine;
            
            public VariableHyperlink(ITextViewer viewer, IRegion region, ISubstitutionEngine engine)
            {
                this.region = region;
                this.viewer = viewer;
                this.engine = engine;
            }
            
            public IRegion getHyperlinkRegion()
            {
                return region;
            }

            public String getHyperlinkText()
            {
                return null;
            }

            public String getTypeLabel()
            {
                return null;
            }

            /**
             * Reads the linked text and compares it with each of the engine's variable names after
             * dropping any parameter list. For example, the key FILE(n) becomes FILE and matches
             * the text FILE, and the help mapping is then looked up with the full key FILE(n). If
             * the region no longer fits the document, the read throws and nothing is shown.
             */
            public void open()
            {
                try
                {
                    String variable = viewer.getDocument().get(
                                        region.getOffset(), 
                                        region.getLength());
                    
                    Iterator varListIter = engine.getTypeMap().keySet().iterator();
                    while (varListIter.hasNext())
                    {
                        String var = (String) varListIter.next();
                        
                        int paramIndex = var.indexOf("(");
                        String strippedVar = var;
                        if (paramIndex != -1)
                        {
                            strippedVar = var.substring(0, paramIndex);
                        }
                        
                        if (strippedVar.equals(variable))
                        {
                            // The cast holds because the detector creates links only for engines
                            // that implement the help extension.
                            String helpLocation =
                                ((ISubstitutionEngineHelpExtension)engine).getHelpMapping().get(var);
                            
                            // A matching key with no help entry is skipped and the search goes on;
                            // the first match that has an entry opens its help and ends the
                            // search.
                            if (helpLocation != null)
                            {
                             
                                // lookup the help id that matches variable
                                PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(helpLocation);
                             
                                return;
                            }
                        }
                    }
                }
                catch (BadLocationException e)
                {
                }
                
            }
        }    
    }
}
