package com.ibm.tpf.team.rtc.integration.rpi;

/**
 * Keeps a per-thread counter that controls whether remote files may be used for the
 * local file system.
 */
public class LocalFileAccessControl {

	/**
	 * Per-thread nesting count; null means this thread never enabled access.
	 */
	private static final ThreadLocal<Integer> mayUserFileForFilesystem = new ThreadLocal<Integer>();

	/**
	 * Enables use of remote files for the local file system only for the currently executing thread.
	 */
	public static void enableUseFileForFilesystem() {
		// Calls nest: two enables need two disables before access is denied again.
		final Integer val = mayUserFileForFilesystem.get();
		if (val == null) {
			mayUserFileForFilesystem.set(1);
		} else {
			mayUserFileForFilesystem.set(val + 1);
		}
	}

	/**
	 * Disables use of remote files for the local file system for the currently executing thread.
	 */
	public static void disableUseFileForFilesystem() {
		final Integer val = mayUserFileForFilesystem.get();
		// A disable without a matching enable throws, e.g. enable once then disable twice.
		if (val == null) {
			throw new IllegalStateException();
		}
		if (val < 1) {
			throw new IllegalStateException();
		}
		mayUserFileForFilesystem.set(val - 1);
	}

	/**
	 * Returns true iff use of remote files for the local file system has been enabled for the
	 * currently executing thread.
	 */
	public static boolean mayAccessRemoteFiles() {
		// Access is allowed only while the count is above zero.
		if (mayUserFileForFilesystem.get() == null) {
			return false;
		}
		if (mayUserFileForFilesystem.get() > 0) {
			return true;
		}
		return false;
	}
}
