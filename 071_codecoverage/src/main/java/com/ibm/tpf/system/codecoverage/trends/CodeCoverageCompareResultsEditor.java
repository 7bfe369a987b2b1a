package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * CodeCoverageCompareResultsEditor
 */
public class CodeCoverageCompareResultsEditor extends FormEditor
{

	// the single page showing the compare results
	private CodeCoverageCompareEditorPage comparePage = null;

	/**
	 * CodeCoverageCompareResultsEditor
	 */
	public CodeCoverageCompareResultsEditor()
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.editor.FormEditor#addPages()
	 */
	protected void addPages()
	{
		// Any exception while creating or adding the page is only traced, not rethrown, so the
		// editor can open with no page.
		try
		{
			// create the code coverage editor page
			comparePage = new CodeCoverageCompareEditorPage(this, "compare", Messages.CodeCoverageCompareResultsEditor_1); //$NON-NLS-1$
			addPage(comparePage);
		}
		catch (Exception e)
		{
			// failed to add a page
			CodeCoveragePlugin.writeTrace(getClass().getName(),
					"Error while adding pages to compare editor: " + e.getMessage(), 100); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSave(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void doSave(IProgressMonitor monitor)
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#doSaveAs()
	 */
	public void doSaveAs()
	{
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.part.EditorPart#isSaveAsAllowed()
	 */
	public boolean isSaveAsAllowed()
	{
		// doSave and doSaveAs do nothing, so Save As is never offered for compare results.
		return false;
	}
	
	/**
	 * Dispose call
	 */
	public void dispose()
	{
		// On close, the compare filter and sort preferences are written back to their starting
		// values, so the next compare editor opens unfiltered and sorted by module name.
		super.dispose();
		
		// reset the compare filter and sort settings to their initial values
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null)
		{	
			// filter
			prefStore.setValue("filterDialog.filterAtAll.compare", false); //$NON-NLS-1$
			prefStore.setValue("filterDialog.filterModulesNames.compare", false); //$NON-NLS-1$
			prefStore.setValue("filterDialog.moduleNames.compare", ""); //$NON-NLS-1$ //$NON-NLS-2$
			// Low 0 and high 100 let every percentage through the size and line filters.
			prefStore.setValue("filterDialog.sizeLowPct.compare", 0); //$NON-NLS-1$
			prefStore.setValue("filterDialog.sizeHighPct.compare", 100); //$NON-NLS-1$
			prefStore.setValue("filterDialog.lineLowPct.compare", 0); //$NON-NLS-1$
			prefStore.setValue("filterDialog.lineHighPct.compare", 100); //$NON-NLS-1$
			
			// sort
			prefStore.setValue("ccv.sortCriteria.compare", "ccv.sortCriteria.moduleName"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}


}
