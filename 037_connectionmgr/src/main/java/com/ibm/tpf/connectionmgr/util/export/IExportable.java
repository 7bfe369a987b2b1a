package com.ibm.tpf.connectionmgr.util.export;

import com.ibm.tpf.connectionmgr.browse.FilterGroup;

import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * This interface is used by the ExportDialog class to understand which 
 * object is being exported and how to provide the data.
 */
public interface IExportable
{
    /**
     * @return Shell This returns the shell that ExportDialog should 
     *                parent itself from.
     */
    public Shell getShell();
    
    /**
     * This method create the actual text rows for export.  Each row will 
     * be a complete entry (an 'accordion' viewer with multiple sections
     * will have multiple 'records').
     * 
     * The following points should be observed:
     *  
     *  1) if selection is true, then only provide the selected rows
     *  2) If there are column heades, put those as the first entry
     *  3) Each column should be aligned (The Utilities class has methods
     *     that can help with this.)
     *  4) Optional - Place the <column data>\t per column into the entry
     *     in order to allow Excel to do the layout.
     *  
     * @param selectionOnly This is true if only the selected rows should
     *                      be provided.
     * @param separator The character or string that separates the fields
     *                  in the entry. null means no separator is to be
     *                  used (the tab is used to separate the fields).
     * @return Vector<String> This is the text to be written.
     */
    public Vector<String> getExportText(boolean selectionOnly, String separator);
    
    /**
     * This returns whether a separator is supported.
     * @see getSeparator.
     * @return boolean whether customizable separators are supported.
     */
    public boolean supportsSeparators();
    
    /**
     * This method allows the object being exported to provide a Composite
     * widget that can be placed by the export dialog.  If custom widgets
     * are to be placed they should be placed inside a composite that is
     * returned from this method.
     * 
     * The custom composite MUST be a child of parent.
     * 
     * Return null if you do not have a custom composite to place in the 
     * separators section of the dialog.
     * @param parent the custom composite's parent.
     * @param dialog the export dialog which owns the parent composite
     * @return Composite or null.
     */
    public Composite createCustomSeparatorsComposite(Composite parent, ExportDialog dialog);
    
    /**
     * This method is called by the ExportDialog when it needs to
     * know the user specified separator (if supported).
     * @see supportsSeparators.
     * @return either the separator the user wants or null if no separator.
     */
    public String getSeparator();
    
    /**
     * This method tells the ExportableObject that the user has either
     * selected or de-selected the selected rows option.
     * @param exportSelectedDataOnly true if only the selected rows should
     *                               be exported, false if all rows should
     *                               be exported.
     * @param dialog The export dialog invoking this (which may be used by 
     *               the IExportable in order to create child composites).
     */
    public void updateCustomSelectionComposite(boolean exportSelectedDataOnly, ExportDialog dialog);

    /**
     * This method allows the object being exported to provide a Composite
     * widget that can be placed by the export dialog.  If custom widgets
     * are to be placed they should be placed inside a composite that is
     * returned from this method.
     * 
     * The custom composite MUST be a child of parent.
     * 
     * Return null if you do not have a custom composite to place in the 
     * selection section of the dialog).
     * @param parent the custom composite's parent.
     * @param dialog the export dialog which owns the parent composite
     * @return Composite or null.
     */
    public Composite createCustomSelectionComposite(Composite parent, ExportDialog dialog);
    
    /**
     * This method allows the object being exported to provide a Composite
     * widget that can be placed by the export dialog.  If custom widgets
     * are to be placed they should be placed inside a composite that is
     * returned from this method.
     * 
     * The custom composite MUST be a child of parent.
     * 
     * Return null if you do not have a custom composite to place in the 
     * main section of the dialog.
     * @param parent the custom composite's parent.
     * @return Composite or null.
     */
    public Composite createCustomComposite(Composite parent);

    /**
     * This method is called by the ExportDialog when it wants the 
     * object being exported to handle an event that was handled by
     * the composite returned from createCustomComposite.
     * @param e the event to be handled.
     */
    public void handleEvent(Event e);
    
    /**
     * @return String the one line message that should be put in the 
     *         Message area of the export dialog.
     */
    public String getExportDialogMessage();
    
    /**
     * @return Image the image to be shown (shown at the top left of 
     *               the export dialog).
     */
    public Image getExportDialogImage();
    
    /**
     * Multi-section accordian (tabbed folders) objects can provide a 
     * FilterGroup to which it can add widgets to the top of the export 
     * dialog.
     * 
     * The ExportDialog will attach the FilterGroup to the top of the
     * dialog.
     * 
     * Single view objects should return null.
     * @return FilterGroup the FilterGroup to attach (if any).
     */
    public FilterGroup getExportDialogFilterGroup();
    
    /**
     * @return boolean true if record selection is supported.
     */
    public boolean supportsSelectionBasedExport();
}
