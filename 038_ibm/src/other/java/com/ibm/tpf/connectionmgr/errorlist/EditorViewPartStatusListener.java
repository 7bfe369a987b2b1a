package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * Listener to the part being activated and deactivated
 * 
 */
public class EditorViewPartStatusListener implements
		zOSErrorListConstants, IPartListener
{
	private static final String LOCAL_HOST_NAME = "LOCALHOST";  //$NON-NLS-1$
	// current active editor list
	private Vector activeEditorList = new Vector();

	

	/**
	 * Inherited method declared in the <code>IPartListener</code> interface
	 * 
	 * When a ZOS editor is activated, the situation is complicate. Basically we need to check
	 * every single editor view to see whether it is the ZOS editor. If it is, we will look up 
	 * the parsing error table to add all the cached sytax error.  
	 * 
	 * Here we want to create allERROR Problem markers.
	 * 
	 * @see org.eclipse.ui.IPartListener#partActivated(IWorkbenchPart)
	 * 
	 */
	public void partActivated(IWorkbenchPart part)
	{
		// we are only interested in editor activation
		if (!(part instanceof IEditorPart))
		{
			return;
		}
		
		// check to see whether this part is already in the activeEditor list.
		// If it is, then this event is triggered because other editors are closed. 
		if (activeEditorList.contains(part))
		{
			// Returning here means attachMarkers runs only once per editor, until partClosed
			// removes it from the list.
			return;
		}
		
		// if this part is not in the list. This is a new editor activation event, 
		// which we will like to process. In this case, we need to add this 
		// editor to the active editor list
		activeEditorList.add(part);
		
		// The part was added to the list first, so a later activation of the same editor is not
		// processed again.
		processActivatedResource((IEditorPart)part);
		
		
	}

	/**
	 * Inherited method declared in the <code>IPartListener</code> interface
	 *
	 * Just leave this method empty
	 * 
	 * @see org.eclipse.ui.IPartListener#partBroughtToTop(IWorkbenchPart)
	 */
	public void partBroughtToTop(IWorkbenchPart part)
	{
	}
	
	/**
	 * Inherited method declared in the <code>IPartListener</code> interface.
	 * 
	 * If the closing editor is one of the ZOS editor, the ZOS Problem Marker will be
	 * deleted. However, since it maybe open later, so use the ZOS Problem Marker as source
	 * and make a ZOS Problem Marker in a stack.
	 *   
	 * @see org.eclipse.ui.IPartListener#partClosed(IWorkbenchPart)
	 */
	public void partClosed(IWorkbenchPart part)
	{
		// we are only interested in the editor is being closed
		if (!(part instanceof IEditorPart))
		{
			return;
		}
		
		// when a editor is closed, it should be in the active editor list. 
		// So remove it from the list
		activeEditorList.remove(part);
		
		// remove the markers for this editor. All the markers are moved back
		// to the problem marker container.
		removeMarkers((IEditorPart)part);
	}

	/**
	 * Inherited method declared in the IPartListener interface
	 * 
	 * Just leave this method empty
	 * 
	 * @see org.eclipse.ui.IPartListener#partDeactivated(IWorkbenchPart)
	 */
	public void partDeactivated(IWorkbenchPart part)
	{
	}

	/**
	 * Inherited method declared in the <code>IPartListener</code> interface
	 * 
	 * Just leave this method empty.
	 * 
	 * @see org.eclipse.ui.IPartListener#partOpened(IWorkbenchPart)
	 */
	public void partOpened(IWorkbenchPart part)
	{
	}
	
	/**
	 * Only file-backed inputs are handled. A non-LPEX editor passes null as its editor, so only
	 * problem markers are recreated and no quick fix marks are set.
	 */
	private void processActivatedResource(IEditorPart activedEditor)
	{
		// convert the editor to the underlying resource
		IEditorInput input = activedEditor.getEditorInput();
		
		if (input == null)
		{
			return;
		}
		if (input instanceof IFileEditorInput)
		{
			// if the actived editor is LPEX editor, then create the quick fix marker
			// at startup session 
			LpexAbstractTextEditor editor = null;
			if (activedEditor instanceof LpexAbstractTextEditor)
			{
				editor = (LpexAbstractTextEditor) activedEditor;
			}
			final IFile file = ((IFileEditorInput) input).getFile();
			if (file != null) 
			{
				final LpexAbstractTextEditor lpexEditor = editor; 
				// Marker transfer runs on a separate thread, so the part listener returns without
				// waiting for it.
				Thread noMessageThread = new Thread()
				{
					public void run()
					{
						// for this actived editor, we need to add all the remote markers
						attachMarkers(file, lpexEditor);
					}
				};
				noMessageThread.start();
			}
		}
	}
	/**
	 * Detaches this listener from the workbench page and forgets the tracked editors.
	 */
	public void dispose()
	{
		IWorkbenchPage page = ConnectionPlugin.getWorkbenchPage();
		if (page != null) {
			((IPartService) page).removePartListener(this);
		}


		// remove the editor list
		activeEditorList.clear();
		
	} 
	/**
	 * Add the marker to the IFile from Remote Standard
	 */
    final void attachMarkers(IFile inputFile, LpexAbstractTextEditor lpexEditor)
	{
    	// Moves markers from the remote container onto inputFile. Each marker whose local replica
    	// is this file is deleted from the container and recreated on the file.
    	IMarker[] markers = RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.connectionmgr.zOSProblemMarker"); //$NON-NLS-1$
	
		if (markers == null) // If there are no remote markers
		{
			return;
		}
		else if (markers.length == 0) // If there are no remote markers
		{
			return;
		}
		else
		{
			for (int i=0; i < markers.length; i++) // For every remote marker
			{
				// The resolver is looked up by the marker's markerResolverID attribute, or by ""
				// when the attribute is missing.
				String markerResolverID = markers[i].getAttribute("markerResolverID", ""); //$NON-NLS-1$ //$NON-NLS-2$
				IRemoteMarkerResolver resolver = ConnectionPlugin.getDefault()
						.getTPFMarkerControlCenter().getMarkerResolver(markerResolverID);

				try
				{
					Map attributes = markers[i].getAttributes();
					// A null replica means the marker has no local copy, and it is skipped.
					IFile localErrorFileReplica = resolver.getIFileFromMarkerAttributes(attributes);

					if (localErrorFileReplica != null) // If the marker -does- have a local file replica
					{
						// If this is the current editor
						if ( localErrorFileReplica.getFullPath().equals(inputFile.getFullPath()))
						{						
							// The type and attributes are read before delete, because a deleted
							// marker no longer gives them.
							String type = markers[i].getType();
							// Delete existing custom problem marker
							markers[i].delete();
	                            
							// check whether the marker has been added
							if (!RemoteActionHelper.isDuplicated(attributes, inputFile))
							{
								
								// Adjust source offset, based on any changes to the local file
								String fileName = inputFile.getRawLocation().toString();
								// Source offsets are adjusted to the current local file before the
								// marker is recreated.
								RemoteActionHelper.resolveSourceOffset(fileName, attributes);
								
								// Create replacement problem marker on the editor
								MarkerUtilities.createMarker(inputFile, attributes, type);
								// Create QuickFix 
								createLPEXQuickFixMarker(lpexEditor, inputFile, attributes);
							}
						}
					}
				}
				catch(CoreException e)
				{
					// A failure on one marker is printed, and the loop goes on with the rest.
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * First find all the markers on this IFILE and then
	 * delete them after copying to the ZOS Problem Marker Container.
	 *  
	 */
	private void removeMarkers(IEditorPart closingEditor)
	{
		// convert the editor to the underlying resource
		IEditorInput input = closingEditor.getEditorInput();
		
		if (input == null)
		{
			return;
		}
		if (input instanceof IFileEditorInput)
		{
			IFile file = ((IFileEditorInput) input).getFile();
			if (file != null) 
			{
				removeMarkers(file, closingEditor);
			}
		}		
		
	}
	/**
	 * First find all the markers on this IFILE and then
	 * delete them after copying to the ZOS Problem Marker Container.
	 *  
	 */
	private void removeMarkers(IFile file, IEditorPart closingEditor)
	{
		// find all the markers on this editor
		// copy them to ZOS Problem Marker Container
		IMarker[] markers = (IMarker[]) null;

		try {
			// Includes subtypes of the problem marker type. If this fails, markers stays null and
			// the method returns.
			markers = file.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IFile.DEPTH_INFINITE); //$NON-NLS-1$
		} catch (CoreException ce) {
			ce.printStackTrace();
		}

		if (markers == null) // If there are no markers on this editor
		{
			return;
		} else if (markers.length < 1) 
		{
			return;
		} else 
		{
			for (int i = 0; i < markers.length; i++) {
				IMarker marker = markers[i];

				try {
					Map attributes = marker.getAttributes();

					// Each marker is copied back to the container before it is deleted, so
					// reopening the editor can attach it again.
					RemoteActionHelper.addNewMarker(attributes, marker
							.getType());
					// Clear current LPEX fix quick mark also
					if (closingEditor instanceof LpexAbstractTextEditor)
					{
						// This is the same name addLPEXMarkForMarker used, so the LPEX mark for
						// this marker is cleared before the marker itself is deleted.
						String markName = getMarkNameForMarker(marker);
						LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor) closingEditor;
						LpexView view = lpexEditor.getLpexView();
						if (view != null)
						{
							view.doCommand("set mark."+markName + " clear");
						}
					}
					marker.delete();
				} catch (CoreException ce) {
					ce.printStackTrace();
				}
			}
		}

	}

	/***********************************************************************************************
	 * 
	 * LPEX dependent codes
	 * 
	 ***********************************************************************************************/
	/**
	 * Initial LPEX Quick fix mark for this inputFile, if this file is opened by LPEX editor
	 * and this file has problem markers. 
	 * @param lpexEditor
	 * @param targetFile
	 * @param attributes
	 */
	private void createLPEXQuickFixMarker(LpexAbstractTextEditor lpexEditor, IFile targetFile, Map attributes)
	{
		// This LPEX editor must be the current one
		if (lpexEditor == null)
		{
			return;
		}
		if (targetFile == null)
		{
			return;
		}
		if (attributes == null)
		{
			return;
		}
		Object oTargetLine = attributes.get(IMarker.LINE_NUMBER);
		// Stays -1 when the line attribute is missing or not an Integer, and then no mark is set.
		int targetLine = -1;
		if ((oTargetLine != null) && (oTargetLine instanceof Integer))
		{
			targetLine = ((Integer)oTargetLine).intValue();
		}
		// now the targetline is the remote line number (1 based)
		if (targetLine >= 0)
		{
			// now begin to search all the problem markers on this input file
			// with the matched line number and set marks
			try {
				// Every problem marker on the same line gets a quick fix mark, not just the one
				// passed in. A mark that already exists is skipped in addLPEXMarkForMarker.
				IMarker[] allMarkers = ((IResource)targetFile).findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
				if (allMarkers != null)
				{
					for (int i = 0; i < allMarkers.length; i++)
					{
						int nextLineNumber = allMarkers[i].getAttribute(IMarker.LINE_NUMBER, -1);
						if (nextLineNumber == targetLine)
						{
							// find a target marker match current line number
							// attach a LPEX Quick fix mark on this line, in the display thread
							final LpexAbstractTextEditor markEditor = lpexEditor;
							final IMarker markMarker = allMarkers[i];
							Display.getDefault().asyncExec(new Runnable()
							{
								public void run()
								{
									addLPEXMarkForMarker(markEditor.getLpexView(), markMarker);
								}
							});
						}
					}
				}
			} catch (CoreException ce) {
				ce.printStackTrace();
			}
		}		
	}
	/**
	 * Scans style slots 'a' to 'z'. It stops at the first slot that is empty or already holds
	 * quickStyle, whichever comes first, and writes quickStyle into an empty one. Returns null
	 * when all 26 slots hold other styles.
	 */
	private static String getQuickFixStyleChar(LpexView view)
	{
		String styleChar = null;
		if (view != null)
		{
			String quickStyle = "240 80 120 255 255 255 underline"; //$NON-NLS-1$
			char styleIndex = 'a';
			boolean found = false;
			// find the first available lower case char, which match quickStyle
			do 
			{
				String style = view.query("styleAttributes."+styleIndex);//$NON-NLS-1$
				if ((style == null) || (style.length() == 0))
				{
					// add this quick fix style here
					view.doCommand("styleAttributes." + styleIndex + " " + quickStyle);
					found = true;
				}
				else if (style.compareTo(quickStyle) == 0)
				{
					// return this style as quick fix style for use
					found = true;
				}
				else
				{
					// move to next character of style, so we could search more
					styleIndex++;
				}
			} while ((!found) && (styleIndex != '{')); 	// '{' is the ASCII char next to 'z' 
			if (found) 
			{
				// Turns the char into a one-character string, for example 'c' becomes "c".
				styleChar = styleIndex + ""; //$NON-NLS-1$
			}
			return styleChar;
		}
		return styleChar;
	}
	public static String getMarkNameForMarker(IMarker marker)
	{
		// marker should be the remote marker
		String name = null;
		if (marker != null) 
		{
			// For example, marker id 17 gives "qfm_17". The name is unique per marker and is
			// shared with the clearing code in removeMarkers.
			name = "qfm_" + marker.getId();
		}
		return name;
	}
	private static void addLPEXMarkForMarker(LpexView view, IMarker marker)
	{
		
		// We could add quick fix mark only if this marker has quickfix resolutions
		IWorkbench workbench = ((SystemBasePlugin) ConnectionPlugin.getDefault()).getWorkbench();
		// Only markers that have quick fix resolutions get a mark.
		if ((workbench != null) && workbench.getMarkerHelpRegistry().hasResolutions(marker))
		{
			// This makrer do have quick fix. we call add a quick fix mark for it
			String markName = getMarkNameForMarker(marker);
			if (view != null)
			{
				// make sure this mark is not attached yet. 
				// Otherwise, it will cause refresh problem --- many markers are attached at the same place
				// so, don't add a mark again when this mark has been added
				String markExists = view.query("mark."+markName);
				// A null query result means no mark with this name is set yet.
				if (markExists == null)
				{
					// Missing line or column attributes default to 0.
					int targetLine = marker.getAttribute(IMarker.LINE_NUMBER, 0);
					int startColumn = marker.getAttribute("relativeStartColumn", 0); //$NON-NLS-1$
					int endLine = RemoteActionHelper.getEndLineNumber(marker);
					int endColumn = marker.getAttribute("relativeEndColumn", 0); //$NON-NLS-1$
					System.out.println("Attaching quick fix mark.   "+targetLine + " "
							+ startColumn + " " + endLine + " " + endColumn);
					
					// Since the element is used, just transfer it
					targetLine = view.elementOfLine(targetLine);
					// LPEX marks take element numbers, so both the start line and the end line are
					// converted.
					endLine = view.elementOfLine(endLine);
					System.out.println("Attaching quick fix mark.  Element Adjusted: "+targetLine + " "
							+ startColumn + " " + endLine + " " + endColumn);

					// Format: set mark.<name> <startElement> <startColumn> <endElement>
					// <endColumn>.
					view.doCommand("set mark."+markName + " " + targetLine + " " + startColumn + " " + endLine + " " + endColumn);
					view.doCommand("set markHighlight."+markName +" on");
					String styleChar = getQuickFixStyleChar(view);// returns one char
					if (styleChar != null)
					{
						view.doCommand("set markStyle."+markName+" "+styleChar);
					}
					System.out.println("Before ScreenShow");
					try
					{
						// A screenShow failure is printed and not passed on to the caller.
						view.doCommand("screenShow");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					System.out.println("After ScreenShow");
				}
			}
		}
		
	}
	/**
	 * Now we need to add a mark in DisplayThread
	 * 
	 */
	public static void addQuickFixMark()
	{
		// For every marker, we are going to add a LPEX Quick Fix Mark
		Display display = Display.getDefault();
		
		if (display != null)
		{
			display.asyncExec(new Runnable() 
			{
				public void run()
				{
					IWorkbenchWindow activeWindow = SystemBasePlugin
							.getActiveWorkbenchWindow();
					if (activeWindow != null)
					{
						IWorkbenchPage activePage = activeWindow.getActivePage();
						IEditorReference[] activeReferences = activePage
								.getEditorReferences();

						for (int k = 0; k < activeReferences.length; k++)
						{
							IEditorPart part = activeReferences[k]
									.getEditor(false);
							if (part instanceof LpexAbstractTextEditor)
							{
								// get the current editor
								LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor) part;
								// find all the markers
								IEditorInput editorInput = part.getEditorInput();
								if (editorInput instanceof IFileEditorInput)
								{
									// get all the markers
									IFile ifile = ((IFileEditorInput) editorInput).getFile();
									try
									{
										IMarker[] markers = ifile.findMarkers(
																			"com.ibm.tpf.connectionmgr.zOSProblemMarker", //$NON-NLS-1$
																			true, IFile.DEPTH_INFINITE);
										for (int i = 0; i < markers.length; i++)
										{
												String markName = EditorViewPartStatusListener.getMarkNameForMarker(markers[i]);
											
												// add quick fix mark
												LpexView view = lpexEditor.getLpexView();
												if (view != null)
												{
													String markExists = view.query("mark."+markName); //$NON-NLS-1$
													// Marks that already exist are skipped;
													// addLPEXMarkForMarker checks the mark again itself.
													if (markExists == null)
													{
														EditorViewPartStatusListener.addLPEXMarkForMarker(view, markers[i]);
											
													}
												}
										}
									} catch (CoreException ce) {
										ce.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
			);
		}
	}
}
