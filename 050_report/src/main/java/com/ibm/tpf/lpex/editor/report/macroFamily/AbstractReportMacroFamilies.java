/*
 * Reads a macro family XML file into a name-to-expression map and a list of MacroFamily items; a
 * shared RemoteFileLocator finds the file and subclasses supply its name. Parsing is validating,
 * and any reported error leaves both collections null. Families flagged deleted are stored with a
 * marker value. That marker lets load merge this map into a combined one, adding or overriding
 * defined families and removing deleted ones.
 */
package com.ibm.tpf.lpex.editor.report.macroFamily;

import com.ibm.tpf.lpex.common.RemoteFileLocator;
import com.ibm.tpf.lpex.editor.report.xml.ReportEntityResolver;
import com.ibm.tpf.lpex.editor.report.xml.ReportXMLErrorHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.rse.ui.SystemBasePlugin;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

abstract class AbstractReportMacroFamilies
{
	private static final String MACRO_FAMILY_TAG = "macroFamily"; //$NON-NLS-1$
	private static final Object EXPRESSION_TAG = "expression"; //$NON-NLS-1$
	private static final String ATTRIBUTE_DELETE = "delete"; //$NON-NLS-1$
	private static final String ATTRIBUTE_NAME = "name"; //$NON-NLS-1$
	/**
	 * Stored in place of an expression for deleted families; load treats an entry with exactly
	 * this value as a deletion.
	 */
	private static final String DELETE_INDICATOR = "-DELETED-"; //$NON-NLS-1$
	
	private static RemoteFileLocator _locator = null;
	
	protected HashMap<String, String> _macrofamilies = null;
	protected Vector<MacroFamily> _macroFamilyItems = null;
	
	
	/**
	 * The file is read here whenever load is true or no map exists yet, before any subclass
	 * constructor code runs.
	 */
	public AbstractReportMacroFamilies(boolean load)
	{
		if ((load) || (_macrofamilies == null))
		{
			loadMacroFamilies(getMacroFamiliesFileName());
		}
	}

	/**
	 * A missing file only logs an info message, and parse or I/O failures are logged rather than
	 * thrown; in each case the collections keep their previous values.
	 */
	private void loadMacroFamilies(String macroFamiliesFileName)
	{	
		File file = getMacroFamiliesFile(macroFamiliesFileName);
		
		if (file != null)
		{
			ReportXMLErrorHandler error_handler = null;
			try
			{
				DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
				dbf.setValidating(true);
				// External entities are not expanded; the DTD is supplied by the entity resolver
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
				DocumentBuilder db = dbf.newDocumentBuilder();
				error_handler = new ReportXMLErrorHandler();
				db.setErrorHandler(error_handler);
				ReportEntityResolver resolver = new ReportEntityResolver();
				db.setEntityResolver(resolver);
				Document root = db.parse(file);

				// The handler counts errors instead of throwing them, so the count decides whether
				// the document is used at all.
				if (error_handler.getErrorCount() > 0)
				{
					error_handler.logErrors(macroFamiliesFileName);
				}
				else
				{
					loadMacroFamilies(root);
				}
			}
			catch (FileNotFoundException e)
			{
				SystemBasePlugin.logError("Error loading file:" + macroFamiliesFileName, e); //$NON-NLS-1$
			}
			catch (Exception e)
			{
				SystemBasePlugin.logError("Unexpected loading file:" + macroFamiliesFileName, e); //$NON-NLS-1$
				if (error_handler != null && error_handler.getErrorCount() > 0)
				{
					error_handler.logErrors(macroFamiliesFileName);
				}
			}
		}
		else
		{
			SystemBasePlugin.logInfo("Macro family file:" + macroFamiliesFileName + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * Both attributes are read without a null check, so each macroFamily element must carry name
	 * and delete. Only the first expression child is used, and a family without one maps to null.
	 * A repeated name keeps the last entry in the map but adds an item each time.
	 */
	private void loadMacroFamilies(Document root)
	{
		NodeList families = root.getElementsByTagName(MACRO_FAMILY_TAG);
		_macrofamilies = new HashMap<String, String>();
		_macroFamilyItems = new Vector<MacroFamily>();

		for (int i = 0; i < families.getLength(); i++)
		{
			Node family = families.item(i);

			NamedNodeMap attributes = family.getAttributes();
			String name = attributes.getNamedItem(ATTRIBUTE_NAME).getNodeValue();
			boolean deleted = Boolean.parseBoolean(attributes.getNamedItem(ATTRIBUTE_DELETE).getNodeValue());
			String expression = null;

			if (family.hasChildNodes())
			{
				NodeList children = family.getChildNodes();

				for (int j = 0; j < children.getLength(); j++)
				{
					Node child = children.item(j);
					if (child.getNodeName() != null && child.getNodeName().equals(EXPRESSION_TAG))
					{
						expression = child.getTextContent();
						break;
					}
				}
			}
				
			if (deleted)
			{
				_macrofamilies.put(name, DELETE_INDICATOR);
				_macroFamilyItems.add(new MacroFamily(name));
			}
			else
			{
				_macrofamilies.put(name, expression);
				_macroFamilyItems.add(new MacroFamily(name, expression));
			}
		}
	}
	
	
	/**
	 * The locator is created once and shared by all subclasses.
	 */
	private File getMacroFamiliesFile(String macroFamilyFileName)
	{
		if (_locator == null)
		{
			_locator = new RemoteFileLocator();
		}
		return _locator.locateFile(macroFamilyFileName);
	}
	
	protected abstract String getMacroFamiliesFileName();
	
	
	/**
	 * Merges this file's families into families. Example: if the map already holds A and this file
	 * marks A deleted, A is removed; if this file defines B, B is added or replaces an earlier
	 * value. A deletion for an absent name does nothing, and nothing happens if this file did not
	 * load.
	 */
	public void load(HashMap<String, String> families)
	{
		if ((_macrofamilies == null) || (families == null))
		{
			return;
		}

		Iterator<String> i = _macrofamilies.keySet().iterator();

		while (i.hasNext())
		{
			String key = i.next();
			String value = _macrofamilies.get(key);
			boolean delete = ((value != null) && (value.equals(DELETE_INDICATOR)));
			if ((families.containsKey(key)) && delete)
			{
				families.remove(key);
			}
			else if (!delete)
			{
				families.put(key, value);
			}

		}
	}
	
	/**
	 * Returns the stored vector itself, deleted entries included, or null if no file was loaded.
	 */
	public List<MacroFamily> getFamilies()
	{
		return _macroFamilyItems;
	}
	
}
