package com.ibm.tpf.performance.context.c;

import java.lang.reflect.Field;

import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.performance.PerformancePlugin;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Helper class to get NLSed messages.
 */

public class Messages extends NLS {
	/**
	 * The properties file's keys must match the public static field names below, because NLS
	 * assigns each value to the field of the same name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.performance.context.c.messages";//$NON-NLS-1$ 


	public static String ContextProvider_description;
	public static String ContextProvider_name;
	public static String ClassBaseTime_viewFilter;
	public static String ClassName_columnHeader;
	public static String ClassName_viewFilter;
	public static String CoverageMethodHit_columnHeader;
	public static String CoverageMethodMissed_columnHeader;
	public static String CoverageMethodPercHit_columnHeader;
	public static String MethodBaseTime_viewFilter;
	public static String MethodName_columnHeader;
	public static String MethodName_viewFilter;
	public static String PackageBaseTime_viewFilter;
	public static String PackageName_columnHeader;
	public static String PackageName_viewFilter;
	public static String ShowClassLevel_viewAction;
	public static String ShowMethodLevel_viewAction;
	public static String ShowPackageLevel_viewAction;

	/**
	 * Static initializer.
	 */
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Looks up the message field with the given name; returns "!key!" if it is missing.
	 */
	public static String getString(String key) {
		String result = ""; //$NON-NLS-1$
		try {
			// Lookup is by exact field name, so a key is a module name plus suffix, such as
			// "ClassName_columnHeader". An undeclared name throws NoSuchFieldException, which is
			// caught below.
			Field field = Messages.class.getDeclaredField(key);
			Object value = field.get(null);
			result = (String)value;
		} catch (Exception e) {
			e.printStackTrace();
			result = '!' + key + '!';
		}
		return result;
	}

	/**
	 * Gets the image from the plugin's image registry, or the missing image if none is registered.
	 */
	public static Image getImage(String key) {
		// The key is the icon file name, such as "function2.gif", and must be registered under
		// exactly that name.
		Image result = PerformancePlugin.getDefault().getImageRegistry().get(key);
		if (result == null) {
			result = ImageUtil.getSharedMissingImage();
		}
		return result;
	}
	
}
