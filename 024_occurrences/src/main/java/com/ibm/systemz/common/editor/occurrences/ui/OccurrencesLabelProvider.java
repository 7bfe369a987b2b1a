/*
 * Supplies text and icons for occurrence search results. File rows show the name with a match
 * count, and line rows show a line-number prefix and the trimmed source line, with each match
 * shaded by its kind. Line rows rely on LineElement offsets being measured from the first
 * non-blank character and then shifted by the prefix length. Write matches use a separate style,
 * with an extra gray foreground when the theme preference names one of the Eclipse dark themes. A
 * color created for that case is owned here and released in dispose.
 */
package com.ibm.systemz.common.editor.occurrences.ui;

import com.ibm.systemz.common.editor.Activator;
import com.ibm.systemz.common.editor.occurrences.Messages;
import com.ibm.systemz.common.editor.occurrences.search.OccurrenceMatch;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jdt.internal.ui.search.TextSearchLabelProvider;
import org.eclipse.jdt.internal.ui.viewsupport.ColoringLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.search.ui.text.AbstractTextSearchViewPage;
import org.eclipse.search.ui.text.Match;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Label provider for the occurrence search UI
 * 
 * 
 */
public class OccurrencesLabelProvider extends TextSearchLabelProvider implements
		DelegatingStyledCellLabelProvider.IStyledLabelProvider {
	private final WorkbenchLabelProvider workbenchLabelProvider;
	/**
	 * Created on first use by the dark-theme write styler and reused for all later rows; released
	 * in dispose.
	 */
	private Color fgColor = null;

	// Theme IDs and preference keys as defined by eclipse
	private static final String DARK_THEME_ECLIPSE_ID_WIN = "org.eclipse.e4.ui.css.theme.e4_dark"; //$NON-NLS-1$
	private static final String DARK_THEME_ECLIPSE_ID_LINUX = "org.eclipse.e4.ui.css.theme.e4_dark_linux"; //$NON-NLS-1$
	private static final String DARK_THEME_ECLIPSE_ID_MAC = "org.eclipse.e4.ui.css.theme.e4_dark_macosx"; //$NON-NLS-1$
	private static final String THEME_ID = "themeid"; //$NON-NLS-1$
	private static final String DEFAULT_THEME_ID = "DEFAULT";
	private static final String ECLIPSE_THEME_PLUGIN_ID = "org.eclipse.e4.ui.css.swt.theme"; //$NON-NLS-1$

	public OccurrencesLabelProvider(AbstractTextSearchViewPage page) {
		super(page);
		workbenchLabelProvider = new WorkbenchLabelProvider();
	}

	public StyledString getStyledText(Object element) {

		if (element instanceof LineElement) {
			LineElement lineElement = (LineElement) element;
			int line = lineElement.getLine();
			int prefixLen = 0;
			String lineNumberString = new StringBuilder().append(line)
					.append(": ").toString(); //$NON-NLS-1$
			if (lineElement.location.isPreprocessorExpansion) {
				lineNumberString = new StringBuilder().append(line).append("*: ").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}

			String text = lineElement.getLineText();

			// strip leading whitespace from line displayed in dialog
			// Create a pattern to match leading whitespace
			Pattern regex = Pattern.compile("^\\s+"); //$NON-NLS-1$
			// Create a Matcher for the input String
			Matcher matcher = regex.matcher(text);
			// Check if the input has the pattern
			if (matcher.find()) {
				int i = matcher.end() - matcher.start();

				text = text.replaceFirst("^\\s+", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			StyledString styledString = new StyledString();
			styledString.append(lineNumberString,
					StyledString.QUALIFIER_STYLER);
			// The prefix length shifts match offsets into the styled string: offset 4 after the
			// prefix "12: " lands at 8.
			prefixLen = styledString.length();
			styledString.append(text);

			for (Match m : getPage().getInput().getMatches(element)) {
				
				OccurrenceMatch match = (OccurrenceMatch) m;
				int offset = lineElement.getMatchOffset();
				offset += prefixLen;
				int matchLength = lineElement.getMatchLength();

				// Ranges that would fall outside the styled text are left unshaded rather than
				// passed to setStyle.
				if (offset >= 0 && offset + matchLength <= styledString.length()) {
					// Reads and keywords share the plain highlight; any other type is styled as a
					// write.
					if (match.getMatchType() == OccurrenceMatch.MatchType.READ
							|| match.getMatchType() == OccurrenceMatch.MatchType.KEYWORD) {
						styledString.setStyle(offset, matchLength,
								ColoringLabelProvider.HIGHLIGHT_STYLE);
					} else {
						// The theme preference is read again for every write match rather than
						// cached.
						String curThemeID = getCurrentThemeID();
						boolean isDarkTheme = 
								currentlyIsDarkTheme(curThemeID);
						if(isDarkTheme) {
							styledString.setStyle(offset, matchLength,
									new StyledString.Styler() {
										@Override
										public void applyStyles(
												TextStyle textStyle) {
											// The gray foreground is set first, and the write
											// style is then applied on top of the same text style.
											if (fgColor == null) {
												fgColor = new Color(Display
														.getCurrent(), new RGB(
														79, 83, 85));
											}
											textStyle.foreground = fgColor;
											ColoringLabelProvider.HIGHLIGHT_WRITE_STYLE
													.applyStyles(textStyle);

										}

									});
						} else {
							styledString.setStyle(offset, matchLength,
									ColoringLabelProvider.HIGHLIGHT_WRITE_STYLE);
						}
					}
				}
			}
			return styledString;
		}
		if (element instanceof FileElement) {

			String name = ((FileElement) element).getFile().getName();
			int matches = ((FileElement) element).getMatches();
			// A single match shows just the name; more than one adds a formatted count in counter
			// style, starting after the name and its separating space.
			if (matches > 1) {
				String matchString = MessageFormat.format(
						Messages.OccurrencesLabelProvider_MULTIPLE_MATCHES,
						matches);
				StyledString retval = new StyledString(new StringBuilder()
						.append(name).append(" ").append(matchString) //$NON-NLS-1$
						.toString());
				retval.setStyle(name.length() + 1, matchString.length(),
						StyledString.COUNTER_STYLER);
				return retval;
			} else {
				return new StyledString(name);
			}
		}
		return new StyledString(element.toString());
	}

	public Image getImage(Object element) {

		if (element instanceof LineElement) {
			LineElement lineElement = (LineElement) element;
			Match[] matches = getPage().getInput().getMatches(element);
			boolean isWrite = false;
			boolean isKeyword = false;
			// The loop stops at the first write or keyword match, so that match alone picks the
			// write or keyword icon; with neither, the read icon is used.
			for (Match m : matches) {
				OccurrenceMatch match = (OccurrenceMatch) m;
				if (match.getMatchType() == OccurrenceMatch.MatchType.WRITE) {
					isWrite = true;
					break;
				}
				if (match.getMatchType() == OccurrenceMatch.MatchType.KEYWORD) {
					isKeyword = true;
					break;
				}
			}
			if (isWrite) {
				return Activator.getDefault().getImageRegistry()
						.get("icons/occ_write.gif"); //$NON-NLS-1$
			} else if (isKeyword) {
				Image img =  Activator.getDefault().getImageRegistry()
						.get("icons/occ_match.gif"); //$NON-NLS-1$
				return img;
			} else {
				return Activator.getDefault().getImageRegistry()
						.get("icons/occ_read.gif"); //$NON-NLS-1$
			}
		}
		if (element instanceof FileElement) {
			// File rows reuse the workbench icon for the file.
			return workbenchLabelProvider.getImage(((FileElement) element)
					.getFile());
		}
		return null;
	}

	@Override
	public void dispose() {
		// Dispose of our fgColor
		if (fgColor != null) {
			// This color exists only if a dark-theme write match was ever drawn.
			fgColor.dispose();
		}
		workbenchLabelProvider.dispose();

		super.dispose();
	}

	private static String getCurrentThemeID() {
		IEclipsePreferences theme_prefs = InstanceScope.INSTANCE
				.getNode(ECLIPSE_THEME_PLUGIN_ID);

		// Without a stored theme the DEFAULT id is returned, which counts as not dark.
		return theme_prefs.get(THEME_ID, DEFAULT_THEME_ID);
	}

	private static boolean currentlyIsDarkTheme(String curThemeID) {
		boolean result = false;

		// Only the three Eclipse dark theme ids count as dark; any other theme id, custom ones
		// included, is treated as light.
		if (curThemeID != null
				&& (curThemeID.equals(DARK_THEME_ECLIPSE_ID_WIN)
						|| curThemeID.equals(DARK_THEME_ECLIPSE_ID_MAC) || curThemeID.equals(DARK_THEME_ECLIPSE_ID_LINUX))) {
			result = true;
		}
		return result;
	}

}
