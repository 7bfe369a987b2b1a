package com.ibm.tpf.ztpf.sourcescan.results.api;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.ztpf.sourcescan.util.TPFMigrationMarkersUtility;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IMarkerDelta;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.swt.widgets.Display;

/**
 * Resource change listener that watches zTPFMigrationMarkers resolved by an InsertAdditionalCodeResolution.
 * When such a marker is added, a zTPFMigrationInsertionPlaceholder marker is attached at the line after
 * the line specified in the resolution; when such a marker is removed, its placeholder marker is deleted.
 *
 */
public class InsertAdditionalCodePlaceHolderMarkerListener implements IResourceChangeListener, IResourceDeltaVisitor 
{
    /**
     * Only POST_CHANGE events are walked, and the whole delta tree is visited with this object as
     * the visitor. A CoreException from the walk is ignored.
     */
    public void resourceChanged(IResourceChangeEvent event) 
	{
    	if (event.getType() == IResourceChangeEvent.POST_CHANGE) 
    	{
    		try 
    		{
    			event.getDelta().accept(this);
    		} 
    		catch (CoreException e) 
    		{
    			
    		}
    	}
	}
		
	/**
	 * Every path returns true, so child deltas are always visited. An exception ends the handling
	 * of the current file's remaining marker deltas but does not stop the walk.
	 */
	public boolean visit(IResourceDelta delta) throws CoreException 
	{
		try
		{
			// make sure we are a file that has changed
			IResource resource = delta.getResource();
			if (resource instanceof IFile)
			{
				IFile ifile = (IFile)resource;
	
				// now we may have a list of markers that have deltas...so update them as neccessary
				IMarkerDelta[] markerDeltas = delta.getMarkerDeltas();
				for (int i=0;i<markerDeltas.length;i++) 
				{
					// monitor only markers that are new or have been removed and they are of our marker type
					if (((markerDeltas[i].getKind() == IResourceDelta.ADDED) || (markerDeltas[i].getKind() == IResourceDelta.REMOVED)) &&
						("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker".equals(markerDeltas[i].getType())))
					{
						// For a REMOVED delta these are the attributes the migration marker held
						// when it was removed, which is how its placeholder id is still known.
						Map attributes = markerDeltas[i].getAttributes();
						if (attributes != null)
						{
							// now get the resolution class
							Object result = attributes.get("resolutionClass");
							if ((result != null) && (result instanceof String))
							{
								String resultClassName = (String)result;
								if (resultClassName.equals(InsertAdditionalCodeResolution.class.getName()))
								{
									// if it is our fix marker - get the information we need...and make sure we have a resolution that is the one we expect
									ICodeFixResolution resolution = TPFMigrationMarkersUtility.getMarkerResolutionFromAttributes((String)result);
									if (resolution instanceof InsertAdditionalCodeResolution)
									{
										// get the resolution information
										Object detailsObject = attributes.get("resolutionDetails");
										
										// save the values we need to update our location as well as get the unique id of the placeholder
										// if the delta is an "added" delta...we only need the id and the location
										// otherwise we need the associated placeholder marker so it can be removed
										IMarker associatedMarker = null;
										// These defaults stay in place when resolutionDetails is
										// missing or not a String.
										String matchID = "";
										int insertionLineNumber = 0;
										
										if ((detailsObject != null) && (detailsObject instanceof String))
										{
											InsertAdditionalCodeResolutionInfo info = InsertAdditionalCodeResolutionInfo.getSavedInformation((String)detailsObject);
											// The placeholder is looked up now, before anything is
											// deferred, while it may still be on the file.
											associatedMarker = info.getPlaceHolderMarker(ifile);
											insertionLineNumber = info.getLineToInsertAfter() + 1;
											matchID = info.getPlaceHolderMarkerID();
										}
										
										if (markerDeltas[i].getKind() == IResourceDelta.ADDED)
										{
											// attach a placeholder marker at the insertion line
											attributes.put("uniqueID", matchID);
											
											SourceFileRangeLocation location = new SourceFileRangeLocation(insertionLineNumber,1,insertionLineNumber,1);
											TPFMigrationMarkersUtility.updateLocation(attributes, location);

											// Markers cannot be created during resource change
											// notification, so the attach is deferred to the
											// display thread.
											final Map completeMap = attributes;
											Display.getDefault().asyncExec(new Runnable()
											{
												public void run()
												{
													RemoteActionHelper.attachMarker(completeMap, "com.ibm.tpf.ztpf.sourcescan.zTPFMigrationInsertionPlaceholder");
												}
											});
										}
										else if (markerDeltas[i].getKind() == IResourceDelta.REMOVED)
										{
											// if we have a marker
											if (associatedMarker != null)
											{
												// Deletion is deferred too. The exists() check
												// covers a placeholder that is already gone by the
												// time the runnable runs.
												final IMarker deleteTarget = associatedMarker;
												Display.getDefault().asyncExec(new Runnable()
												{
													public void run()
													{
														try
														{
															if (deleteTarget.exists())
															{
																deleteTarget.delete();
															}
														}
														catch (CoreException e)
														{
															e.printStackTrace();
														}
													}
												});

												// done
												continue;
											}
										}
									}
								}
							}
						}
					}
				}
				
				return true;
			}
		}
		catch (Exception e)
		{
			//do not log errors here
		}							

		return true;
	}
}
