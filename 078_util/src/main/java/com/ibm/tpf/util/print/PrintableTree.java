/*
 * Renders an SWT Tree as plain text for printing, in the same banded layout as the table printer:
 * columns that do not fit the page width move into later bands printed below the earlier ones.
 * getPrintText takes the rows and column widths from TreeUtilities, passing the configured indent,
 * then derives bands with getLineBreaks and places each cell with isLineBreakRequired. Only header
 * text gets style ranges, in blue; row cells are unstyled. getStyleRanges reflects the last
 * getPrintText call, and the font given to the constructor decides whether the system font is
 * used.
 */
package com.ibm.tpf.util.print;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Tree;

public class PrintableTree implements IPrintable, IPrintableStylesExtension, IPrintableFontExtension,
                                            IPrintableStylesSubstitutionExtension {

    private Tree _tree;
    private String _jobName;
    /**
     * Rebuilt by each getPrintText call, with starts given as offsets in the text that call
     * returns.
     */
    private List<StyleRange> _styles = new ArrayList<StyleRange>();
    private String _header;
    private Font _font;
    private int _indent;
    private String _filename;

    public PrintableTree(Tree table, String jobName, String header, int indent, Font font, String filename) {
        _tree = table;
        _jobName = jobName;
        _header = header;
        _font = font;
        _indent = indent;
        _filename = filename;
    }

    public PrintableTree(Tree table, String jobName, String header, int indent, Font font) {
        // Delegates with an empty file name.
        this(table, jobName, header, indent, font, ""); //$NON-NLS-1$
    }

    public String getPrintJobName() {
        return _jobName;
    }

    public String getPrintText(int lineLength) {
        List<Integer> lengths = new ArrayList<Integer>();
        // lengths is an output list, filled with one width per column.
        List<List<String>> treeEntries = TreeUtilities.getTreeEntries(_tree, lengths, _indent);
        List<String> headers = null;
        _styles.clear();
        if (_tree.getHeaderVisible()) {
            headers = TreeUtilities.getTreeHeaders(_tree);
        }
        TreeUtilities.justify(treeEntries, headers, lengths, _tree);
        List<Integer> lineBreaks = getLineBreaks(lengths, lineLength);
        List<StringBuilder> sections = new ArrayList<StringBuilder>();
        List<List<StyleRange>> ranges = new ArrayList<List<StyleRange>>();
        // n break points mean n + 1 bands, and the last band is unlimited.
        for (int i = 0; i <= lineBreaks.size(); i++) {
            sections.add(new StringBuilder());
            ranges.add(new ArrayList<StyleRange>());
        }
        StringBuilder result = new StringBuilder();
        if (_tree.getHeaderVisible()) {
            Color foreground = _tree.getDisplay().getSystemColor(SWT.COLOR_BLUE);
            Color background = _tree.getDisplay().getSystemColor(SWT.COLOR_WHITE);
            int section = 0;
            StringBuilder sb = sections.get(section);
            List<StyleRange> sectionRange = ranges.get(section);
            for (String header : headers) {
                if (isLineBreakRequired(lineBreaks, sb, section, header)) {
                    // A band can still be empty here when the first column alone fills the line,
                    // because getLineBreaks then records a break at 0.
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    section++;
                    sb = sections.get(section);
                    sectionRange = ranges.get(section);
                }
                // Starts are relative to the band section and are shifted to result offsets once
                // all rows have been added.
                StyleRange style = new StyleRange(sb.length(), header.length(), foreground, background, SWT.NORMAL);
                sb.append(header);
                sectionRange.add(style);
            }
            // Closes the header line in the band that holds the last header.
            sb.append('\n');
        }
        for (List<String> row : treeEntries) {
            // Fresh per-band buffers for each row keep isLineBreakRequired measuring only this
            // row's text; no style ranges are kept for rows.
            List<StringBuilder> subSections = new ArrayList<StringBuilder>();
            for (int i = 0; i <= lineBreaks.size(); i++) {
                subSections.add(new StringBuilder());
            }
            int section = 0;
            StringBuilder sb = subSections.get(section);
            for (String cell : row) {
                if (isLineBreakRequired(lineBreaks, sb, section, cell)) {
                    sb.append('\n');
                    section++;
                    sb = subSections.get(section);
                }
                sb.append(cell);
            }
            sb.append('\n');
            for (int i = 0; i < subSections.size(); i++) {
                sections.get(i).append(subSections.get(i));
            }
        }
        // Shifts band i's styles by the length of every earlier band plus one newline per band,
        // matching the layout the loop below produces; a 60-character band 0 moves band 1 styles
        // by 61.
        int size = 0;
        for (int i = 0; i < ranges.size(); i++) {
            if (i > 0) {
                size += sections.get(i - 1).length() + 1;
                for (StyleRange style : ranges.get(i)) {
                    style.start += size;
                }
            }
            _styles.addAll(ranges.get(i));
        }
        for (StringBuilder sb : sections) {
            result.append(sb);
            result.append('\n');
        }
        return result.toString();
    }

    private boolean isLineBreakRequired(List<Integer> lineBreaks, StringBuilder sb, int section, String text) {
        // The last band has no entry in lineBreaks, so it has no limit.
        if (section < lineBreaks.size() && sb.length() + text.length() > lineBreaks.get(section)) {
            return true;
        }
        return false;
    }

    /**
     * Each column takes its width plus one separator; once the running width plus the next column
     * reaches lineLength, the running width becomes a break and a new band starts. Widths 15 and
     * 30 with lineLength 40 give [16].
     */
    private List<Integer> getLineBreaks(List<Integer> lengths, int lineLength) {
        List<Integer> lineBreaks = new ArrayList<Integer>();
        int length = 0;
        for (Integer l : lengths) {
            if (length + l < lineLength) {
                length += l + 1;
            } else {
                lineBreaks.add(length);
                length = l + 1;
            }
        }
        return lineBreaks;
    }

    public StyleRange[] getStyleRanges() {
        return _styles.toArray(new StyleRange[_styles.size()]);
    }

    public StyledTextPrintOptions getStyledTextPrintOptions() {
        StyledTextPrintOptions options = new StyledTextPrintOptions();
        options.printTextFontStyle = true;
        // Style backgrounds are not printed, but the header's blue foreground is.
        options.printTextBackground = false;
        options.printTextForeground = true;
        options.jobName = _jobName;
        options.header = _header;
        // The tabs place <page>, which SWT replaces with the page number, in the right part of the
        // footer.
        options.footer = "\t\t<page>";
        return options;
    }

    public Font getPrintFont() {
        return _font;
    }
    /**
     * Falls back to the system font only when no font was given.
     */
    public boolean useSystemFont() {
        if (_font == null) {
            return true;
        }
        return false;
    }

	public String getFileName() {
		return _filename;
	}

}
