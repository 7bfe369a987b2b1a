/*
 * Checks RTMCMessageFormat.getMessageFormat: the message id is formatted as RTMC plus four digits
 * and a type letter, substitutions fill the placeholders in order, and both a wrong substitution
 * count and an unknown id raise FatalFaultException.
 */
package com.ibm.tpf.rtmc.utilities.formatter;

import static org.junit.Assert.assertEquals;

import com.ibm.tpf.rtmc.utilities.exception.FatalFaultException;

import org.junit.Test;

/** Messages from RTMCMessages.yaml: id, type and substitutions. */
public class RTMCMessageFormatTest {

    private final RTMCMessageFormat format = new RTMCMessageFormat();

    @Test
    public void messageIsIdTypeAndText() {
        // Id 220 is padded to four digits, "0220", followed by the type letter E.
        assertEquals("RTMC0220E An unexpected error occurred.", format.getMessageFormat(220));
        assertEquals("RTMC2037E The Kafka connection for CDC could not be initialized. no broker",
                format.getMessageFormat(2037, new Object[] {"CDC", "no broker"}));
    }

    @Test(expected = FatalFaultException.class)
    public void substitutionsMustMatchThePlaceholders() {
        // Message 2037 has two placeholders, so one substitution is too few.
        format.getMessageFormat(2037, new Object[] {"CDC"});
    }

    @Test(expected = FatalFaultException.class)
    public void undefinedIdIsAFault() {
        format.getMessageFormat(9998);
    }
}
