package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexDocumentLocation;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.autocomment.preferences.ISourceViewerProvider;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.templates.LpexSourceViewerWrapper;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;

import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is used by the Auto Comment preference page in order to preview the selected source type<BR>
 * in the define comment template dialog
 *  
 */
public class AutoCommentSourceViewerProvider implements ISourceViewerProvider {

    // Shared by every previewed view, so that a view holds it at most once.
    private final LpexViewAdapter _hlasmProfileListener = new LpexViewAdapter() {
        public void updateProfile(LpexView lpexView) {
            if (lpexView.parser() instanceof TPFHLAsmParserExtended) {
                
                ((TPFHLAsmParserExtended) lpexView.parser()).setCustomFileLocator(new RemoteFileLocator());
                // The doubled backslash is a Java escape, so the command receives
                // a single backslash.
                lpexView.doCommand("setTPFMacrosFile %TPFSHARE%\\tpfhlasm.dat");
            }
        }
    };

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.autocomment.preferences.ISourceViewerProvider#getNewSourceViewer(org.eclipse.swt.widgets.Composite,
     *      org.eclipse.jface.text.source.IVerticalRuler, int, int, int)
     */
    public ISourceViewer getNewSourceViewer(Composite parent, IVerticalRuler ruler, int styles, int hintCol, int hintRow) {

        // The viewer always fills its cell in the grid. The row and column hints can only enlarge
        // it, and only once the LPEX view exists.
        LpexSourceViewerWrapper viewer = new LpexSourceViewerWrapper(parent, ruler, styles);
        LpexView view = viewer.getLpexSourceViewer().getActiveLpexView();
        GridData gridData = new GridData(GridData.FILL_BOTH | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        viewer.getControl().setLayoutData(gridData);
        if (view != null) {
            // If the view exists, it means that of the LpexView.createPartControl() has been executed
            // At this point we can use the number of rows and number of colmns suggested by the dialog to
            // change the size of the source viewer.
            int view_min_height = view.queryInt("rowHeight") * (hintRow + 1);
            Point parentSize = parent.computeSize(0, 0);
            // Height covers hintRow + 1 rows. With a rowHeight of 16 and hintRow 10, that is 176
            // pixels, used only when the parent's computed height is smaller.
            if (parentSize.y < view_min_height) {
                // If the size is too small we put the miminum size
                gridData.heightHint = view_min_height;
            }
            // Columns in LpexDocumentLocation are 1-based. So the pixel position of column hintCol
            // + 1 on line 1 is the width of hintCol characters; for hintCol 72 that is column 73.
            int textWidth = view.queryInt("pixelPosition", new LpexDocumentLocation(1, hintCol + 1));
            if (parentSize.x < textWidth) {
                gridData.widthHint = textWidth;
            }

        }
        return viewer;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.ibm.tpf.autocomment.preferences.ISourceViewerProvider#setPreviewType(java.lang.String,
     *      org.eclipse.jface.text.source.ISourceViewer)
     */
    public void setPreviewType(String previewType, ISourceViewer sourceViewer) {
        // Viewers that are not LPEX wrappers are left unchanged. An unrecognised previewType keeps
        // whatever parser is already set. previewType must not be null, and the wrapper must have
        // an active view.
        if (sourceViewer instanceof LpexSourceViewerWrapper) {
            LpexView view = ((LpexSourceViewerWrapper) sourceViewer).getLpexSourceViewer().getActiveLpexView();
            if (previewType.equalsIgnoreCase("HLAsm")) {
                ((LpexSourceViewerWrapper) sourceViewer).setParser("tpfhlasm+");
                // Update the parser with a custom file locator
                if (view.parser() instanceof TPFHLAsmParserExtended) {
                    // The listener re-checks the parser on every profile update. The locator and
                    // macros file are applied only while the extended HLAsm parser is in place.
                    view.removeLpexViewListener(_hlasmProfileListener);
                    view.addLpexViewListener(_hlasmProfileListener);
                }
            } else if (previewType.equalsIgnoreCase("C") || previewType.equalsIgnoreCase("CPP")) {
                ((LpexSourceViewerWrapper) sourceViewer).setParser("tpfcpp");
            } else if (previewType.equalsIgnoreCase("ST") || previewType.equalsIgnoreCase("SabreTalk")) {
                ((LpexSourceViewerWrapper) sourceViewer).setParser("sabretalk");
            } else if (previewType.equalsIgnoreCase("Java")) {
                ((LpexSourceViewerWrapper) sourceViewer).setParser("java");
            } else if (previewType.equalsIgnoreCase("PLI")) {
                ((LpexSourceViewerWrapper) sourceViewer).setParser("pli");
            }

            // Error messages are switched off for the preview. The whole document is then
            // reparsed, so its highlighting follows the parser chosen above.
            if (view.parser() instanceof LpexCommonParser) {
                ((LpexCommonParser) view.parser()).setProperty("view.errorMessages", "off");
                ((LpexCommonParser) view.parser()).totalParse();
            }

        }
    }

}
