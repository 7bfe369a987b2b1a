/*
 * Stand-in for the host IDE's include library settings (com.ibm.ftt.properties.local.include):
 * the include libraries of each system, read from their stored form. That form is a length field
 * (IncludeLibraryUtils.getLengthFieldSize() digits) giving the length of the data that follows;
 * the data is a run of fields, each a length field and that many characters, taken in pairs: a
 * system name and one of its libraries. A stored value of length 0 holds no libraries.
 */
package com.ibm.ftt.properties.local.include;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class IncludeLibrariesRegistry {

	private final boolean remote;
	private final Map<String, SystemIncludeLibraries> systems = new LinkedHashMap<String, SystemIncludeLibraries>();

	/**
	 * @param remote the libraries are on remote systems, whose names are matched ignoring case
	 * @param stored the stored form (see above); null or malformed data gives no libraries
	 */
	public IncludeLibrariesRegistry(boolean remote, String stored) {
		this.remote = remote;
		int size = IncludeLibraryUtils.getLengthFieldSize();
		try {
			int end = Math.min(stored.length(), size + Integer.parseInt(stored.substring(0, size)));
			int pos = size;
			while (pos + size <= end) {
				int length = Integer.parseInt(stored.substring(pos, pos + size));
				String system = stored.substring(pos + size, pos + size + length);
				pos += size + length;
				length = Integer.parseInt(stored.substring(pos, pos + size));
				String library = stored.substring(pos + size, pos + size + length);
				pos += size + length;
				systems.computeIfAbsent(key(system), k -> new SystemIncludeLibraries(system)).getIncludeLibraries()
						.add(new IncludeLibrary(library));
			}
		} catch (RuntimeException e) {
			// null, short or malformed: the pairs read so far stay
		}
	}

	private String key(String systemName) {
		return remote ? systemName.toUpperCase(Locale.ROOT) : systemName;
	}

	/** The include libraries of the system, or null when it has none. */
	public SystemIncludeLibraries getSystemIncludeLibraries(String systemName) {
		return systemName == null ? null : systems.get(key(systemName));
	}
}
