package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.ITPFMakeConstants;
import com.ibm.tpf.core.make.TPFMakeControlFileEntry;
import com.ibm.tpf.core.make.TPFMakePlugin;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.progress.PendingUpdateAdapter;

/**
 * This class provides the labels for the Tree and the image for a control file.
 * A file name is the parent node, and program names are the child nodes.
 */
public class TPFMakeControlFileTreeLabelProvider implements ITableLabelProvider {

    private static final String ID_ICON_TPF_CNTL_FILE =
        "obj16/file.gif"; //$NON-NLS-1$
    private static final String ID_ICON_TPF_PROGRAM =
        "obj16/tpers_misc_obj.gif"; //$NON-NLS-1$

    /**
     * Each instance creates its own two images here, and they live until dispose() releases them.
     */
    private Image image_TPFProg = TPFMakePlugin.getDefault().getImageDescriptor(ID_ICON_TPF_PROGRAM).createImage();
    private Image image_TPFCntlFile = TPFMakePlugin.getDefault().getImageDescriptor(ID_ICON_TPF_CNTL_FILE).createImage();

    /**
     * A String element ending in this suffix is stripped of it before the image check, so an
     * included control file still gets the control file image.
     */
    public static final String INCLUDE_SUFFIX = " [Included control file]"; //$NON-NLS-1$

    // ordered list of column types.  used to determine the data displayed and the order
    // in which to display the data.
    private ArrayList<String> orderedColumns;

    // the control file version
    public static int CNTL_VERSION;

    /**
     * The version fixes which ordered column list maps a column index to the value shown.
     */
    public TPFMakeControlFileTreeLabelProvider(int cntlFileVersion) {
        setVersion(cntlFileVersion);
    }

    /**
     * Only versions 1 and 2 pick a column order. Any other value leaves orderedColumns as it was,
     * which is null on a new instance.
     */
    private void setColumnOrder(int version) {
        if (version == 1) {
            orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V1;
            // CNTL_VERSION is static, so the last version set here is seen through every instance.
            CNTL_VERSION = version;
        } else if (version == 2) {
            orderedColumns = ITPFMakeConstants.CNTL_COLUMN_ORDER_V2;
            CNTL_VERSION = version;
        }
    }

    /**
     * This method returns an image corresponding to the element at the specified
     * column index.  Images are only returned for the first column.
     * 
     * 1) if the element is a String, the include suffix (if any) is removed first.
     *
     * 2) if the (remaining) String is in the format *.cntl, the image is a
     *    TPF make control file image.  otherwise, return null.
     *
     * 3) if the element is a TPFMakeControlFileEntry object, the image is a TPF
     *    program image.
     */
    public Image getColumnImage(Object element, int columnIndex) {

        if (element instanceof String) {
            String cntlFileName = (String)element;
            if (cntlFileName.endsWith(INCLUDE_SUFFIX) &&
                columnIndex == 0) {
                // lastIndexOf plus trim drops the suffix and its leading space, e.g. "abc.cntl
                // [Included control file]" becomes "abc.cntl".
                cntlFileName = cntlFileName.substring(0, cntlFileName.lastIndexOf(INCLUDE_SUFFIX)).trim();
            }
            // Only the first column gets an image. A String without the .cntl ending gets none.
            if (cntlFileName.endsWith(".cntl") && columnIndex == 0) { //$NON-NLS-1$
                return image_TPFCntlFile;
            }
        }

        else if (element instanceof TPFMakeControlFileEntry) {
            if (columnIndex == 0) {
                return image_TPFProg;
            }
        }
        else {
            // Elements that are neither Strings nor entries never get an image.
            return null;
        }

        return null;
    }

    /**
     * This method returns the data to display in each cell.
     *
     * 1) if the element is a PendingUpdateAdapter, its text is shown in the first column.
     *
     * 2) if the element is a String, it is shown as is in the first column.
     *
     * 3) if it's a TPFMakeControlFileEntry object, its member variables
     *    are used for the corresponding data.
     */
    public String getColumnText(Object element, int columnIndex) {

        // The empty default is returned for columns not set below, for unknown column types and
        // for unrecognized elements.
        String columnText = ""; //$NON-NLS-1$

        // The pending placeholder shows its text only in the first column. Other columns fall
        // through to the empty default.
        if (element instanceof PendingUpdateAdapter) {
            if (columnIndex == 0) {
                return ((PendingUpdateAdapter)element).toString();
            }
        } else if (element instanceof String) {

            if (columnIndex == 0) {
                columnText = (String)element;
            } else {
                columnText = ""; //$NON-NLS-1$
            }

        } else if (element instanceof TPFMakeControlFileEntry) {
            TPFMakeControlFileEntry fileEntry = (TPFMakeControlFileEntry)element;
            // The index must lie within the ordered list for the current version, or ArrayList.get
            // throws IndexOutOfBoundsException.
            String columnType = orderedColumns.get(columnIndex);

            // These tags must match the entries of the ordered column lists and the tags used by
            // the sorter. A tag not listed here leaves the cell empty.
            if (columnType.equals("PROGRAM_NAME_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getProgramName();
            } else if (columnType.equals("PROGRAM_TYPE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getProgramType();
            } else if (columnType.equals("MAKEFILE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getMakefileName();
            } else if (columnType.equals("BUILD_PASSES_COL")) { //$NON-NLS-1$
                // Numeric and boolean fields are turned into text, e.g. 2 passes shows "2" and a
                // set flag shows "true".
                columnText = Integer.toString(fileEntry.getNumPasses());
            } else if (columnType.equals("SYSTEM_ALLOCATION_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getSystemAllocation();
            } else if (columnType.equals("OBJECT_SHIPPABLE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getObjShippable();
            } else if (columnType.equals("FUNCTION_SWITCH_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getFunctionSwitch();
            } else if (columnType.equals("LOADABLE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getLoadable();
            } else if (columnType.equals("STUB_GENERATION_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isStubGeneration());
            } else if (columnType.equals("PRELOAD_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getPreload();
            } else if (columnType.equals("DEBUG_TRACE_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isDebugTrace());
            } else if (columnType.equals("TIMEOUT_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getTimeout();
            } else if (columnType.equals("AFFINITY_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getAffinity();
            } else if (columnType.equals("DUMP_GROUP_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getDumpGroup();
            } else if (columnType.equals("TRACE_GROUP_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getTraceGroup();
            } else if (columnType.equals("BYPASS_AUTH_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.getByPassAuth());
            } else if (columnType.equals("RESTRICTED_MACROS_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isRestricted());
            } else if (columnType.equals("MONTC_MACRO_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isIssueMONTCMacro());
            } else if (columnType.equals("KEY0_MACRO_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isIssueKey0Macro());
            } else if (columnType.equals("COMMON_BLOCK_COL")) { //$NON-NLS-1$
                columnText = Boolean.toString(fileEntry.isCommonBlock());
            } else if (columnType.equals("USER_AUTH_1_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth1();
            } else if (columnType.equals("USER_AUTH_2_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth2();
            } else if (columnType.equals("USER_AUTH_3_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth3();
            } else if (columnType.equals("USER_AUTH_4_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth4();
            } else if (columnType.equals("USER_AUTH_5_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth5();
            } else if (columnType.equals("USER_AUTH_6_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth6();
            } else if (columnType.equals("USER_AUTH_7_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth7();
            } else if (columnType.equals("USER_AUTH_8_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getUserAuth8();
            } else if (columnType.equals("CUSTOM_USER_1_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getCustomUser1();
            } else if (columnType.equals("CUSTOM_USER_2_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getCustomUser2();
            } else if (columnType.equals("CUSTOM_USER_3_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getCustomUser3();
            } else if (columnType.equals("CUSTOM_USER_4_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getCustomUser4();
            } else if (columnType.equals("TIME_SLICE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getTimeslice();
            } else if (columnType.equals("SIDCODE_COL")) { //$NON-NLS-1$
                columnText = fileEntry.getSidCode();
            }
        }

        return columnText;
    }

    /**
     * Listeners are not kept, so no label change events are ever sent from here.
     */
    public void addListener(ILabelProviderListener listener) {
    }

    /**
     * Releases the images made at construction. The isDisposed checks let dispose run more than
     * once without disposing an image twice.
     */
    public void dispose() {
        if ((image_TPFCntlFile != null) && !image_TPFCntlFile.isDisposed()) {
            image_TPFCntlFile.dispose();
        }

        if ((image_TPFProg != null) && !image_TPFProg.isDisposed()) {
            image_TPFProg.dispose();
        }
    }

    public boolean isLabelProperty(Object element, String property) {
        // Returning false tells the viewer that no property change alters a label.
        return false;
    }

    public void removeListener(ILabelProviderListener listener) {
    }

    /**
     * Set the version of the control file that we are representing, and with it the
     * order of the columns.  The column labels are not updated here.
     */
    public void setVersion(int version) {
    	// The value is stored even when it is not 1 or 2, although the column order then stays
    	// unchanged.
    	CNTL_VERSION = version;
    	setColumnOrder(version);
    }
}
