/*
 * Stand-in for the host IDE's property groups (com.ibm.ftt.ui.properties): the property group of a
 * workspace resource is the file propertygroup.properties at the root of its project, whose keys
 * are "name", "description" and "<category>.<property>".
 */
package com.ibm.ftt.ui.properties;

import com.ibm.ftt.properties.ICategory;
import com.ibm.ftt.properties.ICategoryInstance;
import com.ibm.ftt.properties.IProperty;
import com.ibm.ftt.properties.IPropertyGroup;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;

public class PropertyGroupUtilities {

	public static final String FILE_NAME = "propertygroup.properties"; //$NON-NLS-1$

	private PropertyGroupUtilities() {
	}

	/** The property group of the resource's project, or null when it has none. */
	public static IPropertyGroup getPropertyGroup(IResource resource) {
		if (resource == null || resource.getProject() == null) {
			return null;
		}
		IFile file = resource.getProject().getFile(FILE_NAME);
		if (!file.exists()) {
			return null;
		}
		final Properties values = new Properties();
		try (InputStream in = file.getContents(true)) {
			values.load(in);
		} catch (Exception e) {
			return null;
		}
		final Map<String, List<IProperty>> categories = new LinkedHashMap<String, List<IProperty>>();
		for (String key : values.stringPropertyNames()) {
			int dot = key.indexOf('.');
			if (dot > 0) {
				final String name = key.substring(dot + 1);
				final String value = values.getProperty(key);
				categories.computeIfAbsent(key.substring(0, dot), c -> new ArrayList<IProperty>()).add(new IProperty() {
					public String getName() {
						return name;
					}

					public String getValue() {
						return value;
					}
				});
			}
		}
		return new IPropertyGroup() {
			public String getName() {
				return values.getProperty("name", resource.getProject().getName()); //$NON-NLS-1$
			}

			public String getDescription() {
				return values.getProperty("description", ""); //$NON-NLS-1$ //$NON-NLS-2$
			}

			public List<ICategoryInstance> getCategoryInstances() {
				List<ICategoryInstance> instances = new ArrayList<ICategoryInstance>();
				for (final Map.Entry<String, List<IProperty>> category : categories.entrySet()) {
					instances.add(new ICategoryInstance() {
						public ICategory getCategory() {
							return () -> category.getKey();
						}

						public List<IProperty> getProperties() {
							return category.getValue();
						}
					});
				}
				return instances;
			}
		};
	}
}
