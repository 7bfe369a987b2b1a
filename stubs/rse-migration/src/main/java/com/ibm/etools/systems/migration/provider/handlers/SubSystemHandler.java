/*
 * Stand-in for the old RSE profile migration framework (com.ibm.etools.systems.migration.provider):
 * reads an old subsystem file under its connector service node (_node). An element with a
 * factoryId attribute is the subsystem (createSubSystem); serverLauncher its server launcher
 * (createLauncherProperties); referencingObjectList a filter pool reference (referencedObjectName);
 * envVars an environment variable (name, value).
 */
package com.ibm.etools.systems.migration.provider.handlers;

import com.ibm.etools.systems.migration.provider.RSEMigrator;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.rse.persistence.dom.RSEDOMNode;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SubSystemHandler extends DefaultHandler {

	/** The connector service the subsystems belong to. */
	protected RSEDOMNode _node;

	/** The subsystem being read, once its element was met. */
	protected RSEDOMNode _subSystem;

	protected RSEMigrator _migrator;

	public SubSystemHandler(RSEDOMNode connectorService, RSEMigrator migrator) {
		_node = connectorService;
		_migrator = migrator;
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		String name = ElementNames.name(localName, qName);
		if (attributes.getValue("factoryId") != null) { //$NON-NLS-1$
			_subSystem = createSubSystem(attributes);
		} else if (name.equals("serverLauncher")) { //$NON-NLS-1$
			RSEDOMNode launcher = new RSEDOMNode(_node, "PropertySet", "Launcher Properties"); //$NON-NLS-1$ //$NON-NLS-2$
			launcher.addAttribute("description", ""); //$NON-NLS-1$ //$NON-NLS-2$
			createLauncherProperties(launcher, attributes);
		} else if (_subSystem != null && name.equals("referencingObjectList")) { //$NON-NLS-1$
			String reference = attributes.getValue("referencedObjectName"); //$NON-NLS-1$
			if (reference != null && _subSystem.getChild("FilterPoolReference", reference) == null) { //$NON-NLS-1$
				RSEDOMNode node = new RSEDOMNode(_subSystem, "FilterPoolReference", reference); //$NON-NLS-1$
				node.addAttribute("refID", _subSystem.getAttribute("type").getValue()); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (_subSystem != null && name.equals("envVars")) { //$NON-NLS-1$
			RSEDOMNode set = _subSystem.getChild("PropertySet", "EnvironmentVariables"); //$NON-NLS-1$ //$NON-NLS-2$
			if (set == null) {
				set = new RSEDOMNode(_subSystem, "PropertySet", "EnvironmentVariables"); //$NON-NLS-1$ //$NON-NLS-2$
				set.addAttribute("description", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}
			RSEDOMNode property = new RSEDOMNode(set, "Property", attributes.getValue("name")); //$NON-NLS-1$ //$NON-NLS-2$
			property.addAttribute("value", attributes.getValue("value")); //$NON-NLS-1$ //$NON-NLS-2$
			property.addAttribute("type", "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The SubSystem node: its name, type (the migrated factory id) and hidden flag. */
	protected RSEDOMNode createSubSystem(Attributes attributes) {
		RSEDOMNode subSystem = new RSEDOMNode(_node, "SubSystem", attributes.getValue("name")); //$NON-NLS-1$ //$NON-NLS-2$
		subSystem.addAttribute("hidden", attributes.getValue("hidden") == null ? "false" : attributes.getValue("hidden")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		subSystem.addAttribute("type", _migrator.migrateFactoryId(attributes.getValue("factoryId"))); //$NON-NLS-1$ //$NON-NLS-2$
		return subSystem;
	}

	/**
	 * A Property for each launcher attribute but ibmAttributes: serverLaunchType of the type
	 * getLauncherType, the others strings.
	 */
	protected void createLauncherProperties(RSEDOMNode launcherProperties, Attributes attributes) {
		for (int i = 0; i < attributes.getLength(); i++) {
			String key = ElementNames.name(attributes.getLocalName(i), attributes.getQName(i));
			if (key.equals("ibmAttributes")) { //$NON-NLS-1$
				continue;
			}
			RSEDOMNode property = new RSEDOMNode(launcherProperties, "Property", key); //$NON-NLS-1$
			property.addAttribute("value", attributes.getValue(i)); //$NON-NLS-1$
			property.addAttribute("type", key.equals("serverLaunchType") ? getLauncherType() : "java.lang.String"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** The type of the server launch type property: the launch types offered. */
	protected String getLauncherType() {
		return "enumeration:Daemon,Rexec,Running"; //$NON-NLS-1$
	}

	/**
	 * The vendor attributes "group.name=value:group.name=value..." by group (the key up to its last
	 * dot) and name; a part without '=' continues the value before it (a value holding ':').
	 */
	protected Map<String, Map<String, String>> parseVendorAttributes(String vendorAttributes) {
		Map<String, Map<String, String>> groups = new LinkedHashMap<String, Map<String, String>>();
		Map<String, String> lastGroup = null;
		String lastName = null;
		for (String part : vendorAttributes.split(":")) { //$NON-NLS-1$
			int eq = part.indexOf('=');
			int dot = eq < 0 ? -1 : part.lastIndexOf('.', eq);
			if (eq < 0 || dot < 0) {
				if (lastGroup != null) {
					lastGroup.put(lastName, lastGroup.get(lastName) + ":" + part); //$NON-NLS-1$
				}
				continue;
			}
			String group = part.substring(0, dot);
			lastName = part.substring(dot + 1, eq);
			lastGroup = groups.get(group);
			if (lastGroup == null) {
				lastGroup = new LinkedHashMap<String, String>();
				groups.put(group, lastGroup);
			}
			lastGroup.put(lastName, part.substring(eq + 1));
		}
		return groups;
	}
}
