package com.ibm.tpf.rtmc.scripts.replay;

import java.util.Arrays;

/**
 * Entry point that dispatches to the replay or capture script
 * depending on the first argument.
 * 
 *
 */
public class StartReplayScript {
    protected static final String REPLAY = "replay";
    protected static final String CAPTURE = "capture";

    /**
     * The replace call renders the date part as "uuuu-MM-dd HH:mm:ss[.000]".
     */
    protected static final String USAGE =
    	"Usage:\n" +
        "  java -jar tpf_ReplayScripts.jar " +
        REPLAY + "|" + CAPTURE + " " +
        "KAFKA_HOST:KAFKA_PORT KAFKA_TOPIC FILE_PATH [-sub [" +
    	"uuuu-MM-dd HH:mm:ss[.SSS]".replace(".SSS", ".000") + "]] " + 
    	"-kafka_host file_location -consume_timeout time_limit";

		static String copyright() {
			
			return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright Example Vendor 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
		}

	/**
	* Main entry point - runs the replay or capture script
	* with the remaining arguments.
	*
	* @param  args The command line arguments provided
	*/
    public static void main(final String[] args)
		throws InterruptedException {
    	System.out.println("Last build for CDC dashboard Phase 2");
        if (args.length == 0) {
        	System.out.println(USAGE);
        	return;
        }
        // The mode word is matched ignoring case. It is stripped before dispatch, so each script
        // sees the Kafka URL at index 0.
        if (args[0].equalsIgnoreCase(REPLAY)) {
        	ReplayDiskToKafka.main(Arrays.copyOfRange(args, 1, args.length));
        } else if (args[0].equalsIgnoreCase(CAPTURE)) {
        	ReplayKafkaToDisk.main(Arrays.copyOfRange(args, 1, args.length));
        } else {
        	// An unrecognised mode prints the usage and echoes every argument, including the mode.
        	System.out.println(USAGE);
        	System.out.println("Main arguments provided: " + Arrays.toString(args));
        }
    }
}
