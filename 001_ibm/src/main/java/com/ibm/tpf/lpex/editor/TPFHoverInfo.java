/*
 * Collects the attribute maps of markers on one workspace file. There are four methods, one per
 * marker type: the z/OS problem marker, the syntax-error marker, tasks and bookmarks. All four
 * follow the same steps and return a fresh list on each call. A missing file or a failed lookup
 * gives an empty list, and a marker whose attributes can't be read is traced and skipped.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;

import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class TPFHoverInfo
{

	/**
	 * Marker type id searched by getAttributesList; the other methods pass their type ids inline.
	 */
	private final String markerName = "com.ibm.tpf.connectionmgr.zOSProblemMarker";
	private IFile inputFile;

	public TPFHoverInfo(IFile file)
	{
	   inputFile = file;
	}

	//Returns a list of attributes for each problem marker
	protected ArrayList getAttributesList()
	{
	   IMarker[] problemMarkersList = null;
	   // The file must be non-null, since exists is called on it. A file that no longer exists
	   // gives an empty list before findMarkers is tried.
	   if (!inputFile.exists())
	      return new ArrayList();
		
		try
      {
		   // true also matches subtypes of the marker type, and DEPTH_INFINITE covers any members
		   // below the resource.
		   problemMarkersList = inputFile.findMarkers(markerName, true, IResource.DEPTH_INFINITE);
      }
      catch (CoreException e1)
      {
			ConnectionPlugin.writeTrace(getClass().getName(), "Failed finding the markers on the filen.", 150);
			e1.printStackTrace();
      }
   
      ArrayList problemMarkerAttributesList = new ArrayList();
      // The array stays null only when findMarkers threw. The caller then gets an empty list
      // instead of the exception.
      if (problemMarkersList == null)
      {
         //if no markers are present, do not continue.
         return problemMarkerAttributesList;
      }
      
      // Each element added is the map from getAttributes. A failing marker is skipped, so the list
      // can be shorter than the marker array.
      for (int i=0; i<problemMarkersList.length; i++)
      {
      	try
         {
      		problemMarkerAttributesList.add(problemMarkersList[i].getAttributes());
         }
         catch (CoreException e)
         {
				ConnectionPlugin.writeTrace(getClass().getName(), "Failed collecting the attributes from the marker.", 150);
				e.printStackTrace();
         }
      }
		return problemMarkerAttributesList;
	}
	
	// attributes of the syntax error markers
	protected ArrayList getSyntaxList()
	{
		IMarker[] problemMarkersList = null;
		if (!inputFile.exists())
			return new ArrayList();

		try
		{
			// Same steps as getAttributesList, but for the syntax-error marker type.
			problemMarkersList = inputFile.findMarkers("com.ibm.tpf.lpex.editor.syntax.error", true, IResource.DEPTH_INFINITE);
		}
		catch (CoreException e1)
		{
			ConnectionPlugin.writeTrace(getClass().getName(), "Failed finding the markers on the file.", 150);
			e1.printStackTrace();
		}

		ArrayList problemMarkerAttributesList = new ArrayList();
		if (problemMarkersList == null)
		{
			// if no markers are present, do not continue.
			return problemMarkerAttributesList;
		}

		for (int i = 0; i < problemMarkersList.length; i++)
		{
			try
			{
				problemMarkerAttributesList.add(problemMarkersList[i].getAttributes());
			}
			catch (CoreException e)
			{
				ConnectionPlugin.writeTrace(getClass().getName(), "Failed collecting the attributes from the marker.", 150);
				e.printStackTrace();
			}
		}
		return problemMarkerAttributesList;
	}
	
	
	// util to find list of tasks
	protected ArrayList getTaskList()
	{
	    IMarker[] problemMarkersList = null;
	    if (!inputFile.exists())
	       return new ArrayList();
	    
	    try
	    {
	          // Same steps for the platform task marker type.
	          problemMarkersList = inputFile.findMarkers("org.eclipse.core.resources.taskmarker", true, IResource.DEPTH_INFINITE);
	    }
	    catch (CoreException e1)
	    {
	          ConnectionPlugin.writeTrace(getClass().getName(), "Failed finding the markers on the file.", 150);
	          e1.printStackTrace();
	    }
	   
	    ArrayList problemMarkerAttributesList = new ArrayList();
	    if (problemMarkersList == null)
	       {
	    	//if no markers are present, do not continue.
		       return problemMarkerAttributesList;
	       }
	    
	    for (int i = 0; i < problemMarkersList.length; i++)
	    {
	   	try
	         {	   	   
	   	   problemMarkerAttributesList.add(problemMarkersList[i].getAttributes());	
	   	   
	         }
	         catch (CoreException e)
	         {
	   		ConnectionPlugin.writeTrace(getClass().getName(), "Failed collecting the attributes from the marker.", 150);
			e.printStackTrace();
	         }
	    }
	    return problemMarkerAttributesList;
	}
	
	
	
	
	// util to find list of bookmarks
	protected ArrayList getBookmarkList()
	{
	    IMarker[] problemMarkersList = null;
	    if (!inputFile.exists())
	       return new ArrayList();
	    
	    try
	    {
	          // Same steps for the platform bookmark marker type.
	          problemMarkersList = inputFile.findMarkers("org.eclipse.core.resources.bookmark", true, IResource.DEPTH_INFINITE);
	    }
	    catch (CoreException e1)
	    {
	          ConnectionPlugin.writeTrace(getClass().getName(), "Failed finding the markers on the file.", 150);
	          e1.printStackTrace();
	    }
	   
	    ArrayList problemMarkerAttributesList = new ArrayList();
	    if (problemMarkersList == null)
	       {
	    	//if no markers are present, do not continue.
		       return problemMarkerAttributesList;
	       }
	    
	    for (int i = 0; i < problemMarkersList.length; i++)
	    {
	   	try
	         {	   	   
	   	   problemMarkerAttributesList.add(problemMarkersList[i].getAttributes());	
	   	   
	         }
	         catch (CoreException e)
	         {
	   		ConnectionPlugin.writeTrace(getClass().getName(), "Failed collecting the attributes from the marker.", 150);
			e.printStackTrace();
	         }
	    }
	    return problemMarkerAttributesList;
	}
	

	/**
	 * Nothing is cached, so every later getter call reads markers from the new file.
	 */
	public void setInputFile(IFile inputFile)
	{
	   this.inputFile = inputFile;
	}
}
