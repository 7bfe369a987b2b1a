/*
 * Relative paths of the toolbar icons and wizard banner images for the copy-to-remote and
 * copy-from-remote directions.
 */
package com.ibm.tpf.scm.copyactions;

/**
 * Interface containing constants related to resource paths
 */
public interface ImageConstants {
	
	public static final String IMG_COPYTOREMOTE = "etool16/copy_local_remote.gif";
	public static final String IMG_COPYFROMREMOTE = "etool16/copy_remote_local.gif";
	public static final String WIZ_COPYTOREMOTE = "wizban/copy_local_remote_wiz.gif";
	public static final String WIZ_COPYFROMREMOTE = "wizban/copy_remote_local_wiz.gif";

}
