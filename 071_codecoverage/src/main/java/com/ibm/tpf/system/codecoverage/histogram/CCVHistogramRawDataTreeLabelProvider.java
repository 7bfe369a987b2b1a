/*
 * Renders the rows of the histogram raw-data tree in three columns. Column 0 carries an icon and a
 * styled label, while columns 1 and 2 show a tree element's size and line coverage. Theme colors
 * are read once in the constructor and copied into stylers. getStyledText applies those stylers to
 * parts of each label: a range's bounds and counts, a results file's merge name, host, session and
 * timestamp, and the enclosing module and object. getColumnText reuses the styled label as plain
 * text for column 0.
 */
package com.ibm.tpf.system.codecoverage.histogram;

import com.ibm.examples.chart.ChartPlugin;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryManager;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramResultsFile;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVRange;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.themes.IThemeManager;

public class CCVHistogramRawDataTreeLabelProvider implements
		ITableLabelProvider, ILabelDecorator, IFontProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider {
	
	/**
	 * These stylers are built once in the constructor and shared by every label; each colored one
	 * holds the color the theme gave at construction time.
	 */
	private StyledString.Styler boldStyler= null;
	private StyledString.Styler percentStylerOrange= null;
	private StyledString.Styler percentStylerBlue= null;
	private StyledString.Styler decoratorStyler= null;
	private StyledString.Styler decoratorBoldStyler= null;
	/**
	 * Theme manager taken from the chart plugin's workbench; it stays null if that lookup throws.
	 */
	private IThemeManager mgr= null;
	/**
	 * Colors come from the default theme's color registry; each stays null if the lookup throws or
	 * the key is absent, and the stylers then set a null foreground.
	 */
	private Color topDecorator= null;
	private Color bottomDecorator= null;
	private Color rangeColor= null;

	public void addListener(ILabelProviderListener listener) {
		// not currently used
	}

	public void dispose() {
		// nothing to dispose
	}

	/**
	 * Returning false tells the viewer that no property change alters a label.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {
		// not currently used
	}
	
	public CCVHistogramRawDataTreeLabelProvider() {
		super();
		// The whole theme lookup sits inside one try, so a failure at any step leaves the
		// remaining colors null rather than stopping construction.
		try {
			mgr= ChartPlugin.getDefault().getWorkbench().getThemeManager();
			if (mgr != null) {
				ColorRegistry colorReg= mgr.getTheme("org.eclipse.ui.defaultTheme").getColorRegistry(); //$NON-NLS-1$
				topDecorator= colorReg.get("COUNTER_COLOR"); //$NON-NLS-1$
				bottomDecorator= colorReg.get("DECORATIONS_COLOR"); //$NON-NLS-1$
				rangeColor= colorReg.get("HYPERLINK_COLOR"); //$NON-NLS-1$
			}
		} catch (Exception e) {
			// best effort at getting default theme
		}

		// The stylers must be built after the color lookup, because each one copies the current
		// field value into its own final field; a color assigned later would not reach them.
		boldStyler= new StyledString.Styler() {
					public void applyStyles(TextStyle textStyle) {
						textStyle.font= JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
					}
				};
		// This styler uses the theme's hyperlink color with a bold dialog font, and it marks a
		// range's bounds in getStyledText.
		percentStylerOrange= new StyledString.Styler() {
			private final Color cRange= rangeColor;
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground= cRange;
				textStyle.font= JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
			}			
		};
		// This styler and the next share the decorations color and differ only in bold versus
		// regular dialog font; the bold one styles the label texts from Messages, the plain one
		// the names and brackets.
		decoratorBoldStyler= new StyledString.Styler() {
			private final Color cRange= bottomDecorator;
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground= cRange;
				textStyle.font= JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
			}			
		};
		decoratorStyler= new StyledString.Styler() {
			private final Color cRange= bottomDecorator;
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground= cRange;
				textStyle.font= JFaceResources.getFontRegistry().get(JFaceResources.DIALOG_FONT);
			}			
		};
		// Colors the text with the counter color and leaves the font unchanged; it styles a
		// range's bracketed counts.
		percentStylerBlue= new StyledString.Styler() {
			private final Color cDecorator= topDecorator;
			public void applyStyles(TextStyle textStyle) {
				textStyle.foreground= cDecorator;
			}			
		};
	}

	/**
	 * Every row gets the system font of the calling thread's current display.
	 */
	public Font getFont(Object element) {
		return Display.getCurrent().getSystemFont();
	}

	public Image decorateImage(Image image, Object element) {
		return image;
	}

	public String decorateText(String text, Object element) {
		return null;
	}

	public Image getColumnImage(Object element, int columnIndex) {
		Image im= null;
		// Only column 0 carries an icon; other columns get null, which the delegating provider
		// also sets on those cells.
		if (columnIndex==0) {
			im= getImage(element);
			im= decorateImage(im, element);
		}
		return im;
	}

	public String getColumnText(Object element, int columnIndex) {
		String result= ""; //$NON-NLS-1$
		if (columnIndex==0) {
			// Column 0 reuses the styled label, so its plain text is the same words without the
			// styles.
			result= getStyledText(element).toString();
		} else if (columnIndex==1 || columnIndex==2) {
			StringBuffer buf= new StringBuffer();
			// Only tree elements fill columns 1 and 2; ranges and results files get an empty
			// string there.
			if (element!=null) {
				if (element instanceof ICCVHistogramTreeElement) {
					ICCVHistogramTreeElement record= (ICCVHistogramTreeElement)element;
					if (columnIndex==1) {
						// if the element has a size decorator, display that instead of a percentage
						String possibleSizeDecorator= record.getSizeDecorator();
						// A decorator that is null or only whitespace falls back to the
						// percentage, so a size percentage of 75 shows as "75%".
						if (possibleSizeDecorator==null || possibleSizeDecorator.trim().equals("")) { //$NON-NLS-1$
							buf.append(Integer.toString(record.getSizePercentage())).append("%"); //$NON-NLS-1$
						} else {
							buf.append(possibleSizeDecorator);
						}
					} else {
						// if the element has a line decorator, display that instead of a percentage
						String possibleSourceDecorator= record.getLineDecorator();
						if (possibleSourceDecorator==null||possibleSourceDecorator.trim().equals("")) { //$NON-NLS-1$
							buf.append(Integer.toString(record.getLinePercentage())).append("%"); //$NON-NLS-1$
						} else {
							buf.append(possibleSourceDecorator);
						}
					}
				}
			}
			result= buf.toString();
		}
		return result;
	}

	public Image getImage(Object element) {
		Image im= null;
		if (element!=null) {
			if (element instanceof ICCVRange) {
				im= CodeCoveragePlugin.getDefault().getImage("ICON_CCV_HISTOGRAM_PERCENT"); //$NON-NLS-1$
			} else if (element instanceof ICCVHistogramResultsFile) {
				ICCVHistogramResultsFile resultsFile= (ICCVHistogramResultsFile)element;
				// The icon is chosen from two flags, view-only and merge, which give four
				// combinations.
				if (resultsFile.isViewOnly()) {
					if (resultsFile.isMergeFile()) {
						im= CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_MERGE_RO"); //$NON-NLS-1$
					} else {
						im= CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_VIEW_ONLY"); //$NON-NLS-1$
					}
				} else {
					if (resultsFile.isMergeFile()) {
						im= CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_MERGE"); //$NON-NLS-1$
					} else {
						im= CodeCoveragePlugin.getDefault().getImage("ICON_CCV_TIMESTAMP_DIR"); //$NON-NLS-1$
					}
				}
			} else if (element instanceof ICCVHistogramTreeElement) {
				ICCVHistogramTreeElement ccvHistogramElement= (ICCVHistogramTreeElement)element;
				// Any element type not listed here leaves the image null.
				switch (ccvHistogramElement.getType()) {
					case CCV_MODULE: 
						im= CodeCoveragePlugin.getDefault().getImage("ICON_CCV_MODULE_RECORD"); //$NON-NLS-1$
						break;
					case CCV_OBJECT: 
						im= CodeCoveragePlugin.getDefault().getImage("ICON_CCV_OBJECT_RECORD"); //$NON-NLS-1$
						break;
					case CCV_FUNCTION: 
						im= CodeCoveragePlugin.getDefault().getImage("ICON_CCV_FUNCTION_RECORD"); //$NON-NLS-1$
						break;
				}
			}
		}
		return im;
	}

	public String getText(Object element) {
		String text= null;
		if (element!=null) {
			// Strings show as themselves, and tree elements show their name. Ranges and results
			// files start with an empty string and get their whole label from getStyledText. Any
			// other object returns null.
			if (element instanceof String) {
				text= (String)element;
			} else if (element instanceof ICCVRange) {
				text= ""; //$NON-NLS-1$
			} else if (element instanceof ICCVHistogramResultsFile) {
				text= ""; //$NON-NLS-1$
			} else if (element instanceof ICCVHistogramTreeElement) {
				ICCVHistogramTreeElement ccvHistogramElement= (ICCVHistogramTreeElement)element;
				text= ccvHistogramElement.getName();
			}
		}
		return text;
	}

	public StyledString getStyledText(Object element) {
		String text= getText(element);
		StyledString result= new StyledString(text);
		
		// now use the object passed in to find some additional decorations to append to the text string
		if (element instanceof ICCVRange) {
			ICCVRange range= (ICCVRange)element;
			// The range's own toString forms the leading, highlighted part of its label.
			result.append(range.toString(), percentStylerOrange);
			result.append("   "); //$NON-NLS-1$
			int numElements= range.getNumberOfElementsInRange();
			if (numElements>0) {
				int numFiles= range.getKnownResultsFiles().size();
				// The message is chosen by singular versus plural for both counts; for example, 3
				// elements in 2 files uses the Xelems_Yfiles message bound with 3 and 2.
				if (numFiles>0) {
					result.append("[", percentStylerBlue); //$NON-NLS-1$
					if (numElements==1 && numFiles==1) {
						result.append(Messages.CCVHistogramRawDataTreeLabelProvider_1elem_1file, percentStylerBlue);
					} else if (numElements==1 && numFiles>1) {
						result.append(NLS.bind(Messages.CCVHistogramRawDataTreeLabelProvider_1elem_Xfiles, numFiles), percentStylerBlue);
					} else if (numElements>1 && numFiles==1) {
						result.append(NLS.bind(Messages.CCVHistogramRawDataTreeLabelProvider_Xelems_1file, numElements), percentStylerBlue);
					} else if (numElements>1 && numFiles>1) {
						result.append(NLS.bind(Messages.CCVHistogramRawDataTreeLabelProvider_Xelems_Yfiles, numElements, numFiles), percentStylerBlue);
					}
				}
				result.append("]", percentStylerBlue); //$NON-NLS-1$
			}
		} else if (element instanceof ICCVHistogramResultsFile) {
			ICCVHistogramResultsFile resultsFile= (ICCVHistogramResultsFile)element;
			if (resultsFile.isMergeFile()) {
				// For merge files, the merge name stored for the session's timestamp key leads the
				// label, followed by a space; a null or empty name is left out.
				String mergeName = CCVMergeTimestampDirectoryManager.getMergeNameForTimestampDirectory(resultsFile.getSessionTimestampKey());
				if (mergeName != null && mergeName.length() > 0) {
					result.append(mergeName).append(" "); //$NON-NLS-1$
				}
			}
			result.append(CCVSResources.CCVSResultsFile_summaryHost, boldStyler);
			result.append(" ").append(resultsFile.getHostname()).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
			result.append(CCVSResources.CCVSResultsFile_summarySession, boldStyler);
			result.append(" ").append(resultsFile.getSession()).append(", "); //$NON-NLS-1$ //$NON-NLS-2$
			// use long format below
			result.append(CCVSResources.CCVSResultsFile_summaryTimestamp, boldStyler);
			result.append(" ").append(resultsFile.getLongFormattedTimestamp());   //$NON-NLS-1$ 
		} else if (element instanceof ICCVHistogramTreeElement) {
			ICCVHistogramTreeElement treeElement= (ICCVHistogramTreeElement)element;
			if (treeElement.getType()==ICCVHistogramTreeElement.ElementType.CCV_MODULE) {
				// Module elements return early with only their name.
				return result; // modules get no decorator
			} else {
				result.append("    [", decoratorStyler); //$NON-NLS-1$
				result.append(Messages.TPFCodeCoverageHistogramView_8+": ", decoratorBoldStyler); //$NON-NLS-1$
				if (treeElement.getType()==ICCVHistogramTreeElement.ElementType.CCV_FUNCTION) {
					// A function's parent is cast to an object record, and that object's parent is
					// the module, so the decorator shows the module and then the object; the casts
					// require those record classes.
					CCVSResultsFileObjectRecord object= (CCVSResultsFileObjectRecord)treeElement.getParent();
					CCVSResultsFileModuleRecord module= object.getParent();
					result.append(module.getName(), decoratorStyler);
					result.append("  "+Messages.TPFCodeCoverageHistogramView_10+": ", decoratorBoldStyler); //$NON-NLS-1$ //$NON-NLS-2$
					result.append(object.getObjectName(), decoratorStyler);
				} else if (treeElement.getType()==ICCVHistogramTreeElement.ElementType.CCV_OBJECT) {
					// An object element's parent is cast to a module record, and only its name is
					// shown.
					CCVSResultsFileModuleRecord module= (CCVSResultsFileModuleRecord)treeElement.getParent();
					result.append(module.getName(), decoratorStyler);
				}
				result.append("]", decoratorStyler); //$NON-NLS-1$
			}		
		}
		return result;
	}

}
