/*
 * Offers quick fixes for an HLASM jump to a label that does not exist. There is one proposal per
 * label known to the extended TPF parser, in sorted order, each replacing the missing label,
 * followed by a proposal that turns jump label checking off. The public constructor links these
 * into a chain through setNextResolution, with the constructing instance holding the first label.
 * Each proposal finds the label by the first 'x' in the line's style string and caches that
 * location. getAdditionalInfo then uses it to build an HTML preview of the whole continued
 * statement, with the replacement in bold.
 */
package com.ibm.tpf.lpex.editor.syntax.hlasm;

import com.ibm.lpex.alef.LpexTextViewer;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.syntaxerrors.HLAsmSyntaxError;
import com.ibm.lpex.hlasm.syntaxerrors.MissingJumpLabelSyntaxError;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.syntax.ISyntaxErrorOverrideCompletionProposal;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Class which contains logic for resolving @MissingJumpLabelSyntaxError
 * 
 * 
 */
public class MissingJumpLabelResolution extends HLAsmSyntaxErrorResolution
{

    /**
     * Overrides the error, so that when it runs it turns off jump label syntax checking
     */
    private class DisableSyntaxJumpLabelSyntaxCheckingResolution extends MissingJumpLabelResolution
        implements ISyntaxErrorOverrideCompletionProposal
    {

        /**
         * Preference value saved by apply so that undo can restore it; it holds the real setting
         * only after apply has run.
         */
        private boolean oldValue = false;

        public DisableSyntaxJumpLabelSyntaxCheckingResolution(
                LpexView view, MissingJumpLabelSyntaxError error)
        {
            // Passing false stops this proposal from building its own chain, and with _label left
            // null it reports the disable name and image.
            super(view, error, false);
        }

        @Override
        public void apply(LpexTextViewer textViewer)
        {
            IPreferenceStore prefs = TPFEditorPlugin.getDefault().getPreferenceStore();
            // The current setting is read before it is cleared, so undo restores the user's own
            // choice rather than forcing checking back on.
            oldValue = prefs.getBoolean("TPFHLAsmParserExtended.jumpSyntax");
            prefs.setValue("TPFHLAsmParserExtended.jumpSyntax", false);
        }

        @Override
        public void undo()
        {
            IPreferenceStore prefs = TPFEditorPlugin.getDefault().getPreferenceStore();
            prefs.setValue("TPFHLAsmParserExtended.jumpSyntax", oldValue);
        }
    }

    private int _element; // element in the doc at which this is located
    private String _label = null; // label value
    /**
     * 1-based insertion point of the missing label, computed on first use by
     * getLocationForInsertion and reused afterwards.
     */
    private LpexDocumentLocation _location;

    /**
     * Private constructor to build up the list
     */
    private MissingJumpLabelResolution(
            LpexView view, int theElement,
            String theLabel, MissingJumpLabelSyntaxError error)
    {
        // Used only for the second and later labels of a chain; it takes the element already
        // computed by the head, so the labels are not fetched again.
        super(view, error);
        this._element = theElement;
        this._label = theLabel;
    }

    /**
     * Public constructor to build up the list
     */
    public MissingJumpLabelResolution(
            LpexView view, MissingJumpLabelSyntaxError error)
    {
        this(view, error, true);
    }

    public MissingJumpLabelResolution(
            LpexView view, HLAsmSyntaxError error)
    {
        // Leaves _label and _element unset and builds no chain, so this proposal reports the
        // disable name and image and has no replacement text.
        super(view, error);
    }

    private MissingJumpLabelResolution(
            LpexView view, MissingJumpLabelSyntaxError error, boolean genAll) {

        super(view, error);

        // The list is empty when the view's parser is not the extended TPF parser; sorting gives
        // the proposals alphabetical order.
        List<String> labels = getLabels();
        Collections.sort(labels);

        _element = view.elementOfLine(error.getLineNum());

        // For example, labels B, A, C sort to A, B, C: this instance takes A, new proposals for B
        // and C follow it, and the disable proposal ends the chain. With no labels, this instance
        // keeps a null label and only the disable proposal is appended.
        if (genAll) {
            HLAsmSyntaxErrorResolution next = this;
            if (labels != null)
            {
                for (int i = 0; i < labels.size(); i++)
                {
                    if (i == 0)
                    {
                        this._label = labels.get(i);
                    }
                    else
                    {
                        MissingJumpLabelResolution miss = new MissingJumpLabelResolution(
                                view, this._element, labels.get(i), error);
                        // next always points at the tail, so each proposal is appended in sorted
                        // order.
                        next.setNextResolution(miss);
                        next = miss;
                    }
                }
            }

            next.setNextResolution(new DisableSyntaxJumpLabelSyntaxCheckingResolution(view, error));
        }
    }

    private List<String> getLabels() {
        List<String> out = new ArrayList<String>();
        LpexParser parser = _view.parser();
        if (parser instanceof TPFHLAsmParserExtended) {
            TPFHLAsmParserExtended p = (TPFHLAsmParserExtended) parser;
            out = p.getLabels();
        }

        return out;
    }

    @Override
    public String getAdditionalInfo() {
        if (_label == null) {
            return null;
        }

        // Ensures _location is set before it is read below.
        getLocationForInsertion();
        StringBuilder out = new StringBuilder();
        out.append("<pre>...\n");
        LpexDocumentLocation loc = new LpexDocumentLocation(_location.element, _location.position);
        TPFHLAsmParserExtended parser = (TPFHLAsmParserExtended) _view.parser();
        // Steps back to the first line of a continued statement so that the preview starts at its
        // beginning.
        while (parser.isContinuedElement(loc.element - 1) && loc.element > 1) {
            loc.element--;
        }

        String lineText;
        String replacement;
        do {
            lineText = _view.elementText(loc.element);
            if (loc.element == _location.element) {
                // position is 1-based, so its first position - 1 characters are the text before
                // the label; for position 5 this keeps columns 1 to 4.
                out.append(lineText.substring(0, _location.position - 1));
                out.append("</pre><b>");
                replacement = this.getReplacementText();
                // A leading ampersand is escaped so that the HTML preview shows it literally
                // instead of starting an entity.
                if (replacement.startsWith("&") && replacement.length() > 1) {
                    replacement = "&amp;" + replacement.substring(1);
                }
                out.append(replacement);
                out.append("</b><pre>");
            } else {
                out.append(lineText);
            }
            // Skips elements for which the view's show method returns true, so that only document
            // lines are previewed; the outer loop then continues while the new element is a
            // continuation.
            do {
                ++loc.element;
            } while (loc.element <= _view.elements() && _view.show(loc.element));
            out.append('\n');
        } while (parser.isContinuedElement(loc.element));

        out.append("...</pre>");

        return out.toString();
    }

    @Override
    public int getErrorEndChar(IMarker theMarker) {
        return 0;
    }

    /**
     * The marker is sized by the missing label's length, not by the replacement's length, with
     * start and end reported as zero.
     */
    @Override
    public int getErrorLength(IMarker theMarker, IDocument document) {
        return ((MissingJumpLabelSyntaxError) _error).getLabel().length();
    }

    @Override
    public int getErrorStartChar(IMarker theMarker) {
        return 0;
    }

    @Override
    public Image getImage() {
        if (_label != null) {
            return getImage(HLAsmSyntaxErrorResolution.CONVERT_KEY);
        } else {
            return getImage(HLAsmSyntaxErrorResolution.DISABLE_IMAGE_KEY);
        }
    }

    @Override
    public LpexDocumentLocation getLocationForInsertion()
    {
        // Computed once per proposal; later calls return the cached location without scanning the
        // line again.
        if (_location == null) {
            int element = this._view.elementOfLine(_error.getLineNum());
            String style = _view.elementStyle(element);
            // The scan has no upper bound, so it relies on the style string containing an 'x'.
            int pos = 0;

            // advance to the first character styled as the jump label
            while (style.charAt(pos) != 'x') {
                ++pos;
            }

            // Converts the 0-based index to a 1-based position: a style beginning "aaaax" gives
            // index 4 and position 5.
            ++pos;
            _location = new LpexDocumentLocation(element, pos);
        }
        return _location;
    }

    @Override
    public String getQuickFixName(IMarker theMarker, IDocument document)
    {
        if (_label == null) {
            return HLAsmSyntaxResources.HLASM_DISABLE_JUMP;
        } else {
            // The message is filled with the missing label and the label that will replace it.
            return NLS.bind(
                    HLAsmSyntaxResources.HLASM_REPLACE_LABEL, ((MissingJumpLabelSyntaxError) _error)
                            .getLabel(), getReplacementText());
        }
    }

    @Override
    public String getReplacementText() {
        if (_label != null) {
            return _label;
        } else {
            return "";
        }
    }

    @Override
    public boolean useTemplateProposal()
    {
        return false;
    }

}
