/*
 * Reads a replay log file line by line, parses each non-blank line into a ReplayMessage, and keeps
 * the messages sorted in one list that callers walk by index. getTimeDelta turns the Kafka
 * timestamps of neighbouring entries into millisecond gaps, so a sender can pace messages like the
 * original capture. A parse failure or read error makes the build return null, never a partial
 * table.
 */
package com.ibm.tpf.rtmc.scripts.replay;

import com.ibm.tpf.rtmc.scripts.replay.exceptions.ReplayMessageParseException;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMessage;
import com.ibm.tpf.rtmc.scripts.replay.messages.ReplayMessageParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

/**
 * Utility class for holding a conveniently managed list of
 * RTMC messages, with the associated time interval between each entry.
 * <p>
 * Handles error checking and will not build unless
 * every line of the file is parsed.
 * 
 *
 */
public final class ReplayMessageTable {
	static String copyright() {
		return "\n\nLicensed Materials - Property of Example Vendor\nPackage: com.ibm.tpf.rtmc.utilities\n(C) Copyright Example Vendor 2018, 2024. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Vendor.\n\n";
	}
	
    private final ArrayList<ReplayMessage> messages;

    /**
     * Sorts the given list in place and keeps that same list, so entry order follows
     * ReplayMessage's natural ordering, not file order; getTimeDelta depends on this ordering.
     */
    private ReplayMessageTable(final ArrayList<ReplayMessage> msgList) {
        messages = msgList;
        Collections.sort(messages);
    }


    /**
     * Reads and parses a replay file into a message table.
     * @param replayFile The replay file to read
     *
     * @return ReplayMessageTable created from sorted replay file, or null on failure.
     */
    public static ReplayMessageTable buildFromReplayFile(
        final File replayFile) {
        // Advances only after a successful parse and not for skipped blank lines, so the reported
        // number counts parsed messages plus one rather than physical lines.
        int currReplLine = 1; // Lines should be 1-indexed for user output.
        final ArrayList<ReplayMessage> msgList = new ArrayList<>();
        // Holds the last line read so the catch blocks below can print the data that was being
        // processed when the failure happened.
        String lineProcessed = "Unknown line failed"; 
        try (Scanner replScan = new Scanner(replayFile)) {
            while (replScan.hasNextLine()) {
                final String replayLineStr = replScan.nextLine().trim();
                lineProcessed = replayLineStr;

                if (replayLineStr.isEmpty()) {
                    continue;
                }
                try {
                    msgList.add(ReplayMessageParser.fromJSONLine(replayLineStr));
                    currReplLine += 1;
                } catch (ReplayMessageParseException e) {
                    e.printStackTrace();
                    System.err.println(e.getMessage() +
                        "Line: " + currReplLine);
                    // The first bad line stops the whole build; no entries read so far are kept.
                    return null;
                }
            }
    		return new ReplayMessageTable(msgList);
        } catch (final FileNotFoundException fnf) {
            System.err.println("Replay file \"" + replayFile.getAbsolutePath()
                + "\" was not found.");
            System.out.println("Data that failed: " + lineProcessed + "\n\nAt Line:" + currReplLine);
		} catch (Exception generic) {
			System.out.println("Processing file failed: " + generic + Arrays.toString(generic.getStackTrace()));
			System.out.println("Data that failed parsing: " + lineProcessed + "\n\nAt Line:" + currReplLine);
		}
        return null;
    }

    public ReplayMessage getEntry(final int index) {
        return messages.get(index);
    }

    public int size() {
        return messages.size();
    }

    /**
     * Gives the milliseconds from entry index to entry index+1, for example timestamps
     * 10:00:00.000 and 10:00:01.500 give 1500; the last index, and any higher one, gives 0, so no
     * wait follows the final message.
     */
    public long getTimeDelta(final int index) {
        if (index >= messages.size() - 1) {
            return 0;
        }
        ReplayMessage next = messages.get(index + 1);
        ReplayMessage curr = messages.get(index);
        ZonedDateTime nextZdt = next.getKafkaTimestamp();
        ZonedDateTime currZdt = curr.getKafkaTimestamp();
        Duration delta = Duration.between(currZdt, nextZdt);
        return delta.toMillis();
    }

    @Override
    public String toString() {
    	String result = "-- Replay Message Table --\n";
        for (final ReplayMessage msg : this.messages) {
        	result += "  " + msg.toString() + "\n";
        }
        return result + "\n";
    }
}
