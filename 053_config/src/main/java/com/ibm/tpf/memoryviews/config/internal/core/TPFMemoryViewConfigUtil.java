package com.ibm.tpf.memoryviews.config.internal.core;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.model.ITPFMemViewConfigConstants;

/**
 * This class provides utility methods for persistent functionalities getting
 * Config names which will later be used to get path names for Config resources.
 * 
 */
public class TPFMemoryViewConfigUtil {

	/**
	 * This method is a help method for getting default Config name or path
	 * of Config setting.
	 * 
	 * @param idObjIndividual
	 *            - The object for which persistent values are retrieved
	 * @return Default name if it exists, or the zTPF default Config name if it doesn't
	 */
	public static String getDefaultConfigName(IDObject idObjIndividual)
	{
		String configID = "defaultConfigIBM";
		// The preference store is read first, then the default store. The zTPF default name is
		// used only when both lack an entry, so this never returns null.
		String configName = (String)PreferencePersistenceManager.getInstance().get(idObjIndividual, configID );
		if(configName == null)
		{
			configName = (String)DefaultPersistenceManager.getInstance().get(idObjIndividual, configID );
		}
		if (configName == null)
		{
			// fall back to the zTPF default Config name
			configName = ITPFMemViewConfigConstants.TPF_MEMORY_VIEW_DEFAULT_NAME_OPTIONS_ZTPF;
		}
		return configName;
	}

	/**
	 * This method is a help method for getting a normal Config name or path of
	 * Config setting. Returns Config name if it exists, or null if it is not
	 * set
	 * 
	 * @param idObjIndividual
	 *            - The object for which persistent values are retrieved
	 * @param configID
	 *            - The configuration ID
	 * @return Config name, or null
	 */
	public static String getConfigName(IDObject idObjIndividual, String configID)
	{
		// Same two-store order as getDefaultConfigName but with no final fallback, so null means
		// neither store holds configID.
		String configName = (String)PreferencePersistenceManager.getInstance().get(idObjIndividual, configID);
		// if null then look in default
		if (configName == null)
		{
			configName = (String)DefaultPersistenceManager.getInstance().get(idObjIndividual, configID );
		}
		return configName;
	}
}
