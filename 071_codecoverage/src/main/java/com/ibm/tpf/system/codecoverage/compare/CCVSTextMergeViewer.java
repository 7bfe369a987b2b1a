/*
 * Compare viewer for C sources that shows each side read-only and, when the compare configuration
 * holds a results key for that side, colours line backgrounds from the coverage revision
 * information of that results file.
 */
package com.ibm.tpf.system.codecoverage.compare;

import com.ibm.tpf.system.codecoverage.editor.util.CodeCoverageLineBackgroundListener;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;

import org.eclipse.cdt.internal.ui.compare.CMergeViewer;
import org.eclipse.compare.CompareConfiguration;
import org.eclipse.jface.text.revisions.RevisionInformation;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;

public class CCVSTextMergeViewer extends CMergeViewer{
	
	/**
	 * Counts the source viewers made by this instance; its value picks which side's key is looked
	 * up.
	 */
	private int cnt;
	
	public CCVSTextMergeViewer(Composite parent, int style, CompareConfiguration configuration) {
		super(parent, style, configuration);
	}
	
	public String getTitle() {
		return Messages.CCVSTextMergeViewer_label;
	}
	
	protected SourceViewer createSourceViewer(Composite parent, int textOrientation) 
	{
		SourceViewer new_viewer = super.createSourceViewer(parent, textOrientation);
		StyledText st = new_viewer.getTextWidget();
		
		String sLTEKey = null;
		// Only a count with remainder 1 reads the left key, so counts 0, 1, 2, 3, 4 give right,
		// left, right, right, left.
		String key = ((cnt % 3) == 1 ? "LTEKey_LEFT" : "LTEKey_RIGHT");//$NON-NLS-1$//$NON-NLS-2$
		sLTEKey = (String)getCompareConfiguration().getProperty(key);
        if(sLTEKey != null){            
			CodeCoverageLineBackgroundListener listener = new CodeCoverageLineBackgroundListener(st);
			RevisionInformation revInfo = 
					LTEResultsFileManager.getLTEResultsFile(sLTEKey).getRevisionInformation();
			listener.setCurrentRevisionInformation(revInfo);
			st.addLineBackgroundListener(listener);
		}

		cnt++;
        new_viewer.setEditable(false);
        
		return new_viewer;
	}

}
