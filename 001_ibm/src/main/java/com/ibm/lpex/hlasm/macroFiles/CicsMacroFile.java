package com.ibm.lpex.hlasm.macroFiles;

import com.ibm.lpex.hlasm.IFileLocator;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionList;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralMacroFileItems;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileResources;
import com.ibm.lpex.hlasm.macroFiles.ui.MacroFileXMLErrorHandler;
import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CicsMacroFile implements IMacroFile
{
	// supported CICS Versions
	public final static int CICS_DEF = 0;
	public final static int CICS_31 = 31;
	public final static int CICS_32 = 32;
	public final static int CICS_41 = 41;
	public final static int CICS_42 = 42;
	public final static int CICS_51 = 51;

	private final static String FILE_ROOT = "cicsMacro";  //$NON-NLS-1$
	private final static String XML_URL = "http://www.ibm.com/xmlns/" + FILE_ROOT;   //$NON-NLS-1$
	private final static String XML_FILE = "file:/com.ibm.tpf.lpex.editor/schema/cicsMicro.xsd"; //$NON-NLS-1$
	private final static String END_XML_FILE = "/cicsMicro.xsd";  //$NON-NLS-1$
	private final static String SCHEMA_XML_FILE = "schema/cicsMacro.xsd";  //$NON-NLS-1$
	private final static String HLASM_CICS_VERSION = "HLASM_CICS_COMBO";   //$NON-NLS-1$


	// The UNIX or PC file, full path, file name and extension
	private String            _filename;
	// Locates the File object which represents this file
	private IFileLocator      _locator;
	// The general options for this file
	private GeneralMacroFileItems _generalItems;
	// record load error
	private String _loadError = null;
	// timestamp of last time this file was successfully loaded
	private long _lastModified = 0;
	// is the xml invalid?
	protected boolean _invalidXML = false;
	// show status messages during load/save?
	private boolean _showMessages = true;
	// CICS Version requested
	private int _cicsVersion = CICS_DEF;  // default to the general instructions
	
	// the groups of instructions for each level
	private InstructionList _baseMacros;
	private InstructionList _cics31Spec;
	private InstructionList _cics32Spec;
	private InstructionList _cics41Spec;
	private InstructionList _cics42Spec;
	private InstructionList _cics51Spec;

	
	/**
	 * Create a new CicsMacroFile to represent the given filename. The instance will
	 * be empty (containing no instructions) until its load method is called.
	 *
	 * @param filename File to load/save, full path
	 */
	public CicsMacroFile(String filename)
	{
		_filename = filename;
		// Reads the workspace preference once, so a later preference change is not seen unless
		// setCicsVerion is called.
		getVersionByWksp();  // make sure local variable is set to latest value
	}
	
	/**
	 * Set the CICS version used when no level is requested
	 * 
	 * @param cicsVersion the CICS version
	 */
	public void setCicsVerion(int cicsVersion)
	{
		_cicsVersion = cicsVersion;
	}
	
	/**
	 * Read the current CICS Version from the preferences
	 * @return the CICS version
	 */
	private int getVersionByWksp()
	{
		IPreferenceStore store = TPFEditorPlugin.getDefault().getPreferenceStore();
		// IPreferenceStore.getInt returns 0 for an unset key, which equals CICS_DEF.
		_cicsVersion = store.getInt(HLASM_CICS_VERSION);
		
		return _cicsVersion;
	}

	/**
	 * Get the File object represented by this object.
	 *
	 * @return The File object if file is found, null otherwise
	 */
	public File getFile()
	{
		// The locator is created on first use and is always a RemoteFileLocator.
		if (_locator == null) _locator = new RemoteFileLocator();

		if (_filename != null) return _locator.locateFile(_filename);
		else                   return null;
	}


	/**
	 * Return the general settings of this file. The file must be loaded
	 * before calling this method, or null will be returned.
	 */
	public GeneralMacroFileItems getGeneralSettings()
	{
		return _generalItems;
	}

	/**
	 * Return a list of the instructions in this file for the specified 
	 * level of CICS
	 */
	public List<IInstruction> getInstructions(int iCicsLevel)
	{
		// default to our preference value
		if (iCicsLevel==CICS_DEF)
			iCicsLevel = _cicsVersion;
		// A new list is built on each call, so callers may change it without touching the stored
		// instruction lists.
		List<IInstruction> list = new ArrayList<IInstruction>();
		
		if (_baseMacros != null)
			list.addAll(_baseMacros.getInstructions());

		// Only one version list is added on top of the base macros. A level with no case here,
		// such as 33, yields the base macros alone.
		switch (iCicsLevel) 
		{
		// CICS_DEF can only get here when the preference is also 0, and it then uses the 3.1 list.
		case CICS_DEF:
		case CICS_31:
			if (_cics31Spec != null)
				list.addAll(_cics31Spec.getInstructions());
			break;
		case CICS_32:
			if (_cics32Spec != null)
				list.addAll(_cics32Spec.getInstructions());
			break;
		case CICS_41:
			if (_cics41Spec != null)
				list.addAll(_cics41Spec.getInstructions());
			break;
		case CICS_42:
			if (_cics42Spec != null)
				list.addAll(_cics42Spec.getInstructions());
			break;
		case CICS_51:
			if (_cics51Spec != null)
				list.addAll(_cics51Spec.getInstructions());
			break;
		}
		
		return list;
	}
	
	
	/**
	 * Return a list of the instructions in this file for the current 
	 * level of CICS
	 */
	public List<IInstruction> getInstructions()
	{
		return getInstructions(_cicsVersion);
	}
	
	/**
	 * Return a document builder to parse the XML macro file
	 */
	private DocumentBuilder getDocumentBuilder(MacroFileXMLErrorHandler errorHandler)
	throws ParserConfigurationException
	{
		// look up our schema
		SchemaFactory sf =  SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");  //$NON-NLS-1$
		// setup our error handling
		sf.setErrorHandler(errorHandler);
		
		// setup the document builder
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Validation with the schema feature makes the parser validate against the XSD rather than
		// a DTD.
		dbf.setValidating(true);
		dbf.setNamespaceAware(true);
		dbf.setIgnoringComments(true);
        dbf.setFeature("http://apache.org/xml/features/validation/schema", true); //$NON-NLS-1$
        // do not resolve external entities in the macro file
        dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
        dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		// A schema that fails to load is only logged, and the builder is still returned.
		try 
		{
			URL url = TPFEditorPlugin.getDefault().getBundle().getEntry(SCHEMA_XML_FILE);
			Schema schema = sf.newSchema(url);
			dbf.setSchema(schema);
		} 
		catch (Exception e) 
		{
			TPFEditorPlugin.logError("Unexpected error setting schema", e);  //$NON-NLS-1$
		}
		
		// now build our parser
		DocumentBuilder db = dbf.newDocumentBuilder();
		// see if the XML we are loading is valid, if not assume we can't load it
		_invalidXML = true;
		// _invalidXML stays true unless this resolver is asked for the cicsMacro schema and finds
		// it in the bundle. load() uses it to tell a file with no such schema reference apart from
		// one that only fails validation.
		db.setEntityResolver(new EntityResolver() 
		{
			public InputSource resolveEntity(String arg0, String arg1) throws SAXException, IOException 
			{
				// Accepts either the exact plugin system ID or any path ending in /cicsMacro.xsd.
				if (arg1.equals("file:/com.ibm.tpf.lpex.editor/schema/cicsMacro.xsd") || arg1.endsWith("/cicsMacro.xsd"))  //$NON-NLS-1$ //$NON-NLS-2$
				{
					URL url = TPFEditorPlugin.getDefault().getBundle().getEntry(SCHEMA_XML_FILE);
					if (url != null) 
					{
						_invalidXML = false;
						InputStream input = url.openStream();
						// An empty stream is closed and the method falls through to null.
						if (input != null && input.available() > 0) 
							return new InputSource(input);
						else if (input != null) input.close();
					}
				}
				// Returning null lets the parser resolve the entity in its default way.
				return null;
			}
		});
		// setup the parse error handling
		db.setErrorHandler(errorHandler);
		return db;
	}
	
	/**
	 * The file needs to be loaded if no file name is set or the
	 * last modified date of the file differs from the one recorded
	 * at the previous check.
	 * 
	 * @return true to start the load process, false otherwise
	 */
	private boolean isFileNeedingLoading()
	{
		// With no file name, every call reports that a load is needed.
		if (_filename != null)
		{
			// The new timestamp is stored before parsing, so a file that fails to parse is not
			// parsed again until its modification time changes. Any differing time counts,
			// including an older one.
			File file = getFile();
			// check the last modified date
			if (_lastModified != file.lastModified()) 
			{
				// the other file has been modified, must reload
				_lastModified = file.lastModified();
				return true;
			}
			else return false;
		}
		else return true;		
	}
	
	/**
	 * Load the macro file represented by this object from disk.
	 *
	 * @param monitor Monitor for load job
	 * @return true if file loaded, false if any error occurs
	 */
	public boolean load(IProgressMonitor monitor)
	{
		boolean result = false;
		// An empty name fails at once and nothing is logged.
		if (_filename.length() < 1) return result;

		File f = getFile();
		if (f != null && f.exists()) 
		{
			// only load if necessary
			boolean needsLoading = isFileNeedingLoading();
			// An unchanged file counts as a successful load.
			if (!needsLoading) return true;
			// load the file!
			try 
			{
				if (monitor != null) monitor.beginTask(MacroFileResources.PARSING_MACRO_FILE, 100);

				// parse the document
				MacroFileXMLErrorHandler errorHandler = new MacroFileXMLErrorHandler();
				try 
				{
					DocumentBuilder db = getDocumentBuilder(errorHandler);
					if (monitor != null) monitor.worked(5);
					// milestone: create the document builder and set its options
					Document document = null;

					document = db.parse(f);
					// NOTE: if this file is not found it won't make it this far, it will throw a file not found error
					if (monitor != null) monitor.worked(50);
					// milestone: XML parsing is now complete
		            if (errorHandler.getErrorCount() > 0) 
		            {
		            	// Errors with an unresolved schema reference end the load with false.
		            	if (_invalidXML) 
		            	{
		            		_loadError = MacroFileResources.INVALID_XML;
		            		if (monitor != null) monitor.done();
		            		return false;
		            	}
		            	else 
		            	{
		            		// When the schema was resolved, validation errors are shown and
		            		// logged, but the method still returns true and the earlier
		            		// instruction lists are kept.
		            		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL2002", _filename);  //$NON-NLS-1$
		            		_loadError = msg.getLevelOneText();
		            		showMessage("TPFL2002", _filename);    //$NON-NLS-1$
		            		errorHandler.logErrors(_filename);
		            	}
		            }
		            else 
		            {
						loadMacroFile(document);
						// milestone: all of the instructions are loaded 
		            }
					result = true;
				}
				catch (FileNotFoundException  e) 
				{
					// The error text depends on whether the schema reference was resolved before
					// the failure.
					if (_invalidXML) 
					{
						_loadError = MacroFileResources.INVALID_XML;
					}
					else
					{
	            		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL2002", _filename);  //$NON-NLS-1$
	            		_loadError = msg.getLevelOneText();
					}
					TPFEditorPlugin.logInfo("Error loading file:" + _filename + _loadError);
				}
				catch (Throwable t) 
				{
					// ensure all errors are properly handled
					showMessage("TPFL2002", _filename);    //$NON-NLS-1$
            		SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL2002", _filename);  //$NON-NLS-1$
            		_loadError = msg.getLevelOneText();
					TPFEditorPlugin.logError("Unexpected loading file:" + _filename + _loadError, t);
					if (errorHandler.getErrorCount() > 0) errorHandler.logErrors(_filename);
				}

				// Reached after every inner catch, so the monitor is ended on parse failures too.
				if (monitor != null) monitor.done();
			}
			catch (Exception exp) 
			{
				// Covers failures outside the parse, such as in beginTask or done, and leaves the
				// result false.
				TPFEditorPlugin.logError("Unexpected loading file:" + _filename + _loadError, exp);
			}
		}
		else TPFEditorPlugin.logInfo("Macro file:" + _filename + " not found");
		
		return result;
	}

    /**
	 * Load the general settings and the instruction sets of each CICS
	 * version from the document
	 *
	 * @param document The document from which to read
	 */
    private void loadMacroFile(Document document)
    {
		// load all the general properties
		_generalItems = new GeneralMacroFileItems(document);
		
		// now extract the instruction sets
		NodeList cicsVersions = document.getElementsByTagName("cicsVersion"); //$NON-NLS-1$
		if (cicsVersions != null) 
		{
			for (int i=0; i<cicsVersions.getLength(); i++) 
			{
				Node cicsVersion = cicsVersions.item(i);
				if (cicsVersion != null) 
				{
					NamedNodeMap nnm = cicsVersion.getAttributes();
					if (nnm != null) 
					{
						Node nd = nnm.getNamedItem("version"); //$NON-NLS-1$
						if (nd != null) 
						{
							String strValue = nd.getNodeValue();
							if (strValue != null) 
							{
								// Version "3.1" maps to CICS_31 (31), and likewise for the others.
								// Unknown versions are skipped, and a repeated version replaces
								// the earlier list. Lists from an earlier load stay when the new
								// document has no element for that version.
								if (strValue.equals("0"))    //$NON-NLS-1$
									_baseMacros = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
								else if (strValue.equals("3.1"))  //$NON-NLS-1$
									_cics31Spec = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
								else if (strValue.equals("3.2"))  //$NON-NLS-1$
									_cics32Spec = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
								else if (strValue.equals("4.1"))  //$NON-NLS-1$ 
									_cics41Spec = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
								else if (strValue.equals("4.2"))  //$NON-NLS-1$
									_cics42Spec = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
								else if (strValue.equals("5.1"))  //$NON-NLS-1$
									_cics51Spec = new InstructionList(cicsVersion, "macroInstruction");  //$NON-NLS-1$
							}
						}
					}
				}
			}
		}
    }
    
	
	/**
	 * If messages are enabled, show the given message in a dialog
	 */
	private void showMessage(String messageID, String sub1)
	{
		if (_showMessages) 
		{
			final SystemMessage msg = TPFEditorPlugin.getDefault().getPluginMessage(messageID, sub1);
			// syncExec blocks the caller until the UI thread has run this. If there is no active
			// shell, nothing is shown.
			Display.getDefault().syncExec(new Runnable() 
			{
				public void run() 
				{
					Shell shell = Display.getDefault().getActiveShell();
					if (shell != null) 
					{
						SystemMessageDialog dialog = new SystemMessageDialog(shell, msg);
						dialog.open();
					}
				}
			});
		}
	}
}
