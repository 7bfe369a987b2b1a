/*
 * Renders the contents of an SWT Table as plain text for printing, and records StyleRange entries
 * so the header and the cells print with solid borders. Columns that do not fit the page width are
 * moved into bands that print one below another. getPrintText reads the cells and column widths,
 * works out band boundaries with getLineBreaks, then fills one text section and one style list per
 * band, placing each cell with isLineBreakRequired. getStyleRanges returns the ranges built by the
 * most recent getPrintText call, so it must be called after it.
 */
package com.ibm.tpf.util.print;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledTextPrintOptions;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Table;

public class PrintableTable implements IPrintable, IPrintableStylesExtension, IPrintableFontExtension,
                                            IPrintableStylesSubstitutionExtension {

    private Table _table;
    private String _jobName;
    /**
     * Cleared and refilled by each getPrintText call, with starts measured from the beginning of
     * the text that call returns.
     */
    private List<StyleRange> _styles = new ArrayList<StyleRange>();
    private String _header;
    private String _fileName;

    public PrintableTable(Table table, String jobName, String header, String filename) {
        _table = table;
        _jobName = jobName;
        _header = header;
        _fileName = filename;
    }

    public PrintableTable(Table table, String jobName, String header) {
        // The file name defaults to an empty string.
        this(table, jobName, header, ""); //$NON-NLS-1$
    }

    public String getPrintJobName() {
        return _jobName;
    }

    public String getPrintText(int lineLength) {
        List<Integer> lengths = new ArrayList<Integer>();
        // lengths is filled here as an output list with one width per column, which getLineBreaks
        // uses below.
        List<List<String>> tableEntries = TableUtilities.getTableEntries(_table, lengths);
        List<String> headers = null;
        _styles.clear();
        if (_table.getHeaderVisible()) {
            headers = TableUtilities.getTableHeaders(_table);
        }
        TableUtilities.justify(tableEntries, headers, lengths, _table);
        List<Integer> lineBreaks = getLineBreaks(lengths, lineLength);
        List<StringBuilder> sections = new ArrayList<StringBuilder>();
        List<List<StyleRange>> ranges = new ArrayList<List<StyleRange>>();
        // One section and one style list per band: n break points give n + 1 bands, and the last
        // band has no width limit.
        for (int i = 0; i <= lineBreaks.size(); i++) {
            sections.add(new StringBuilder());
            ranges.add(new ArrayList<StyleRange>());
        }
        StringBuilder result = new StringBuilder();
        if (_table.getHeaderVisible()) {
            Color foreground = _table.getDisplay().getSystemColor(SWT.COLOR_BLACK);
            Color background = _table.getDisplay().getSystemColor(SWT.COLOR_WHITE);
            int section = 0;
            StringBuilder sb = sections.get(section);
            List<StyleRange> sectionRange = ranges.get(section);
            for (String header : headers) {
                // Headers go straight into the band sections because they come first. The newline
                // is skipped while the band is still empty, which happens when the first column
                // alone reaches the page width and its break is recorded at 0.
                if (isLineBreakRequired(lineBreaks, sb, section, header)) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    section++;
                    sb = sections.get(section);
                    sectionRange = ranges.get(section);
                }
                StyleRange style = new StyleRange(sb.length(), header.length(), foreground, background, SWT.NORMAL);
                style.borderStyle = SWT.BORDER_SOLID;
                sb.append(header);
                sectionRange.add(style);
            }
            // Ends the header line only in the band holding the last header; earlier bands got
            // their newline when the break was taken.
            sb.append('\n');
        }
        Color foreground = _table.getDisplay().getSystemColor(SWT.COLOR_BLACK);
        Color background = _table.getDisplay().getSystemColor(SWT.COLOR_WHITE);
        for (List<String> row : tableEntries) {
            // Each row is built in fresh per-band buffers so isLineBreakRequired measures only
            // this row's part; each part is then appended to its band.
            List<StringBuilder> subSections = new ArrayList<StringBuilder>();
            List<List<StyleRange>> subRanges = new ArrayList<List<StyleRange>>();
            for (int i = 0; i <= lineBreaks.size(); i++) {
                subSections.add(new StringBuilder());
                subRanges.add(new ArrayList<StyleRange>());
            }
            int section = 0;
            StringBuilder sb = subSections.get(section);
            List<StyleRange> subSectionRange = subRanges.get(section);
            for (String cell : row) {
                if (isLineBreakRequired(lineBreaks, sb, section, cell)) {
                    sb.append('\n');
                    section++;
                    sb = subSections.get(section);
                    subSectionRange = subRanges.get(section);
                }
                // The start is relative to the band section: the band's text before this row plus
                // this row's part so far.
                StyleRange style = new StyleRange(sections.get(section).length() + sb.length(), cell.length(),
                                foreground, background, SWT.NORMAL);
                style.borderStyle = SWT.BORDER_SOLID;
                sb.append(cell);
                subSectionRange.add(style);
            }
            sb.append('\n');
            for (int i = 0; i < subSections.size(); i++) {
                sections.get(i).append(subSections.get(i));
            }
            for (int i = 0; i < subRanges.size(); i++) {
                ranges.get(i).addAll(subRanges.get(i));
            }
        }
        // Turns band-relative starts into offsets within the result. Band i is shifted by the
        // lengths of all earlier bands plus one for the newline added after each band below. For
        // example, if band 0 is 100 characters long, band 1 styles shift by 101.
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
        // Bands are written one after another, each followed by an extra newline, so a wide table
        // appears as stacked column groups.
        for (StringBuilder sb : sections) {
            result.append(sb);
            result.append('\n');
        }
        return result.toString();
    }

    private boolean isLineBreakRequired(List<Integer> lineBreaks, StringBuilder sb, int section, String text) {
        // True when appending text to the current band would pass its break width; the last band
        // has no entry in lineBreaks, so it never breaks.
        if (section < lineBreaks.size() && sb.length() + text.length() > lineBreaks.get(section)) {
            return true;
        }
        return false;
    }

    /**
     * Greedy packing: a column joins the current band if the width so far plus the column is under
     * lineLength, counting one separator character per column. Otherwise the band's width is
     * recorded as a break and a new band starts with this column. With lengths 10, 20, 30 and
     * lineLength 40, the width goes to 11, then 32; 32 + 30 is not under 40, so the result is [32]
     * and the last column starts a second band.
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
        // Returns a new array over the current list, which is empty until getPrintText has run.
        return _styles.toArray(new StyleRange[_styles.size()]);
    }

    public StyledTextPrintOptions getStyledTextPrintOptions() {
        StyledTextPrintOptions options = new StyledTextPrintOptions();
        options.printTextFontStyle = true;
        // Background printing is off, so the white backgrounds in the style ranges do not print,
        // while font styles and foreground colours do.
        options.printTextBackground = false;
        options.printTextForeground = true;
        options.jobName = _jobName;
        options.header = _header;
        // SWT splits headers and footers at tabs into left, centre and right parts and replaces
        // <page> with the page number, so the number prints at the right.
        options.footer = "\t\t<page>";
        return options;
    }

    /**
     * No specific font is supplied, and useSystemFont tells callers to print with the system font.
     */
    public Font getPrintFont() {
        return null;
    }

    public boolean useSystemFont() {
        return true;
    }

	public String getFileName() {
		return _fileName;
	}

}
