package com.ibm.tpf.system.codecoverage.compare;

import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.ui.actions.CompareFilesAction;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.internal.BufferedResourceNode;
import org.eclipse.compare.internal.CompareUIPlugin;
import org.eclipse.compare.internal.IViewerDescriptor;
import org.eclipse.compare.internal.ViewerDescriptor;
import org.eclipse.compare.structuremergeviewer.DiffNode;
import org.eclipse.compare.structuremergeviewer.Differencer;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Compare input that, once its contents exist, prefers a content viewer whose descriptor lists a
 * "ccvs" extension. It also builds a plain pair of local copies when the superclass yields no
 * input.
 */
public class CCVSCompareInput
	extends CompareFilesAction.TPFCompareInput 
{

	/**
	 * Set by createContents and cleared once a ccvs viewer is created. Only the first viewer
	 * lookup after the contents are built can pick the ccvs viewer; every later lookup goes to the
	 * superclass.
	 */
	private boolean calledCreateContents = false;
	
	/**
	 ** Constructor for some TPF CCV enhancements for the Compare Editor.
	 **
	 ** @param  configuration  the compare configuration
	 ** @param  leftRes        the left resource for comparison
	 ** @param  rightRes       the right resource for comparison
	 */
	public CCVSCompareInput(CompareConfiguration configuration, ISupportedBaseItem leftRes, ISupportedBaseItem rightRes)
	{
		super(configuration, leftRes, rightRes);
	}
		
	public Control createContents(Composite parent)
	{
		calledCreateContents = true;
		return super.createContents(parent);
	}
	
	/**
	 * Called from a background thread to prepare the compare input. Must call
	 * {@link #setDirty(boolean)} if the input has been accessed and modified.
	 * 
	 * @param monitor a progress monitor to report progress
	 * @return the compare result
	 */
	public Object prepareInput(IProgressMonitor monitor)
	{
		// A null result from the superclass is replaced below, so this method returns null only if
		// that replacement fails.
		Object result = super.prepareInput(monitor);
		
		if(result == null)
		{
			// Both casts assume the actual items are remote files; any other item type throws
			// ClassCastException here.
			IRemoteFile first_remote_file = (IRemoteFile)getLeftRes().getActualItem();
			IRemoteFile second_remote_file = (IRemoteFile)getRightRes().getActualItem();
			
			SystemEditableRemoteFile ef1 = new SystemEditableRemoteFile(first_remote_file);
			SystemEditableRemoteFile ef2 = new SystemEditableRemoteFile(second_remote_file);
			
			// No ancestor and NO_CHANGE make this a two-way node with no computed difference. The
			// viewer compares the two local copies itself.
			result = (Object)new DiffNode(null, Differencer.NO_CHANGE,
					null,
					new BufferedResourceNode(ef1.getLocalResource()),
					new BufferedResourceNode(ef2.getLocalResource()));  
			
		}
		
		return result;
	}
		
	/**
	 * Called from {@link CompareContentViewerSwitchingPane} as soon as a selection is made in the compare
	 * tree. The underlying implementation can analyze the input object an return a viewer for the
	 * type of this object.
	 * 
	 * @param oldViewer
	 *            the old viewer and will be re-used if possible
	 * @param input
	 *            the input object
	 * @param parent
	 *            the parent for the returned viewer or <code>null</code>
	 * @return the compare viewer or <code>null</code>
	 */
	public Viewer findContentViewer(Viewer oldViewer, ICompareInput input, Composite parent)
	{
		Viewer result = null;
		
		// Outside the first lookup after createContents, the ccvs search is skipped entirely.
		if(calledCreateContents)
		{
			Viewer v = null;
			ViewerDescriptor[] vds = CompareUIPlugin.getDefault()
				.findContentViewerDescriptor(oldViewer, input, getCompareConfiguration());
			
			if(vds != null && vds.length > 0)
			{
				
				for (int i= 0; i < vds.length; i++)
				{
					// Entries that are null or not IViewerDescriptor instances are skipped.
					if (vds[i] != null && vds[i] instanceof IViewerDescriptor)
					{
						String extensions = vds[i].getExtension();
						// This is a substring match on the extension list, so any descriptor whose
						// extensions contain "ccvs" qualifies. The first match in array order
						// wins.
						if (extensions != null && extensions.indexOf("ccvs") > -1)
						{
							v = vds[i].createViewer(oldViewer, parent, getCompareConfiguration());	
							result = v;
							// Clearing the flag limits the ccvs viewer to one creation per
							// createContents call.
							calledCreateContents = false;
							break;
						}
					}
				}
				
			}
			
		}
		
		// Used when the flag was not set, no descriptors came back, or none matched "ccvs".
		if(result == null)
		{
			result = super.findContentViewer(oldViewer, input, parent);
		}
		
		return result;
	}
	
}
