/*
 * Produces the icons, plain and styled text, fonts and per-column values for the code coverage
 * view. A results file becomes a one-line summary of an optional merge name, host, session and
 * timestamp, with bold labels. Module records may add a coloured timestamp and a
 * not-in-all-collections note, and compiler-generated object records show a function count.
 * Columns 1 and 2 show size and line coverage from each record's header. The constructor creates
 * two colours; dispose releases them together with the cached overlay images, which this provider
 * owns.
 */
package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.tpf.core.util.TPFOverlayIconDescriptor;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileFunctionRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.ccvs.ICCVSResultsFileRecord;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryManager;

import org.eclipse.jface.resource.ImageDescriptor;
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
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.TextStyle;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

import java.util.HashMap;
import java.util.Map;

/**
 * Label provider for code coverage view
 */
public class CodeCoverageViewLabelProvider implements ITableLabelProvider, ILabelDecorator, IFontProvider, DelegatingStyledCellLabelProvider.IStyledLabelProvider
{
    /**
     * getFont needs both filter and tree for bold matching. Until both setters have been called,
     * the system font is used.
     */
    private PatternFilter filter = null;
    private FilteredTree tree = null;
    
    private StyledString.Styler boldStyler = null;
    private StyledString.Styler decoratorStyler = null;
    private StyledString.Styler timestampStyler = null;
    
    /**
     * These fields keep the colours the stylers below create, so dispose can free them. Each
     * styler also holds its own final reference.
     */
    private Color decoratorColor = null;
    private Color timestampColor = null;
    /**
     * Maps each base module icon to its overlay version, so each overlay image is built only once
     * per base image.
     */
    private Map<Image, Image> unreliableImages = new HashMap<Image, Image>();
    
    public CodeCoverageViewLabelProvider()
    {
        boldStyler = new StyledString.Styler() 
        {
        	public void applyStyles(TextStyle textStyle) 
            {
        		// The bold font comes from the shared JFace font registry, so this provider does
        		// not dispose it.
        		textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
            }
        };
        
        decoratorStyler = new StyledString.Styler() 
        {
        	// The colour is created on a null device, which SWT treats as the default display. It
        	// is freed by this provider's dispose(), or when this styler is finalized.
        	private final Color cDecorator = decoratorColor = new Color (null, new RGB(149, 125, 71));

        	public void applyStyles(TextStyle textStyle) 
            {
        		textStyle.foreground = cDecorator;
            }
        	
        	@Override
			protected void finalize() throws Throwable
			{
				super.finalize();
				// The isDisposed check lets both finalize and the provider's dispose run without
				// disposing the colour twice.
				if (cDecorator != null && !cDecorator.isDisposed())
				{
					cDecorator.dispose();
				}
			}
        };
        
        timestampStyler = new StyledString.Styler() {
        	// This has the same lifetime as the decorator colour: it is created here and disposed
        	// in this provider's dispose() or in finalize.
        	private final Color cTimestamp = timestampColor = new Color (null, new RGB(0, 153, 153));

        	public void applyStyles(TextStyle textStyle) {
        		textStyle.foreground = cTimestamp;
            }
        	
        	@Override
			protected void finalize() throws Throwable
			{
				super.finalize();
				// Same guard as the decorator colour, so a colour already freed by dispose is not
				// freed again.
				if (cTimestamp != null && !cTimestamp.isDisposed())
				{
					cTimestamp.dispose();
				}
			}
        };
    }
    
    /**
	 * @param filter The filter to set.
	 */
	public void setFilter(PatternFilter filter)
	{
		this.filter = filter;
	}

	/**
	 * @param tree The tree to set.
	 */
	public void setTree(FilteredTree tree)
	{
		this.tree = tree;
	}

	public void addListener(ILabelProviderListener listener)
    {
        // do nothing for now
    }
    
    public void dispose()
    {
        // The isDisposed guards make a second dispose call, or a colour already freed by a
        // styler's finalize, harmless.
        if (decoratorColor != null && !decoratorColor.isDisposed())
        {
            decoratorColor.dispose();
        }
        if (timestampColor != null && !timestampColor.isDisposed())
        {
            timestampColor.dispose();
        }
        for (Image decorated : unreliableImages.values())
        {
            if (decorated != null && !decorated.isDisposed())
            {
                decorated.dispose();
            }
        }
        // Clearing drops the disposed images from the cache. decorateImage also rebuilds any
        // cached entry it finds disposed.
        unreliableImages.clear();
    }
    
    public boolean isLabelProperty(Object element, String property)
    {
        return false;
    }
    
    public void removeListener(ILabelProviderListener listener)
    {
        // do nothing for now
    }
    
    public Font getFont(Object element)
    {	
    	// Without both tree and filter, falls back to the current display's system font.
    	// Display.getCurrent returns null off the UI thread, so this path must run on that thread.
    	if (tree != null && filter != null)
    	{
    		return FilteredTree.getBoldFont(element, tree, filter);
    	}
    	else
    	{
    		return Display.getCurrent().getSystemFont();
    	}
    }
    
    public Image decorateImage(Image image, Object element)
    {
    	Image result = image;
    	if (element instanceof CCVSResultsFileModuleRecord)
    	{
    		CCVSResultsFileModuleRecord record = (CCVSResultsFileModuleRecord) element;
    		// Only module records flagged unreliable get an overlay. Any other element gets the
    		// incoming image back unchanged.
    		if (!record.isModuleDataReliable())
    		{
    			result = unreliableImages.get(image);
    			if (result == null || result.isDisposed())
    			{
		        // Of four overlay slots, only index 1 is filled with the unreliable marker. The
		        // composite image is 16 by 16.
		        ImageDescriptor[][] overlays = new ImageDescriptor[4][];
	            overlays[1] = new ImageDescriptor[1];
	            overlays[1][0] = CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_MODULE_RECORD_UNRELIABLE"); //$NON-NLS-1$

	            TPFOverlayIconDescriptor modIcon = new TPFOverlayIconDescriptor(image, overlays, new Point(16,16));
	            result = modIcon.createImage();
	            // Keyed by the base image, so module records that share one icon also share one
	            // overlay image.
	            unreliableImages.put(image, result);
    			}
    		}
    	}
    	
    	return result;
    }
    
    public String decorateText(String text, Object element)
    {
    	return null;
    }
    
    /**
     * Only column 0 carries an icon: the type icon from getImage, decorated by decorateImage.
     */
    public Image getColumnImage(Object element, int columnIndex)
    {
    	Image im = null;
        if (columnIndex == 0)
        {
        	im = getImage(element);
        	im = decorateImage(im, element);
        }
        return im;
    }
    
    public String getColumnText(Object element, int columnIndex)
    {
        String result = ""; //$NON-NLS-1$
        if (columnIndex == 0)
        {
            // Column 0 reuses the styled text without its styles.
            result = getStyledText(element).toString();
        }
        else if (columnIndex == 1 || columnIndex == 2)
        {
            StringBuffer buf = new StringBuffer();
            if (element != null && element instanceof ICCVSResultsFileRecord)
            {
                ICCVSResultsFileRecord record = (ICCVSResultsFileRecord) element;
                CCVSResultsFileRecordHeader header = record.getRecordHeader();
                if (header != null)
                {
                    // Column 1 is size coverage and column 2 is line coverage. A non-blank
                    // decorator from the header replaces the percentage; otherwise a size
                    // percentage of 75 prints as "75%".
                    if (columnIndex == 1)
                    {
                    	String possibleSizeDecorator = header.getSizeDecoratorForAnalysisFlag();
                    	if (possibleSizeDecorator != null && possibleSizeDecorator.trim().length() != 0)
                    	{
                    		buf.append(possibleSizeDecorator);
                    	}
                    	else
                    	{
                    		buf.append(Short.toString(header.getSizePercentage())).append("%"); //$NON-NLS-1$
                    	}
                    }
                    else
                    {
                    	String possibleSourceDecorator = header.getLineDecoratorForAnalysisFlag();
                    	if (possibleSourceDecorator != null && possibleSourceDecorator.trim().length() != 0)
                    	{
                    		buf.append(possibleSourceDecorator);
                    	}
                    	else
                    	{
                    		buf.append(Short.toString(header.getLinePercentage())).append("%"); //$NON-NLS-1$
                    	}
                    }
                }
            }
            result = buf.toString();
        }
        return result;
    }
    
    public Image getImage(Object element)
    {
    	Image im = null;
		if (element != null)
		{
			boolean isInError = false;
			if (element instanceof ICCVSResultsFileRecord)
			{
				ICCVSResultsFileRecord record = (ICCVSResultsFileRecord) element;
	            CCVSResultsFileRecordHeader header = record.getRecordHeader();
	            if (header != null)
	            {
	                // Only the size analysis flag sets the error state: 0 and 2 count as normal,
	                // and any other value marks the record in error. The flag is computed for
	                // every record but used only for module records.
	                byte analysisFlag = header.getSizeAnalysisFlag();
	                if (analysisFlag != 0 && 
	                    analysisFlag != 2)
	                {
	                    isInError = true;
	                }
				}
			}
			// Results files pick one of four icons by two flags, view-only or not and merge or
			// not. Their header is assumed non-null here.
			if (element instanceof CCVSResultsFile)
			{
				CCVSResultsFile resultsFile = (CCVSResultsFile) element;
				// view only results files get their own icons
				if (resultsFile.isViewOnly())
				{
					if (resultsFile.getCCVSResultsFileHeader().isMergeResultsFile())
					{						
						im = CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_MERGE_RO"); //$NON-NLS-1$
					}
					else
					{
						im = CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_VIEW_ONLY"); //$NON-NLS-1$
					}
				}
				else
				{
					if (resultsFile.getCCVSResultsFileHeader().isMergeResultsFile())
					{
						im = CodeCoveragePlugin.getDefault().getImage("ICON_TIMESTAMP_DIR_MERGE"); //$NON-NLS-1$
					}
					else
					{
						im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_TIMESTAMP_DIR"); //$NON-NLS-1$
					}					
				}
			}
			else if (element instanceof CCVSResultsFileModuleRecord)
			{
				if (!isInError)
				{
					im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_MODULE_RECORD"); //$NON-NLS-1$
				}
				else
				{
					im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_MODULE_RECORD_ERROR"); //$NON-NLS-1$
				}
			}
			else if (element instanceof CCVSResultsFileObjectRecord)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_OBJECT_RECORD"); //$NON-NLS-1$
			}
			else if (element instanceof CCVSResultsFileFunctionRecord)
			{
				im = CodeCoveragePlugin.getDefault().getImage("ICON_CCV_FUNCTION_RECORD"); //$NON-NLS-1$
			}				
		}
	
		return im;
    }
    
    public String getText(Object element)
    {
        String text = null;
        if (element != null)
        {
            // Plain strings are shown as they are, which covers the pending placeholder from the
            // content provider.
            if (element instanceof String)
            {
                text = (String) element;
            }
            else if (element instanceof CCVSResultsFile)
            {
            	// Results files get empty plain text; their visible label is built entirely in
            	// getStyledText.
            	text = ""; //$NON-NLS-1$
            }
            else if (element instanceof CCVSResultsFileModuleRecord)
            {
                CCVSResultsFileModuleRecord curModuleRecord = (CCVSResultsFileModuleRecord) element;        
                text = curModuleRecord.getName();
            }		
            else if (element instanceof CCVSResultsFileObjectRecord)
            {
    			CCVSResultsFileObjectRecord curObjectRecord = (CCVSResultsFileObjectRecord) element;        
    			text = curObjectRecord.getObjectName();
            }
            else if (element instanceof CCVSResultsFileFunctionRecord)
            {
    			CCVSResultsFileFunctionRecord curFunctionRecord = (CCVSResultsFileFunctionRecord) element;        
    			text = curFunctionRecord.getFunctionName();
            }
        }
        return text;		
    }
    
    public StyledString getStyledText(Object element)
    {
        String text = getText(element);
        StyledString result = new StyledString(text);
        if (element instanceof CCVSResultsFile)
        {
        	CCVSResultsFile resultsFile = (CCVSResultsFile) element;
        	
        	// special case for code coverage merges
        	if (resultsFile.getCCVSResultsFileHeader().isMergeResultsFile())
        	{
        		// The merge name is looked up by the file's session timestamp key. A null or empty
        		// name adds nothing.
        		String mergeName = CCVMergeTimestampDirectoryManager.getMergeNameForTimestampDirectory(resultsFile.getSessionTimestampKey());
        		if (mergeName != null && mergeName.length() > 0)
        		{
            		result.append(mergeName).append(" ");        			
        		}
        	}
        	
        	// The label reads: optional merge name, then bold host label, host, comma, bold
        	// session label, session, comma, bold timestamp label and formatted timestamp.
        	result.append(CCVSResources.CCVSResultsFile_summaryHost, boldStyler);
        	result.append(" ").append(resultsFile.getHostName()).append(", ");
        	result.append(CCVSResources.CCVSResultsFile_summarySession, boldStyler);
        	result.append(" ").append(resultsFile.getSession()).append(", ");
        	result.append(CCVSResources.CCVSResultsFile_summaryTimestamp, boldStyler);
        	result.append(" ").append(resultsFile.getFormattedTimestamp());
        }
        else if (element != null && element instanceof CCVSResultsFileObjectRecord)
        {
        	CCVSResultsFileObjectRecord objRec = (CCVSResultsFileObjectRecord) element;  
        	int numFunctions = objRec.getNumFunctions();
        	// Shown only for compiler-generated objects with at least one function. A count of 1
        	// uses the singular message, and a count of 3 is bound into the plural message.
        	if (objRec.isCompilerGeneratedObject() && numFunctions > 0)
        	{
        		String decoratorString = null;
        		if (numFunctions == 1)
        		{
        			decoratorString = ViewResources.CodeCoverageViewLabelProvider_OneFunctionCovered;
        		}
        		else
        		{
        			decoratorString = NLS.bind(ViewResources.CodeCoverageViewLabelProvider_xFunctionsCovered, Integer.valueOf(objRec.getNumFunctions()));
        		}
        		result.append("   [", decoratorStyler);
        		result.append(decoratorString, decoratorStyler);
        		result.append("]", decoratorStyler);
        	}
        }
        else if (element != null && element instanceof CCVSResultsFileModuleRecord)
        {
        	CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) element;
        	// The timestamp suffix is added only to modules flagged as having multiple instances.
        	if (moduleRecord.isMultipleInstancesOfModule())
        	{
        		String timestamp = moduleRecord.getTimestamp();
        		if (timestamp != null)
        		{
        			// timestamp is yyyyMMddHHmmss
        			if (timestamp.length() == 14)
        			{
        				result.append(" (", timestampStyler);
		        		result.append(timestamp.substring(0, 4) + "/" +
		        				      timestamp.substring(4, 6) + "/" +
		        				      timestamp.substring(6, 8) + " " +
		        				      timestamp.substring(8, 10) + ":" +
		        				      timestamp.substring(10, 12) + ":" +
		        				      timestamp.substring(12), timestampStyler);
        				result.append(")", timestampStyler);
        			}
        		}
        	}
        	
        	// special case for code coverage merges - show if entire module does not appear in all collections
        	if (moduleRecord.getParentResultsFile().getCCVSResultsFileHeader().isMergeResultsFile())
			{
        		// A zero from getInAllCollections adds the note; any other value leaves the label
        		// as is.
        		if (moduleRecord.getInAllCollections() == 0)
        		{
				    result.append("   [", decoratorStyler);
				    result.append(ViewResources.CodeCoverageViewLabelProvider_notInAllCollections, decoratorStyler);
				    result.append("]", decoratorStyler);
        		}
			}
        }
        return result;
    }
}
