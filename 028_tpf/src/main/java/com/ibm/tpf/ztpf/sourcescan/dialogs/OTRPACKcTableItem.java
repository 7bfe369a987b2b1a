package com.ibm.tpf.ztpf.sourcescan.dialogs;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.TableItem;

/**
 * This class defines a table item for the table in the OTRPACKcErrorsDetectedDialog class.
 */
class OTRPACKcTableItem {

    // table column indexes
    private final static int SU_NAME_NOT_FOUND = 0;
    /**
     * These indexes must match the order in which the table's columns are created. For example,
     * the file name lands in the third column.
     */
    private final static int LINE_COLUMN_INDEX = 1;
    private final static int FILE_NAME_COLUMN_INDEX = 2;
            
    // messages needed for the table
    private final static String S_MESSAGE_STRING =
        DialogResources.getString("OTRPACKcErrorsDetectedDialog.messageString"); //$NON-NLS-1$
    
    // the name of the SU that was found that wasn't a known SU
    private String suNameNotFound = ""; //$NON-NLS-1$
    // the line number of the file the unknown SU shows up on
    private int line = 0;
    // the file header name that caused the problem
    private String fileName = ""; //$NON-NLS-1$

    // a list of the header file names that were found to be scanned
    private String headerFilesScanned = ""; //$NON-NLS-1$
    // a list of the header file names that were not found
    private String headerFilesNotFound = ""; //$NON-NLS-1$
    
    /**
     * Constructs a new table item.
     * 
     * @param suNameNotFound The name of the SU that wasn't found.
     * @param line The line number relative to the file that the SU was found in.
     * @param fileName The name of the header file name that the unknown SU was found in.
     */
    public OTRPACKcTableItem(String suNameNotFound, int line, String fileName) {
    
        // Null arguments keep the "" defaults, so the text fields are never null. Any line of zero
        // or below is stored as 0.
        if (suNameNotFound != null) {
            this.suNameNotFound = suNameNotFound;
        }
        if (line > 0) {
            this.line = line;
        }
        if (fileName != null) {
            this.fileName = fileName;
        }
    }
    
    /**
     * Call this method to set the table item's column values. The name of the file the SU was found in and the line
     * in the context of that file are set.
     * 
     * @param item The item to set values for.
     */
    public void setRowValues(TableItem item) {
        
        if (item != null) {
            if (suNameNotFound != null) {
                // The SU name fills the {0} placeholder of the message text.
                item.setText(SU_NAME_NOT_FOUND, NLS.bind(S_MESSAGE_STRING, suNameNotFound));
            }
            // The line is shown in decimal; 0 means no positive line number was given.
            item.setText(LINE_COLUMN_INDEX, new StringBuilder(String.valueOf(line)).toString());
            if (fileName != null) {
                item.setText(FILE_NAME_COLUMN_INDEX, fileName);
            }
        }
    }

    /**
     * Returns the header files scanned for the OTRPACKc analysis.
     * 
     * @return The header files scanned.
     */
    public String getHeaderFilesScanned() {
        return headerFilesScanned;
    }

    /**
     * Returns the names of the header files that were not found during the OTRPACKc analysis.
     * 
     * @return The header files that were not found.
     */
    public String getHeaderFilesNotFound() {
        return headerFilesNotFound;
    }
}
