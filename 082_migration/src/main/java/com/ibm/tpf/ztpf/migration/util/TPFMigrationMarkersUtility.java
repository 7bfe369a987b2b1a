/*
 * Converts migration findings into Eclipse marker attribute maps, copies such maps from existing
 * markers, and reads the stored attributes back to rebuild locations, pick icons, find quick-fix
 * resolutions and filter markers. Attribute keys written by getAttributeMap and
 * createCopyMarkerAttributes are the same keys later read by getLocationForMarker,
 * getMarkerResolution, getAppropriateImageId and getNonDefiniteProblems. Two static caches are
 * filled lazily on first use and then reused: the marker resolver class and the array of
 * registered resolutions.
 */
package com.ibm.tpf.ztpf.migration.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.IMigrationResolution;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class TPFMigrationMarkersUtility 
{

	/**
	 * This method creates a Map of attributes for marker creation
	 * given a search result and an execution date and time.
	 * @param anInfo
	 * @param aDate
	 * @return the marker attribute map
	 */
	public static Map getAttributeMap(MarkerInformation anInfo, Date aDate)
	{
		Map aMap = new HashMap();
		String value = anInfo.getErrorID();
		aMap.put( "id", value );
		value = anInfo.getErrorMessage();
		MarkerUtilities.setMessage( aMap, value );
		aMap.put( "severity", new Integer( IMarker.SEVERITY_INFO ) );
		MarkerUtilities.setLineNumber( aMap, anInfo.getErrorLocation().getStartLineNumber() );
		
		String hostName = anInfo.getFile().getRemoteSystemName();
		aMap.put( "hostName", hostName );		
		
		aMap.put( "severityText", "Migration" );
		aMap.put( "userID", anInfo.getFile().getUserID() );
		aMap.put( "actionFileName", anInfo.getFile().getPathWithFilterOrFileName() );
		aMap.put( "sourceFileName", anInfo.getFile().getPathWithFilterOrFileName() );
		aMap.put( "date", aDate );
		
		// add the resolver id, loading its class once and caching it:
		if( remoteMarkerResolverClass == null ) {
		    try {
                remoteMarkerResolverClass = Class.
                    forName("com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler");
            }
            catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError( e.getMessage() );
            }
		}
		aMap.put( "markerResolverID", remoteMarkerResolverClass.getName() );
		aMap.put( "relativeEndToStartLine", new Integer(anInfo.getErrorLocation().getEndLineNumber() - anInfo.getErrorLocation().getStartLineNumber()) );
		MarkerUtilities.setCharStart( aMap, anInfo.getErrorLocation().getStartColumnNumber() );
		// The end character is not known here, so charEnd gets the helper's no-information marker
		// value while charStart holds the start column.
		MarkerUtilities.setCharEnd( aMap, RemoteActionHelper.NO_CHAR_INFO );
		aMap.put( "imageProviderID", "com.ibm.tpf.ztpf.migration.markers.ZTPFMigrationMarkerImageProvider" );
		
		// for quickfix:
		aMap.put( "relativeStartColumn", new Integer( anInfo.getErrorLocation().getStartColumnNumber() ) );
		aMap.put( "relativeEndColumn", new Integer( anInfo.getErrorLocation().getEndColumnNumber() ) );
		// resolution info:
		aMap.put( "resolutionClass", anInfo.getFixClassID() );
		aMap.put( "resolutionDetails", anInfo.getFixInformation() );
		// Stored as a Boolean; readers use true as the default when the attribute is absent.
		aMap.put( "isDefinite", new Boolean(anInfo.getIsDefinite()) );
		
		return aMap;
	}
	
	/**
	 * This method creates a Map of attributes for marker creation given the original marker.
	 * @param original
	 * @return the copied marker attribute map
	 */
	public static Map createCopyMarkerAttributes(IMarker original)
	{
		Map aMap = new HashMap();
		// A null original yields an empty map rather than an exception.
		if (original != null)
		{
			// Missing attributes fall back to defaults: empty string for text, -1 for numbers,
			// info for severity and true for isDefinite.
			aMap.put("id", new String(original.getAttribute("id", "")));
			aMap.put(IMarker.MESSAGE, new String(original.getAttribute(IMarker.MESSAGE, "")));
			aMap.put(IMarker.SEVERITY, new Integer(original.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO)));
			aMap.put(IMarker.LINE_NUMBER, new Integer(original.getAttribute(IMarker.LINE_NUMBER, -1)));
			
			String hostName = new String(original.getAttribute("hostName", ""));
			aMap.put( "hostName", hostName );		
			
			aMap.put( "severityText", new String(original.getAttribute("severityText", "")) );
			aMap.put( "userID", new String(original.getAttribute( "userID", "")) );
			aMap.put( "actionFileName", new String(original.getAttribute("actionFileName", "")) );
			aMap.put( "sourceFileName", new String(original.getAttribute("sourceFileName", "")) );
			
			try
			{
				// Reading an attribute without a default can throw CoreException; in that case the
				// stack trace is printed and the date key is left out. A value that is not a Date
				// is also skipped.
				Object date = original.getAttribute("date");				
				if (date instanceof Date)
				{
					// The date is cloned so the copy and the original do not share one mutable
					// Date.
					Date newDate = (Date)((Date)date).clone();
					aMap.put( "date", newDate);
				}
			}
			catch(CoreException ce)
			{
				ce.printStackTrace();
			}
			
			aMap.put( "markerResolverID", new String(original.getAttribute("markerResolverID", "")) );
			aMap.put( "charStart", new Integer(original.getAttribute("charStart", -1)) );
			aMap.put( "charEnd", new Integer(original.getAttribute("charEnd", -1)) );
			aMap.put( "relativeEndToStartLine", new Integer(original.getAttribute("relativeEndToStartLine", -1)) );
			aMap.put( "imageProviderID", new String(original.getAttribute("imageProviderID", "")) );
			
			// for quickfix:
			aMap.put( "relativeStartColumn", new Integer(original.getAttribute("relativeStartColumn", -1)) );
			aMap.put( "relativeEndColumn", new Integer( original.getAttribute("relativeEndColumn", -1)) );
			// resolution info is copied only when a resolution class is present:
			String fixClassId = original.getAttribute("resolutionClass", "");
			// The resolution keys are added only when a resolution class exists, so a copy of an
			// unresolvable marker has no resolution keys.
			if(fixClassId.length()>0){
				aMap.put( "resolutionClass", original.getAttribute("resolutionClass", "") );
				aMap.put( "resolutionDetails", original.getAttribute("resolutionDetails", "") );
			}
			
			aMap.put( "isDefinite", new Boolean(original.getAttribute("isDefinite", true)) );
		}
		
		return aMap;
	}

	/**
	 * Returns one map per result, in input order; null input gives an empty Vector. Each map gets
	 * its own new Date, so the times may differ slightly between entries.
	 */
	public static Vector getMarkerAttributeMaps(MarkerInformation[] allResults) 
	{
		Vector resultMaps = new Vector();
		for (int i=0; allResults!=null && i<allResults.length; i++)
		{
			Map attributes = getAttributeMap( allResults[i], new Date() );
			resultMaps.addElement( attributes );
		}
		return resultMaps;
	}

	public static void removeMarkersFromFiles( ConnectionPath[] files )
	{
		// A null array does nothing. Only markers of the migration marker type are removed, so
		// other markers on the same files stay.
		for ( int i = 0; files != null && i < files.length; i++ )
		{
			// only remove the migration type markers
			RemoteActionHelper.removeOldMarkers(
								files[i].getRemoteSystemName(), 
								files[i].getAbsoluteName(), 
								"com.ibm.tpf.ztpf.migration.zTPFMigrationMarker" );
		}
	}

	/**
	 * Returns null when the marker has no resolution class or when no registered resolution's
	 * fully qualified class name equals it exactly; otherwise returns the first match in registry
	 * order.
	 */
	public static IMigrationResolution getMarkerResolution(IMarker marker)
	{
		IMigrationResolution resolution = null;
		String fixClassId = marker.getAttribute("resolutionClass", "");
		String fixRest = marker.getAttribute("resolutionDetails", "");
		if( fixClassId != null && fixClassId.length() > 0 )
		{
			// find the registered resolution whose class matches the marker's resolution class
			IMigrationResolution[] resolutions = getAllResolutions();
			for( int i = 0; i < resolutions.length; i++ )
			{
				String nextClass = resolutions[i].getClass().getName();
				if( fixClassId.compareTo( nextClass ) == 0 )
				{
					resolution = resolutions[i];
					break;
				}
			}
		}
		return resolution;
	}
	
	// resolutions are loaded from the extension registry once and cached
	private static IMigrationResolution[] allResolutions = null;
	private static IMigrationResolution[] getAllResolutions()
	{
		// Built once; even an empty result is cached as a non-null array, so the registry is not
		// read again.
		if( allResolutions == null )
		{
			Vector resolutions = new Vector();
			IConfigurationElement[] elements = Platform.getExtensionRegistry().
			        getConfigurationElementsFor("com.ibm.tpf.ztpf.migration.remoteErrorResolution");
		    for ( int j = 0; j < elements.length; j++ )
		    {
				// Only configuration elements named resolution are instantiated. Elements that
				// fail to load are printed and skipped, and objects that are not
				// IMigrationResolution are dropped.
				if( "resolution".equals(elements[j].getName()) )
				{
					try 
					{
						Object resolutionInstance = elements[j].createExecutableExtension("class");
						if( resolutionInstance != null && resolutionInstance instanceof IMigrationResolution ){
							resolutions.addElement( (IMigrationResolution)resolutionInstance );
						}
					}
					catch (CoreException e) {
						e.printStackTrace();
					}
				}
		     }
			allResolutions = new IMigrationResolution[resolutions.size()];
			allResolutions = (IMigrationResolution[])resolutions.toArray(allResolutions);
		}
		return allResolutions;
	}
	/**
	 * Holds the resolver class after the first getAttributeMap call; null until then.
	 */
	static Class remoteMarkerResolverClass;

	public static SourceFileRangeLocation getLocationForMarker(IMarker marker)
	{
		int startLine = 0;
		int endLine = 0;
		int startColumn = 0;
		int endColumn = 0;
		
		startLine = ((Integer)marker.getAttribute("lineNumber", 0)).intValue();
		endLine = ((Integer)marker.getAttribute("relativeEndToStartLine", 0)).intValue() +  startLine;
		startColumn = ((Integer)marker.getAttribute("relativeStartColumn", 1)).intValue();
		endColumn = ((Integer)marker.getAttribute("relativeEndColumn", 1)).intValue();
		return new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn);
	}

	public static String getLanguageType(IMarker marker)
	{
		String languageType = null;
		String fileName = marker.getAttribute("sourceFileName", "");
		// The language is inferred from the source file's extension through the LPEX parser
		// association, not from the file contents.
		String extension =  ConnectionPath.getFileExtension(fileName);
		if (extension != null && extension.length() > 0) 
		{
		  String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + extension);
		  if (sparser != null) 
		  {
			// A value of install means the default profile defers to the install profile, so that
			// association is read instead.
			if (sparser.equals("install")) 
			{
			  sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + extension);
			}
			
			// Only the two TPF parsers are recognised; any other parser, an empty extension or no
			// association returns null.
			if( "tpfhlasm".equals(sparser) )
			{
				languageType = "HLASM";
			}
			else if( "tpfcpp".equals(sparser) )
			{
				// The Java literal holds a single backslash, giving C\CPP.
				languageType = "C\\CPP";
			}
		  }
		}
		return languageType;
	}

	public static String getAppropriateImageId(IMarker marker)
	{
		String imageFileName = null;
		// Two flags select one of four icons: definite or suggestion, and resolvable when a
		// resolution class is present. A marker without attributes counts as definite and not
		// resolvable, giving the plain migration error icon.
		boolean isDefinite = ((Boolean)marker.getAttribute("isDefinite", true)).booleanValue();
		String resolutionClassId = marker.getAttribute("resolutionClass", "");
		boolean resolvable = resolutionClassId.length() > 0;
		
		if (isDefinite)
		{
			if (resolvable)
			{
				imageFileName = "icons/obj16/quickfxmgrt_err_obj.gif";
			}
			else
			{
				imageFileName = "icons/obj16/migrtn_err_obj.gif";
			}
		}
		else
		{
			if (resolvable)
			{
				imageFileName = "icons/obj16/quickfxmgrt_obj.gif";
			}
			else
			{
				imageFileName = "icons/obj16/migrtnsuggstn_obj.gif";
			}
		
		}
		
		return imageFileName;
	}

	/**
	 * This method returns the resolvable non-definite problems from the input list.
	 * @param selectedResults
	 * @return the resolvable non-definite markers
	 */
	public static IMarker[] getNonDefiniteProblems(IMarker[] selectedResults)
	{
		Vector notDefinite = new Vector();
		for (int i=0; selectedResults != null && i<selectedResults.length; i++)
		{
			// A marker without isDefinite counts as definite and is skipped.
			boolean definite = ((Boolean)selectedResults[i].getAttribute("isDefinite", true)).booleanValue();
			
			if (!definite)
			{
				String resolution = selectedResults[i].getAttribute("resolutionClass", "");
				boolean resolvable = (resolution != null) && (resolution.length() > 0);
				
				// Markers must be both non-definite and resolvable to be kept; input order is
				// preserved and null input yields an empty array.
				if (resolvable)
				{
					notDefinite.addElement(selectedResults[i]);
				}
			}
		}
		
		IMarker[] nonDefiniteMarkers = new IMarker[notDefinite.size()];
		nonDefiniteMarkers = (IMarker[])notDefinite.toArray(nonDefiniteMarkers);
		return nonDefiniteMarkers;
	}
}
