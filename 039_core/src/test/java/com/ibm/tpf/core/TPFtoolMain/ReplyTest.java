package com.ibm.tpf.core.TPFtoolMain;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * A reply made from its validity alone takes the error messages appended to it.
 */
public class ReplyTest
{
	@Test
	public void replyOfAValidityAloneTakesAppendedMessages()
	{
		Reply reply = new Reply(false);
		reply.appendErrorMsg("first");
		reply.appendErrorMsg("second");
		assertEquals("first\nsecond", reply.getErrorMsg());
	}
}
