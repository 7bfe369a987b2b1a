/*
 * Finds, creates and caches the XML configuration file parsers that hold custom memory monitor
 * definitions, and supplies the debug-session helpers used to pick them. getCustomConfigFile asks
 * the preference store for a file path in a fixed order and falls back to a default file, which it
 * creates when absent. Parsers are kept in a static map keyed by path, so lookups for the same
 * path share one parser. Session ids, host names and session comparison come from the target's
 * launch configuration and daemon input. getMemoryMapRendering binds a non-UI rendering to the
 * session's map file, and getMemoryChild searches a map tree.
 */
package com.ibm.tpf.memoryviews.internal.customview;

import com.ibm.debug.daemon.CoreDaemon;
import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMap;
import com.ibm.debug.memorymap.ORGParent;
import com.ibm.debug.pdt.core.PDTDebugUtils;
import com.ibm.debug.pdt.internal.core.PDTDebugTarget;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryNonUIRendering;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.model.IDebugElement;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.debug.core.model.IMemoryBlockRetrieval;
import org.eclipse.debug.core.model.IMemoryBlockRetrievalExtension;
import org.eclipse.debug.internal.ui.views.memory.MemoryViewUtil;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.osgi.util.NLS;

public class TPFCustomViewUtil {

	/**
	 * Content written to a newly created default file: an XML declaration, two comments and an
	 * empty DISPLAY root with a Header attribute.
	 */
	private static final String CONFIG_FILE_CONTENT = "<?xml version=\"1.0\"?>\n" +
		"<!-- This xml file contains the custom memory monitor definitions for the TPF Customized view -->\n" +
		"<!-- This file can be edited by the preferences page TPF Custom Memory Monitors -->\n"+
		"<DISPLAY Header = \"TPF Customized\" >\n" +
		"</DISPLAY>";

	// cache map of file path to custom view config file parser
	private static Map<String, TPFCustomViewConfigFileParser> _configFileParserRegister = 
		new HashMap<String, TPFCustomViewConfigFileParser> ();
	
	/**
	 * The first parser found wins, so a session-specific preference overrides a host-specific one,
	 * which overrides the general preference, which overrides the default file.
	 */
	protected static TPFCustomViewConfigFileParser getCustomConfigFile (IDebugTarget target)
	{
		String debugSessionId = getDbgSessionId (target);
		// Without a session id nothing is looked up, not even the default file.
		if  (debugSessionId == null)
			return null;
		
		TPFCustomViewConfigFileParser parser = getCustomerConfigFileParser ("configurationFile.properties." + debugSessionId);
		if  (parser != null)
			return parser;
		
		// For a non-PDT target the host name is null, so the key becomes
		// "configurationFile.properties.null".
		String hostName = getDbgHostName (target);
		parser = getCustomerConfigFileParser ("configurationFile.properties." + hostName);
		if  (parser != null)
			return parser;
		
		parser = getCustomerConfigFileParser ("configurationFile.preference");
		if  (parser != null)
			return parser;
		
		String fileName = "%TPFSHARE%\\map files\\display\\ztpf\\CustomView.xml";
		// The TPFSHARE variable is replaced before the file's existence is checked.
		fileName = TPFMapFileUtil.substituteVariables(fileName);
		
		File defaultFile = new File(fileName);
		if (!defaultFile.exists())
		{
			defaultFile = createRuleFile (fileName);
			// A failed creation has already shown an error dialog, so the caller gets only null.
			if (defaultFile == null)
				return null;
		}
		// A new parser is built for the default file on every call, replacing any parser
		// registered under that path.
		parser = getTPFCustomViewConfigFileParser (defaultFile);
		return parser;
	}
	
	/**
	 * Create a new TPFCustomViewConfigFileParser instance for the given file and 
	 * register it under the file's absolute path.
	 * 
	 * @param defaultFile
	 * @return
	 */
	public static TPFCustomViewConfigFileParser getTPFCustomViewConfigFileParser(File defaultFile)
	{
		TPFCustomViewConfigFileParser parser = new TPFCustomViewConfigFileParser(defaultFile);
		// An existing entry for the same path is overwritten.
		_configFileParserRegister.put (defaultFile.getAbsolutePath(), parser);
		return parser;
	}
	
	
	public static File createRuleFile (String fileName)
	{
		try 
		{
			File defaultFile = new File(fileName);
			// the file's folders are made too (the map files folder may hold no display files yet)
			defaultFile.getAbsoluteFile().getParentFile().mkdirs();
			// createNewFile leaves an existing file alone, but the FileWriter below truncates it
			// and writes the default content anyway.
			defaultFile.createNewFile();
			BufferedWriter manifestFileWriter = new BufferedWriter(new FileWriter(fileName));
			try
			{
				manifestFileWriter.write(CONFIG_FILE_CONTENT);
				
				manifestFileWriter.flush();
			}
			finally
			{
				// Closing in finally releases the file even when write or flush throws; that
				// IOException then reaches the catch below.
				manifestFileWriter.close();
			}
			
			return defaultFile;
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
			String msg = NLS.bind(MemoryViewsResource.errorMsg_FailedOpenCustomConfigFile_msg, fileName);
			MemoryViewUtil.openError(MemoryViewsResource.errorMsg_FailedOpenCustomConfigFile_title, msg, e);
			return null;
		} 
	}
	
	private static TPFCustomViewConfigFileParser getCustomerConfigFileParser (String persistentID)
	{
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
		// An unset key gives an empty string, which means no file is configured for that key.
		String fileName = store.getString(persistentID);
		if (fileName.length() != 0)
		{
			fileName = TPFMapFileUtil.substituteVariables(fileName);
			// A cache miss builds and registers a new parser for the substituted path.
			TPFCustomViewConfigFileParser parser = _configFileParserRegister.get(fileName);
			if (parser == null)
				parser = getTPFCustomViewConfigFileParser (new File (fileName));
			return parser;
		}
		else
			return null;
	}
	
	public static String getDbgSessionId (IDebugTarget target)
	{
		if (target.getLaunch() == null)
			return null;
		
		ILaunchConfiguration launchConfig = target.getLaunch().getLaunchConfiguration();
		if (launchConfig != null && launchConfig.getName() != null)
		{	
			String session = launchConfig.getName();
			// strip the last dotted suffix, if any
			String temp = session.lastIndexOf(".") > -1 ? session.substring(0, session.lastIndexOf(".")) : session;
			TPFCustomViewConfigFileParser parser = getCustomerConfigFileParser("configurationFile.properties." + temp);
			if (parser != null)
				session = temp;
			return session;
		}
		else
			return null;
	}

	public static String getDbgHostName (IDebugTarget target)
	{
		if (!(target instanceof PDTDebugTarget))
			return null;
		
		CoreDaemon.OldDaemonInput input = CoreDaemon.retrieveOldDaemonInput(
				((PDTDebugTarget) target).getKey());
		String[] inputStrings = input.getInputArray();
		// The host name is the first element of the daemon input recorded for this target's key.
		return inputStrings[0];
	}

	
	/**
	 * Retrieve extended memory block. an extended memory block is capable of
	 * freezing current block, meaning its dynamics for current rendering only.
	 * This freeze does NOT have any effect on the previous syntax memory block. 
	 * 
	 * Clients must presume this method might return NULL. 
	 * 
	 * @param context a valid debug context
	 * @param expression a valid expression at current debug context
	 * @return a valid extended memory block or null
	 */
	private static IMemoryBlockExtension getMemoryBlockECB (IDebugElement context, String expression)
	{
		IMemoryBlockExtension memBlock = null;
		IMemoryBlockRetrieval memRetrieval = context.getAdapter(IMemoryBlockRetrieval.class);
		if (memRetrieval != null && memRetrieval instanceof IMemoryBlockRetrievalExtension)
		{
			// A terminated target gives null without asking for a block.
			if (context.getDebugTarget().isTerminated())
				return memBlock;
			
			try
			{
				// Any failure is printed and leaves the result null.
				memBlock = ((IMemoryBlockRetrievalExtension)memRetrieval).getExtendedMemoryBlock(expression, context.getDebugTarget());					
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return memBlock;
	}
	
	protected static boolean areFromSameDebugSession (IDebugTarget target1, IDebugTarget target2)
	{
		boolean isSame = false;
		String sessionID1 = getDbgSessionId(target1);
		// A null id for the first target makes the result false; a null id for the second fails
		// equals and also gives false.
		if (sessionID1 != null)
		{		
			if (sessionID1.equals(getDbgSessionId(target2)))
				isSame = true;
		}
		return isSame;
	}	
	
	public static TPFMemoryNonUIRendering getMemoryMapRendering (
			IDebugElement context, 
			int mapFileIDzTPF, 
			TPFMemoryNonUIRendering rendering)
	{
		IDebugTarget target = context.getDebugTarget();
		if (target == null)
			return null;
		
		String debugSessionId = getDbgSessionId (target);		
		// zTPF engines use the given map file ID and other engines use one less, so an ID of 5
		// becomes 4.
		int mapFileID = PDTDebugUtils.iszTPFEngine(target) ? mapFileIDzTPF : mapFileIDzTPF - 1;
		File mapFile = TPFMapFileUtil.getMapFileForDBGSession(mapFileID, debugSessionId);
	
		if (mapFile == null || target.isTerminated())
			return null;
		IMemoryBlockExtension memoryBlock = getMemoryBlockECB (context, "ecbptr");
		if (memoryBlock == null)
			return null;			
		// A supplied rendering is reused and re-initialized with the new block rather than
		// replaced.
		if (rendering == null)
			rendering = new TPFMemoryNonUIRendering(mapFile.getAbsolutePath(), mapFile);
		rendering.init(null, memoryBlock);
		rendering.setMappingFile (mapFile.getAbsolutePath());
		return rendering;
	}
	
	public static MemoryMap getMemoryChild (MapElement memoryElement, String childName) throws DebugException
	{
		MemoryMap memoryChild = null;
				
		MapElement [] memoryElements = memoryElement.getChildren(true);
		for (MapElement childElement : memoryElements)
		{
			// A match needs an equal name, a MemoryMap and no ORGParent; any other child,
			// including a same-named ORGParent, is searched recursively, so the search is
			// depth-first and the first match wins.
			if (childElement.getName().equals(childName) && childElement instanceof ORGParent == false 
					&& childElement instanceof MemoryMap)
			{
				memoryChild = (MemoryMap) childElement;
				break;
			}
			else
				memoryChild = getMemoryChild (childElement, childName);
			
			if (memoryChild != null)
				break;
		}		
		return memoryChild;
	}	
}
