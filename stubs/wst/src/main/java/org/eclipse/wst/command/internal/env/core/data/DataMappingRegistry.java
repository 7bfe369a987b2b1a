/*
 * Stand-in for the WST command framework's data mappings: a property read (getProperty) from an
 * object of the source class is handed (setProperty) to an object of the target class before the
 * target is shown or run.
 */
package org.eclipse.wst.command.internal.env.core.data;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DataMappingRegistry
{
	private static class Mapping
	{
		Class<?> sourceClass, targetClass;

		String sourceProperty, targetProperty;
	}

	private final List<Mapping> mappings = new ArrayList<Mapping>();

	public void addMapping(Class sourceClass, String property, Class targetClass)
	{
		addMapping(sourceClass, property, targetClass, property, null);
	}

	/** @param transformer not used: values are handed on as they are */
	public void addMapping(Class sourceClass, String sourceProperty, Class targetClass, String targetProperty, Object transformer)
	{
		Mapping m = new Mapping();
		m.sourceClass = sourceClass;
		m.sourceProperty = sourceProperty;
		m.targetClass = targetClass;
		m.targetProperty = targetProperty;
		mappings.add(m);
	}

	/**
	 * Sets the target's mapped properties from the given objects (those of the source classes).
	 */
	public void applyTo(Object target, List<Object> sources) throws Exception
	{
		for (Mapping m : mappings) {
			if (!m.targetClass.isInstance(target)) {
				continue;
			}
			for (Object source : sources) {
				if (source != null && m.sourceClass.isInstance(source)) {
					Method getter = source.getClass().getMethod("get" + m.sourceProperty); //$NON-NLS-1$
					Object value = getter.invoke(source);
					for (Method setter : target.getClass().getMethods()) {
						if (setter.getName().equals("set" + m.targetProperty) && setter.getParameterCount() == 1) { //$NON-NLS-1$
							setter.invoke(target, value);
							break;
						}
					}
				}
			}
		}
	}
}
