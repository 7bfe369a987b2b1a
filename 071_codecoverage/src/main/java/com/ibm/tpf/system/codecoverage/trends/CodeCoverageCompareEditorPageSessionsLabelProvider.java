/*
 * Draws each results-file row as one line of three bold labels, each followed by its value (host
 * name, session, formatted timestamp), separated by commas, with a fixed icon.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.StyledCellLabelProvider;
import org.eclipse.jface.viewers.StyledString;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.TextStyle;

public class CodeCoverageCompareEditorPageSessionsLabelProvider extends StyledCellLabelProvider {

	private StyledString.Styler boldStyler = null;

	public CodeCoverageCompareEditorPageSessionsLabelProvider() {
		
		// Swaps in the bold variant of the dialog font from the shared JFace registry, which owns
		// that font.
		boldStyler = new StyledString.Styler() {
			public void applyStyles(TextStyle textStyle) {
				textStyle.font = JFaceResources.getFontRegistry().getBold(JFaceResources.DIALOG_FONT);
			}
		};
	}
	
	public void update(ViewerCell cell) {
		if (cell != null) {
			Object obj = cell.getElement();
			
			// Any other element, or a null cell, leaves the cell as it was.
			if (obj instanceof CCVSResultsFile) {
				CCVSResultsFile resultsFile = (CCVSResultsFile)obj;

				StyledString result = new StyledString();
				
				result.append(CCVSResources.CCVSResultsFile_summaryHost, boldStyler);
				result.append(" ").append(resultsFile.getHostName()).append(", ");
				
				result.append(CCVSResources.CCVSResultsFile_summarySession, boldStyler);
				result.append(" ").append(resultsFile.getSession()).append(", ");
				
				result.append(CCVSResources.CCVSResultsFile_summaryTimestamp, boldStyler);
				result.append(" ").append(resultsFile.getFormattedTimestamp());
				
				// Text and style ranges both come from the one styled string, so the bold ranges'
				// offsets match where the labels sit in the text.
				cell.setText(result.toString());
				cell.setStyleRanges(result.getStyleRanges());
				cell.setImage(CodeCoveragePlugin.getDefault().getImage("ICON_CCV_TIMESTAMP_DIR")); //$NON-NLS-1$
			}
		}
	}
}
