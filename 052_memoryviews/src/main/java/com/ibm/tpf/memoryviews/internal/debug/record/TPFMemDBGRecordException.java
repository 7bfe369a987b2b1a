/*
 * Checked exception for record containers that cannot be built; it carries only a message.
 */
package com.ibm.tpf.memoryviews.internal.debug.record;

public class TPFMemDBGRecordException extends Exception
{
    private static final long serialVersionUID = -7262785313985999489L;

    protected TPFMemDBGRecordException(String string)
    {
        super(string);
    }
}
