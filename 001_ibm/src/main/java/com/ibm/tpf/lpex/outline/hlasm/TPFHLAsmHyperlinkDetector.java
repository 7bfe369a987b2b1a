/*
 * Offers a single hyperlink at the hovered token when the active LPEX view uses the TPF HLAsm
 * parser and the view's hlasmOpen action reports itself available at that location.
 * detectHyperlinks checks the parser, getHyperlinks checks the action and builds an
 * HLAsmHyperlink, and opening the link runs that same hlasmOpen action on the view. The link's
 * region is shifted back from the hover offset to where the token starts, so it covers the whole
 * token.
 */
package com.ibm.tpf.lpex.outline.hlasm;

import com.ibm.lpex.alef.LpexSourceViewer;
import com.ibm.lpex.core.LpexAction;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmOpenAction;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.Region;
import org.eclipse.jface.text.hyperlink.AbstractHyperlinkDetector;
import org.eclipse.jface.text.hyperlink.IHyperlink;

public class TPFHLAsmHyperlinkDetector extends AbstractHyperlinkDetector
{    
    /**
     * Keeps the view and location it was made for; its text is the parser's token at that
     * location, with end quotes removed, colon-separated parts trimmed on SQL lines and a
     * preceding & or . added.
     */
    class HLAsmHyperlink implements IHyperlink
    {
        private LpexView _view = null;
        private LpexDocumentLocation _location = null;
        private IRegion _region = null;
        
        public HLAsmHyperlink(LpexView view, LpexDocumentLocation location, IRegion region)
        {
            _view = view;
            _location = location;
            
            // update region to actual
            String text = _view.elementText(_location.element);
            // _view and _location must already be assigned here, because getHyperlinkText reads
            // both.
            if (text != null && _location != null)
            {
                String token = getHyperlinkText();
                if (token != null)
                {
                    int start = text.lastIndexOf(token, _location.position - 1);
                    if (start > -1)
                    {   
                        // Example: with position 10 and the token FIELD found at index 7 of the
                        // line text, offset is (10 - 7) - 1 = 2, so the region starts 2 characters
                        // before the hovered offset and spans 5.
                        int offset = (_location.position - start) - 1; 
                        _region = new Region(region.getOffset() - offset, token.length());
                    }
                }
            }
            
            // if not set then just use calculated region
            if (_region == null)
            {
                _region = region;
            }
        }
        
        public IRegion getHyperlinkRegion() 
        {
            return _region;
        }

        public String getHyperlinkText() 
        {
            // The cast holds because HLAsmHyperlink is only created through detectHyperlinks,
            // which requires a TPFHLAsmParserExtended parser on this view.
            TPFHLAsmParserExtended parser = 
                (TPFHLAsmParserExtended) _view.parser();

            String token = parser.getToken(_location);                
            if (token != null)
            {
                // Quotes at either end are dropped before the token is looked up in the line text.
                if (token.startsWith("'"))
                    token = token.substring(1);
                if (token.endsWith("'"))
                    token = token.substring(0, token.length() - 1);

                String text = _view.elementText(_location.element);            
                if (text != null)
                {
                    int position = text.lastIndexOf(token, _location.position - 1);
                    // The token must start after index 0 of the line text, which keeps
                    // charAt(position - 1) below in range; a token at index 0 or not found is
                    // returned unchanged.
                    if (position > 0)
                    {
                        // if SQL try and strip out SQL extensions
                        long sqlClass = _view.classMask("sql");
                        boolean sql = (_view.elementClasses(_location.element) & sqlClass) > 0;
                        if (sql)
                        {
                            // Keeps only the colon-separated part under the cursor: for token
                            // A:B:C with the cursor on B, the last colon before it is at 1, giving
                            // B:C, and cutting at the next colon leaves B.
                            int index = token.lastIndexOf(':', (_location.position - position) - 1);
                            if (index > -1)
                            {
                                token = token.substring(index + 1);
                                index = token.indexOf(':');
                                if (index > -1)
                                {
                                    token = token.substring(0, index);
                                }
                            }
                        }

                        // preceding text that indicates a symbol
                        char c = text.charAt(position - 1);
                        // A preceding & or . becomes part of the token.
                        if (c == '&' || c == '.')
                        {
                            token = c + token;
                        }
                    }
                }
            }
            
            return token;
        }

        public String getTypeLabel() 
        {
            // No type label is offered for this link.
            return null;
        }
        
        /**
         * Runs the view's hlasmOpen action when it exists, then redraws the view in either case.
         */
        public void open() 
        {
            LpexAction action = _view.action("hlasmOpen");
            if (action != null)
            {
                action.doAction(_view);
            }
            
            _view.doDefaultCommand("screenShow view");
        }
    }
    
	/**
	 * Returns null, meaning no links, unless the viewer is an LPEX source viewer whose active view
	 * has the TPF HLAsm parser.
	 */
	public IHyperlink[] detectHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks) 
    {
        if (textViewer instanceof LpexSourceViewer)
        {
            LpexSourceViewer lpvsv = (LpexSourceViewer) textViewer;
            LpexParser parser = lpvsv.getActiveLpexView().parser();
            if (parser instanceof TPFHLAsmParserExtended)            
                return getHyperlinks(textViewer, region, canShowMultipleHyperlinks);                
        }
        
        return null;
	}
	
    private IHyperlink[] getHyperlinks(ITextViewer textViewer, IRegion region, boolean canShowMultipleHyperlinks)
    {
        List<IHyperlink> all = null;
        
        LpexSourceViewer lpvsv = (LpexSourceViewer) textViewer;
        LpexView view = lpvsv.getActiveLpexView();
        if (view != null)
        {
            LpexAction action = view.action("hlasmOpen");
            if (action != null)
            {
                // The region's offset is mapped to an LPEX element and position, which becomes the
                // link's location.
                LpexDocumentLocation location = lpvsv.getLpexDocumentLocation(region.getOffset());
                
                // The cast requires hlasmOpen to be an HlasmOpenAction; its available check
                // decides whether any link is offered.
                if (((HlasmOpenAction) action).available(view, location))
                {
                    all = new ArrayList<IHyperlink>();
                    all.add(new HLAsmHyperlink(view, location, region));
                }
            }
        }
        
        // A missing view, a missing action or an unavailable action gives null rather than an
        // empty array.
        if (all == null)
            return null;
        else        
            return all.toArray(new IHyperlink[all.size()]);    
    }
}
