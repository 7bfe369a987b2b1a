/*
 * Builds, copies and reads the attribute maps of Eclipse markers that report SourceScan migration
 * results on remote files, and picks the icons and code-fix resolutions that go with them.
 * getAttributeMap and updateLocation turn a MarkerInformation into a map whose severity packs
 * category, definiteness and fixability into one integer. getCategoryFromSeverity,
 * isPotentialSeverity and isFixableSeverity unpack that integer again. The location and image
 * helpers read back the attribute names the map writers use, so the names and their encodings must
 * stay in step. Resolution lookup shares one static cache that is filled from the extension
 * registry on first use.
 */
package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.util.MarkerInformation;
import com.ibm.tpf.sourcescan.engine.util.SourceFileRangeLocation;
import com.ibm.tpf.sourcescan.model.core.SourceScanModelPlugin;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.sourcescan.model.util.SourceScanImageInformation;
import com.ibm.tpf.sourcescan.model.util.SourceScanRuleImageManager;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.results.api.ICodeFixResolution;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.texteditor.MarkerUtilities;

public class TPFMigrationMarkersUtility {

	/**
	 * Cache of every resolution instance found in the extension registry; it stays null until
	 * getAllResolutions first runs, and after that it is never rebuilt.
	 */
	private static ICodeFixResolution[] allResolutions = null;
	
	//marker severities, combining the category (error/warning), whether the
	//problem is definite or potential, and whether it has a fix
	public static final int SEVERITY_DEFINITE_ERROR_FIX = 10;
	public static final int SEVERITY_DEFINITE_ERROR_NO_FIX = 9;
	public static final int SEVERITY_POTENTIAL_ERROR_FIX = 8;
	public static final int SEVERITY_POTENTIAL_ERROR_NO_FIX = 7;
	/**
	 * The four warning values 3–6 sit below the four error values 7–10, so a plain integer compare
	 * ranks any error above any warning, and within a category a definite problem above a
	 * potential one and a fix above no fix.
	 */
	public static final int SEVERITY_DEFINITE_WARNING_FIX = 6;
	public static final int SEVERITY_DEFINITE_WARNING_NO_FIX = 5;
	public static final int SEVERITY_POTENTIAL_WARNING_FIX = 4;
	public static final int SEVERITY_POTENTIAL_WARNIGN_NO_FIX = 3;
	

	/**
	 * Fills a new map for one scan result, with the date stored as a millisecond string; if any
	 * step throws, the error is traced and the map is returned holding only the entries put before
	 * the failure.
	 */
	public static Map getAttributeMap(MarkerInformation info, Date date)
	{
		Map attributes = new HashMap();
		try {
			attributes.put("id", info.getErrorID());
			MarkerUtilities.setMessage(attributes,
					info.getErrorID()+" - "+info.getErrorMessage());
			// A non-null fix class ID counts as fixable; for example, category 2, a fix class and
			// a non-definite result give SEVERITY_POTENTIAL_WARNING_FIX, which is 4.
			attributes.put("severity",
					new Integer(getSeverity(info.getTypeCategory(), info.getFixClassID()!=null, info.getIsDefinite())));
			String remoteSystemName = info.getFile().getRemoteSystemName();
			attributes.put("hostName", remoteSystemName);
			attributes.put("severityText", "Migration");
			attributes.put("userID", info.getFile().getUserId());
			attributes.put("actionFileName", info.getFile().getPathWithFilterOrFileName());
			attributes.put("sourceFileName",
					info.getFile().getPathWithFilterOrFileName());
			attributes.put("date",
					String.valueOf(date.getTime()));
			attributes.put("markerResolverID",
					"com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver");
			attributes.put("imageProviderID",
					"com.ibm.tpf.ztpf.migration.markers.ZTPFMigrationMarkerImageProvider");
			// Writes the lineNumber and relative column attributes that getLocationForMarker later
			// reads back.
			updateLocation(attributes, info.getErrorLocation());

			//if we have real line numbers to fix, put them in the marker attributes
			SourceFileRangeLocation realFixLoc = info.getRealFixLocation();
			// The REAL_FIX_* keys are written only here, so a marker without them reads back as -1
			// in getRealFixLocationForMarker.
			if (realFixLoc != null)
			{
				attributes.put("REAL_FIX_START_LINE", realFixLoc.getStartLineNumber());
				attributes.put("REAL_FIX_END_LINE", realFixLoc.getEndLineNumber());
				attributes.put("REAL_FIX_END_LINE_RELATIVE_TO_START", new Integer(realFixLoc.getEndLineNumber() - realFixLoc.getStartLineNumber()));
				attributes.put("REAL_FIX_START_COL", realFixLoc.getStartColumnNumber());
				attributes.put("REAL_FIX_END_COL", realFixLoc.getEndColumnNumber());
			}
			
			attributes.put("resolutionClass", info.getFixClassID()); //the full package+class ID of the ICodeFixResolution class
			attributes.put("resolutionDetails", info.getFixInformation()); //details about the resolution
			
			attributes.put("isDefinite", new Boolean(info.getIsDefinite()));
			
			//the scan group that found this problem, if any
			if (info.getGroupID() != null)
			{
				attributes.put("scanID", info.getGroupID());
			}
			
			//the SourceScan project this marker belongs to, if any
			String projectName = info.getProjectName();
			if (projectName != null)
			{
				attributes.put("ssProjectNameForMarker", projectName);
			}
			
			//find the appropriate rule, then see if it should use icons or decorators
			//and use that to set the necessary attributes in the marker
			RuleModelObject modelRule = ModelManager.getRulesRoot().getRuleWithRuleID(info.getErrorID());
			if (modelRule != null)
			{
				boolean useDecorators = modelRule.useRuleImageDecorators();
				attributes.put("ssUseDecoratorsForMarker", useDecorators ? "true":"false");
				String imageID = modelRule.getImageID();
				attributes.put("ssIconIDForMarker", imageID);
			}

		}
		catch (Exception e)
		{
			SourceScanPlugin.writeTrace(TPFMigrationMarkersUtility.class.getName(),
					NLS.bind(
							"Error occurred while creating attribute map for scan result ''{0}''.  Error was: {1}.", //$NON-NLS-1$
							info, e.getMessage()), 30);
		}
		return attributes;
	}
	

	/**
	 * A null location leaves the map unchanged.
	 */
	public static void updateLocation(Map attributes, SourceFileRangeLocation location)
	{
		if (location != null)
		{
			MarkerUtilities.setLineNumber(attributes, location.getStartLineNumber());
			attributes.put("relativeEndToStartLine",
					new Integer(location.getEndLineNumber() - location.getStartLineNumber()));
			// charStart takes the start column, while charEnd is set to
			// RemoteActionHelper.NO_CHAR_INFO; the real end column travels only in
			// relativeEndColumn.
			MarkerUtilities.setCharStart(attributes, location.getStartColumnNumber());
			MarkerUtilities.setCharEnd(attributes, RemoteActionHelper.NO_CHAR_INFO);
			attributes.put("relativeStartColumn", new Integer(location.getStartColumnNumber()));
			attributes.put("relativeEndColumn", new Integer(location.getEndColumnNumber()));
		}
	}

	/**
	 * Category 1 is error and 2 is warning; any other category keeps the starting value of 9,
	 * which is SEVERITY_DEFINITE_ERROR_NO_FIX.
	 */
	public static int getSeverity(int category, boolean isFixable, boolean isDefinite)
	{
		int severity = SEVERITY_DEFINITE_ERROR_NO_FIX;
		
		switch (category)
		{
			case 1: //error category
				if (isDefinite)
				{
					if (isFixable)
					{
						severity = SEVERITY_DEFINITE_ERROR_FIX;
					}
					else
					{
						severity = SEVERITY_DEFINITE_ERROR_NO_FIX;
					}
				}
				else
				{
					if (isFixable)
					{
						severity = SEVERITY_POTENTIAL_ERROR_FIX;
					}
					else
					{
						severity = SEVERITY_POTENTIAL_ERROR_NO_FIX;
					}					
				}
				break;
			case 2: //warning category
				if (isDefinite)
				{
					if (isFixable)
					{
						severity = SEVERITY_DEFINITE_WARNING_FIX;
					}
					else
					{
						severity = SEVERITY_DEFINITE_WARNING_NO_FIX;
					}
				}
				else
				{
					if (isFixable)
					{
						severity = SEVERITY_POTENTIAL_WARNING_FIX;
					}
					else
					{
						severity = SEVERITY_POTENTIAL_WARNIGN_NO_FIX;
					}					
				}
				break;
		}

		return severity;
	}

	/**
	 * The reverse of getSeverity for its category only: values 3–6 give 2, and every other value,
	 * including unknown ones such as 0 or 2, gives 1.
	 */
	public static int getCategoryFromSeverity(int severity)
	{
		int type = 1;

		switch (severity)
		{
			case SEVERITY_POTENTIAL_WARNIGN_NO_FIX:
			case SEVERITY_POTENTIAL_WARNING_FIX:
			case SEVERITY_DEFINITE_WARNING_NO_FIX:
			case SEVERITY_DEFINITE_WARNING_FIX:
				type = 2;
				break;
			case SEVERITY_POTENTIAL_ERROR_NO_FIX:
			case SEVERITY_POTENTIAL_ERROR_FIX:
			case SEVERITY_DEFINITE_ERROR_NO_FIX:
			case SEVERITY_DEFINITE_ERROR_FIX:
				type = 1;
				break;
		}
		return type;
	}
	
	/**
	 * Copies a fixed set of attributes with defaults of "" or -1 for any that are absent; the
	 * REAL_FIX_* and icon/decorator attributes from getAttributeMap are not part of the copy, and
	 * a null marker gives an empty map.
	 */
	public static Map createCopyMarkerAttributes(IMarker original)
	{
		Map newMap = new HashMap();
		
		if (original != null)
		{	
			newMap.put("id",								//$NON-NLS-1$
					new String(original.getAttribute("id", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("message",							//$NON-NLS-1$
					new String(original.getAttribute("message", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("severity",							//$NON-NLS-1$
					new Integer(original.getAttribute("severity", -1))); //$NON-NLS-1$
			newMap.put("lineNumber",	//$NON-NLS-1$
					new Integer(original.getAttribute("lineNumber", -1))); //$NON-NLS-1$
			newMap.put("hostName",	//$NON-NLS-1$
					new String(original.getAttribute("hostName", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("severityText",						 //$NON-NLS-1$
					new String(original.getAttribute("severityText", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("userID",							//$NON-NLS-1$
					new String(original.getAttribute("userID", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("actionFileName",	//$NON-NLS-1$
					new String(original.getAttribute("actionFileName", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("sourceFileName",	//$NON-NLS-1$
					new String(original.getAttribute("sourceFileName", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			
			//date could have originated from an actual date object,
			//so don't blindly assume it's a string
			try {
				// getAttribute may throw CoreException here; it is printed and the copy then has
				// no date entry.
				Object originalDate = original.getAttribute("date");//$NON-NLS-1$
				if (originalDate instanceof Date)
				{
					//store a copy of the date rather than the original
					Date newDate = (Date)((Date)originalDate).clone(); 
					// A Date value is turned into the same millisecond string that getAttributeMap
					// writes, so both sources end up in one format.
					newMap.put("date", String.valueOf(newDate.getTime()));//$NON-NLS-1$
				}
				else if (originalDate instanceof String)
				{
					newMap.put("date",	originalDate);	//$NON-NLS-1$
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}
			
			newMap.put("markerResolverID",				//$NON-NLS-1$
					new String(original.getAttribute("markerResolverID", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("charStart",						//$NON-NLS-1$
					new Integer(original.getAttribute("charStart", -1))); //$NON-NLS-1$
			newMap.put("charEnd",						//$NON-NLS-1$
					new Integer(original.getAttribute("charEnd", -1))); //$NON-NLS-1$
			newMap.put("relativeEndToStartLine",		//$NON-NLS-1$
					new Integer(original.getAttribute("relativeEndToStartLine", -1))); //$NON-NLS-1$
			newMap.put("imageProviderID",						//$NON-NLS-1$
					new String(original.getAttribute("imageProviderID", ""))); //$NON-NLS-1$ //$NON-NLS-2$
			newMap.put("relativeStartColumn",			//$NON-NLS-1$
					new Integer(original.getAttribute("relativeStartColumn", -1))); //$NON-NLS-1$
			newMap.put("relativeEndColumn",				//$NON-NLS-1$
					new Integer(original.getAttribute("relativeEndColumn", -1))); //$NON-NLS-1$
			
			String fixClassId = original.getAttribute("resolutionClass", "");
			// The resolution entries are copied only for a non-empty class ID, so the copy stays
			// unfixable when the original has no fix.
			if (fixClassId.length() > 0)
			{
				newMap.put("resolutionClass", original.getAttribute("resolutionClass", "")); //resolution class //$NON-NLS-1$
				newMap.put("resolutionDetails", original.getAttribute("resolutionDetails", "")); //details about the resolution, for the UI //$NON-NLS-1$
			}
			newMap.put("isDefinite", new Boolean(original.getAttribute("isDefinite", true)));
			
			//keep the scan group of the original marker
			String oldGroupID = original.getAttribute("scanID", "");
			// Unlike getAttributeMap, this always writes scanID and the project name, as "" when
			// the original has none.
			newMap.put("scanID", oldGroupID);
			
			//keep the SourceScan project of the original marker
			String oldProjectName = original.getAttribute("ssProjectNameForMarker", "");
			newMap.put("ssProjectNameForMarker", oldProjectName);
		}
		return newMap;
	}

	/**
	 * Builds one map per result, each stamped with a new Date taken as it is built; a null array
	 * gives an empty vector.
	 */
	public static Vector getMarkerAttributeMaps(MarkerInformation[] allResults)
	{	
		Vector resultMaps = new Vector();
		for (int i = 0; allResults != null && i < allResults.length; i++){
			//create the map, add it to the vector
			Map attributes = getAttributeMap(allResults[i], new Date());
			resultMaps.addElement(attributes);
		}
		return resultMaps;
	}

	//purge existing markers of the given files, in the calling thread
	public static void removeMarkersFromFiles(ConnectionPath[] files) 
	{
		// Removal runs on the calling thread, so the markers are gone once this returns.
		for (int i = 0; files != null && i < files.length; i++) removeMarkersFromFileSameThread(files[i]);
	}

	public static void removeMarkersFromFile(ConnectionPath file) 
	{
		if (file != null)
		{
			// Removal runs on a new thread and this method returns at once, so callers cannot
			// assume the markers are gone yet.
			Thread removeMarkerAction = new Thread(new Runnable() {
				public void run() {

					//remove markers of both types
					RemoteActionHelper.removeOldMarkers(
							file.getRemoteSystemName(), file.getAbsoluteName(),
							"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$);

					RemoteActionHelper.removeOldMarkers(
							file.getRemoteSystemName(), file.getAbsoluteName(),
							"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$);

				}
			});
			removeMarkerAction.start();
		}
	}
	
	public static void removeMarkersFromFileSameThread(ConnectionPath file)
	{
		if (file != null)
		{
			//remove markers of both types
			RemoteActionHelper.removeOldMarkers(
					file.getRemoteSystemName(), file.getAbsoluteName(),
					"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarker"); //$NON-NLS-1$);

			RemoteActionHelper.removeOldMarkers(
					file.getRemoteSystemName(), file.getAbsoluteName(),
					"com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$);
		}
	}

	/**
	 * Reads the class ID the marker stores and looks it up; the marker must not be null, and a
	 * missing attribute gives an empty ID and so a null result.
	 */
	public static ICodeFixResolution getMarkerResolution(IMarker marker)
	{
		ICodeFixResolution resolution = null;
		
		String fixClassId = marker.getAttribute("resolutionClass", "");


		resolution = getMarkerResolutionFromAttributes(fixClassId);
		
		return resolution;
	}


	/**
	 * Matches the ID against the fully qualified class name of each registered instance and
	 * returns the first match, or null for a null, empty or unknown ID.
	 */
	public static ICodeFixResolution getMarkerResolutionFromAttributes(String fixClassId)
	{
		ICodeFixResolution resolution = null;
		
		if (fixClassId != null && fixClassId.length() > 0)
		{
			ICodeFixResolution[] resolutions = getAllResolutions();
			for (int i = 0; i < resolutions.length; i++)
			{
				String nextClass = resolutions[i].getClass().getName();
				if (fixClassId.compareTo(nextClass) == 0)
				{
					resolution = resolutions[i];
					break;
				}
			}
		}
		return resolution;
	}
	
	/**
	 * Loads all resolutions lazily on first call; later calls return the same array even if the
	 * registry changes.
	 */
	private static ICodeFixResolution[] getAllResolutions() {
		if (allResolutions == null)
		{
			Vector resolutions = new Vector();
			
			IConfigurationElement[] elements =
				Platform.getExtensionRegistry().getConfigurationElementsFor(
					"com.ibm.tpf.ztpf.sourcescan" + "." + //$NON-NLS-1$ //$NON-NLS-2$
						"remoteErrorResolution"); //$NON-NLS-1$
			
			for (int j = 0; j < elements.length; j++)
			{
				// Only elements named "resolution" are used; an instance that fails to build is
				// printed and skipped, and one that does not implement ICodeFixResolution is
				// dropped.
				if ("resolution".equals(elements[j].getName())) { //$NON-NLS-1$

					Object resolutionInstance = null;
					try {
						resolutionInstance =
							elements[j].createExecutableExtension("class"); //$NON-NLS-1$
						if (resolutionInstance != null && resolutionInstance instanceof ICodeFixResolution)
						{
							resolutions.addElement(resolutionInstance);
						}
					} catch (CoreException e) {
						e.printStackTrace();
						continue;
					}
				}
			}
			// With no usable contributions the cache becomes an empty array, not null, so later
			// calls do not scan the registry again.
			allResolutions = new ICodeFixResolution[resolutions.size()];
			allResolutions = (ICodeFixResolution[])resolutions.toArray(allResolutions);
		}
		return allResolutions;
	}


	public static SourceFileRangeLocation getLocationForMarker(IMarker marker) {
		int startLine = marker.getAttribute("lineNumber", 0);
		int endLine = marker.getAttribute("relativeEndToStartLine", 0) + startLine;
		int startColumn = marker.getAttribute("relativeStartColumn", 1);
		int endColumn = marker.getAttribute("relativeEndColumn", 1);
		return new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn);
	}


	/**
	 * Every part defaults to -1 when the marker was made without a real fix location.
	 */
	public static SourceFileRangeLocation getRealFixLocationForMarker(IMarker marker) {
		int startLine = marker.getAttribute("REAL_FIX_START_LINE", -1);
		int endLine = marker.getAttribute("REAL_FIX_END_LINE", -1);
		int startColumn = marker.getAttribute("REAL_FIX_START_COL", -1);
		int endColumn = marker.getAttribute("REAL_FIX_END_COL", -1);
		return new SourceFileRangeLocation(startLine, startColumn, endLine, endColumn);
	}

	/**
	 * Returns null when the file has no extension or its parser is none of the three known ones.
	 */
	public static String getLanguageType(IMarker marker)
	{
		String languageType = null;

		//in a SABRETALK file, the language type of the marker's rule tells
		//whether the marker is for embedded HLASM (reported as HLASM) or
		//for plain SABRETALK
		
		String fileName = marker.getAttribute("sourceFileName", "");
		
		String extension = ConnectionPath.getFileExtension(fileName);
		
		if (extension != null && extension.length() > 0)
		{
			// The default profile may point on to the install profile through the value "install",
			// so that profile is asked in turn.
			String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + extension);
			if (sparser != null && sparser.equals("install"))
			{
				sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + extension);
			}

			if ("tpfhlasm+".equals(sparser))
			{
				languageType = "HLASM"; //$NON-NLS-1$
			}
			else if ("tpfcpp".equals(sparser))
			{
				// The Java literal holds one backslash, so the value is C\CPP.
				languageType = "C\\CPP"; //$NON-NLS-1$
			}
			else if ("sabretalk".equals(sparser))
			{
				languageType = "SABRETALK"; //$NON-NLS-1$
			
				//we may have to change this language type for SABRETALK-inline-HLASM
				String ruleID = marker.getAttribute("id", "");
				if (ruleID != null)
				{
					RuleModelObject ruleObj =
						ModelManager.getRulesRoot().getRuleWithRuleID(ruleID);
					if (ruleObj != null && ruleObj.getRule() != null)
					{
						String langType = ruleObj.getRule().getLanguageType();
						if ("HLASM".equals(langType))
						{
							languageType = "HLASM"; //$NON-NLS-1$
						}
					}
				}
			}
		}
		return languageType;
	}
	
	/**
	 * True only when the file's parser is sabretalk and the marker's rule is found with language
	 * type HLASM; it uses the same parser lookup as getLanguageType.
	 */
	public static boolean isHLAsmInSabretalkFileMarker(IMarker marker)
	{
		boolean result = false;

		//in a SABRETALK file, the language type of the marker's rule tells
		//whether the marker is for embedded HLASM or for plain SABRETALK
		
		String fileName = marker.getAttribute("sourceFileName", "");
		
		String extension = ConnectionPath.getFileExtension(fileName);
		
		if (extension != null && extension.length() > 0)
		{
			String sparser = LpexView.globalQuery("default.updateProfile.parserAssociation." + extension);
			if (sparser != null && sparser.equals("install"))
			{
				sparser = LpexView.globalQuery("install.updateProfile.parserAssociation." + extension);
			}

			if ("sabretalk".equals(sparser))
			{				
				String ruleID = marker.getAttribute("id", "");
				if (ruleID != null)
				{
					RuleModelObject ruleObj =
						ModelManager.getRulesRoot().getRuleWithRuleID(ruleID);
					if (ruleObj != null && ruleObj.getRule() != null)
					{
						String langType = ruleObj.getRule().getLanguageType();
						if ("HLASM".equals(langType))
						{
							result = true;
						}
					}
				}
			}
		}
		return result;
	}
	
	private static boolean isPotentialSeverity(int severity)
	{
		// Severities 8, 7, 4 and 3 are the potential ones.
		if (severity == SEVERITY_POTENTIAL_ERROR_FIX || severity == SEVERITY_POTENTIAL_ERROR_NO_FIX
				|| severity == SEVERITY_POTENTIAL_WARNING_FIX || severity == SEVERITY_POTENTIAL_WARNIGN_NO_FIX)
		{
			return true;
		}
		return false;
	}
	
	private static boolean isFixableSeverity(int severity)
	{
		// Severities 10, 8, 6 and 4 are the fixable ones.
		if (severity == SEVERITY_DEFINITE_ERROR_FIX || severity == SEVERITY_POTENTIAL_ERROR_FIX
				|| severity == SEVERITY_DEFINITE_WARNING_FIX || severity == SEVERITY_POTENTIAL_WARNING_FIX)
		{
			return true;
		}
		return false;
	}
	
	public static Image getSourceScanCustomImageForMarker(IMarker marker)
	{
		Image result = null;
		if (marker != null)
		{
			result = getSourceScanCustomImageForRule(marker);
		}
		
		return result;
	}
	
	/**
	 * Starts from the default SourceScan icon and swaps in the rule's icon when its image ID
	 * resolves, so a null result from the manager keeps the default.
	 */
	public static Image getSourceScanCustomImageForRule(IMarker marker)
	{
		Image result = SourceScanRuleImageManager.getSourceScanImage(null, true).getIcon();
		
		if (marker != null)
		{		
			String decorateString = marker.getAttribute("ssUseDecoratorsForMarker", "");
			// Only the exact text "true", in any case, turns decorators on; a missing attribute
			// leaves them off.
			boolean decorate = "true".equalsIgnoreCase(decorateString);
			
			String imageID = marker.getAttribute("ssIconIDForMarker", "");
		
			//use the rule's own icon if one is found, otherwise keep the default
			SourceScanImageInformation image = SourceScanRuleImageManager.getSourceScanImage(imageID, true);
			if (image != null)
			{		
				result = image.getIcon();
			}
			
			if (result != null && decorate)
			{
				Vector<ImageDescriptor> decorators = new Vector<ImageDescriptor>();

				// Add overlay for error type; the marker severity has to be
				// mapped back to a SourceScan category first
				int severity = ((Integer)marker.getAttribute("severity", 0)).intValue();
				int category = getCategoryFromSeverity(severity);
				if (category == 1)
				{
					// Since getCategoryFromSeverity yields only 1 or 2, one of the two category
					// overlays is always added; for severity 8 the error, potential and quick-fix
					// overlays are all added.
					decorators.add(SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/error_ovr.gif"));
				}
				else if (category == 2)
				{
					decorators.add(SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/warn_ovr.gif"));
				}
				
				//potential scan?
				if (isPotentialSeverity(severity))
				{
					decorators.add(SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/potential_error_ovr.gif"));
				}
				
				//fixable?
				if (isFixableSeverity(severity))
				{
					decorators.add(SourceScanModelPlugin.getDefault().getImageDescriptor("icons/ovr16/quickfix_ovr.gif"));
				}

				
				if (!decorators.isEmpty())
				{				
					ImageDescriptor[] overlayDescriptors = new ImageDescriptor[decorators.size()];
					overlayDescriptors = decorators.toArray(overlayDescriptors);
					
					result = RulesTreeLabelProvider.getCompositeImage(result, overlayDescriptors);
				}					
			}
		}
		return result;		
	}
	
	/**
	 * Without attributes the marker counts as definite and not resolvable, and the default
	 * severity 2 maps to category 1, giving the plain migration error icon.
	 */
	public static String getAppropriateImageId(IMarker marker)
	{
		String imageFileName = null;
		
		boolean isDefinite = marker.getAttribute("isDefinite", true);
		String resolutionClassId = marker.getAttribute("resolutionClass", ""); //$NON-NLS-1$;
		boolean resolvable = resolutionClassId.length() > 0;
		int severity = ((Integer)marker.getAttribute("severity", 2)).intValue();
		int category = getCategoryFromSeverity(severity);
		
		imageFileName = getImageIDForRule(category, resolvable, isDefinite);
		
		return imageFileName;
	}
	
	public static Image getImageForRule(int type, boolean isFixable, boolean isDefinite)
	{
		Image icon = null;
		
		String errorID = getImageIDForRule(type, isFixable, isDefinite);
		if (errorID != null)
		{
			icon = SourceScanPlugin.getDefault().getImage(errorID);
		}
		return icon;
	}

	/**
	 * The default case repeats the error branch, so any category other than 2 gets error icons and
	 * the result is never null.
	 */
	public static String getImageIDForRule(int type, boolean isFixable, boolean isDefinite) {
		String icon = null;

		switch (type)
		{
			case 1: //error category
				if (isDefinite)
				{
					if (isFixable)
					{
						icon = "icons/obj16/quickfxmgrt_err_obj.gif";
					}
					else
					{
						icon = "icons/obj16/migrtn_err_obj.gif";
					}
				}
				else
				{
					if (isFixable)
					{
						icon = "icons/obj16/pot_error_w_fix.gif";
					}
					else
					{
						icon = "icons/obj16/pot_error_w_no_fix.gif";
					}
				}
				break;
			case 2: //warning category
				if (isDefinite)
				{
					if (isFixable)
					{
						icon = "icons/obj16/warn_w_fix.gif";
					}
					else
					{
						icon = "icons/obj16/warn_w_no_fix.gif";
					}
				}
				else
				{
					if (isFixable)
					{
						icon = "icons/obj16/pot_warn_w_fix.gif";
					}
					else
					{
						icon = "icons/obj16/pot_warn_w_no_fix.gif";
					}
				}
				break;
			default:
				//unknown category, treat it as an error
				if (isDefinite)
				{
					if (isFixable)
					{
						icon = "icons/obj16/quickfxmgrt_err_obj.gif";
					}
					else
					{
						icon = "icons/obj16/migrtn_err_obj.gif";
					}
				}
				else
				{
					if (isFixable)
					{
						icon = "icons/obj16/pot_error_w_fix.gif";
					}
					else
					{
						icon = "icons/obj16/pot_error_w_no_fix.gif";
					}
				}
		}
		
		return icon;
	}


	/**
	 * Keeps, in input order, only markers that are marked not definite and name a resolution
	 * class; markers without the isDefinite attribute count as definite, and a null array gives an
	 * empty one.
	 */
	public static IMarker[] getNonDefiniteProblems(IMarker[] selectedResults) {
		Vector notDefinite = new Vector();
		for (int i = 0; selectedResults != null && i < selectedResults.length; i++)
		{
			//collect the markers that are not definite but have a resolution
			boolean definite = selectedResults[i].getAttribute("isDefinite", true);
			if (!definite)
			{
				String resolution = 
					selectedResults[i].getAttribute("resolutionClass", "");
				boolean resolvable = resolution != null && resolution.length() > 0;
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


	public static int getMarkerCategory(IMarker marker) {
		int type = 1;
		if (marker != null)
		{
			// A missing severity defaults to 2, which is not a known severity, so it maps to
			// category 1; a null marker is also category 1.
			int severity = ((Integer)marker.getAttribute("severity", 2)).intValue();
			// map the marker severity back to a category
			type = TPFMigrationMarkersUtility.getCategoryFromSeverity(severity);			
		}
		return type;
	}


	/**
	 * The input array and its elements must not be null; a first pass flags results with no error
	 * location and a second pass copies the rest in order.
	 */
	public static MarkerInformation[] filterErroneousResults(
			MarkerInformation[] unfilteredResults) {
		int totalResults = unfilteredResults.length;
		boolean[] isValidResult = new boolean[totalResults];
		Arrays.fill(isValidResult, true);
		int numInvalidResults = 0;
		for (int i = 0; i < totalResults; i++)
		{
			MarkerInformation curMarker = unfilteredResults[i];
			SourceFileRangeLocation location = curMarker.getErrorLocation();
			
			//results without a location cannot be turned into markers,
			//so filter them out
			
			if (location == null)
			{
				isValidResult[i] = false;
				numInvalidResults++;
			}
		}	
		// For 5 results of which 2 lack a location, this builds a new array of 3; when none are
		// valid a new empty array is returned.
		if (totalResults - numInvalidResults > 0)
		{
			int numValidResults = totalResults - numInvalidResults;
			MarkerInformation[] validResults = 
				new MarkerInformation[numValidResults];
			int validResultsIndex = 0;
			for (int i = 0; i < totalResults; i++)
			{
				if (isValidResult[i])
				{
					validResults[validResultsIndex] = unfilteredResults[i];
					validResultsIndex++;			
				}
			}
			return validResults;
		}
		else
		{
			return new MarkerInformation[0]; 
		}
		
	}

}
