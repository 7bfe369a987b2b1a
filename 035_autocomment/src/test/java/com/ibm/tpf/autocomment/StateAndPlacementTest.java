package com.ibm.tpf.autocomment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.ibm.tpf.autocomment.profile.AutoCommentProfile;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.DocumentEvent;
import org.eclipse.jface.text.IDocumentListener;
import org.junit.Test;

/**
 * The change tracking state machine and the placement of a change flag, on plain documents.
 */
public class StateAndPlacementTest {

	@Test
	public void anEditAfterAnUnseenChangeLeavesThePendingState() throws Exception {
		final State state = new State();
		Document document = new Document("abc\ndef\nghi"); //$NON-NLS-1$
		IDocumentListener listener = new IDocumentListener() {
			public void documentAboutToBeChanged(DocumentEvent event) {
				state.updateState(event, true, false);
			}

			public void documentChanged(DocumentEvent event) {
				state.updateState(event, false, false);
			}
		};
		document.addDocumentListener(listener);
		document.replace(0, 3, ""); //$NON-NLS-1$
		assertEquals(State.DELETEDLINE_PENDING, state._currentState);
		// a flag written with the listener detached, as the commenter writes them
		document.removeDocumentListener(listener);
		document.replace(document.getLength(), 0, " AB12"); //$NON-NLS-1$
		document.addDocumentListener(listener);
		document.replace(0, 0, "x"); //$NON-NLS-1$
		assertEquals(State.NORMAL, state._currentState);
	}

	@Test
	public void aRangeHoldingOtherTextIsReportedAsAFailure() throws Exception {
		AutoCommentProfile profile = new AutoCommentProfile("range"); //$NON-NLS-1$
		profile.setIntOption(AutoCommentProfile.I_INSERT_POS, AutoCommentProfile.OVERLAY_IN_RANGE, false);
		profile.setIntOption(AutoCommentProfile.I_STARTCOL, 10, false);
		profile.setIntOption(AutoCommentProfile.I_ENDCOL, 20, false);
		Document document = new Document("int a;   occupied by other text"); //$NON-NLS-1$
		assertNotNull(profile.processSidcodeInsert("AB12", document, 0, "EVERY 8", true)); //$NON-NLS-1$ //$NON-NLS-2$
		assertEquals("int a;   occupied by other text", document.get()); //$NON-NLS-1$
	}

	@Test
	public void aCentredFlagStartsInsideItsRange() throws Exception {
		AutoCommentProfile profile = new AutoCommentProfile("centre"); //$NON-NLS-1$
		profile.setIntOption(AutoCommentProfile.I_INSERT_POS, AutoCommentProfile.OVERLAY_IN_RANGE, false);
		profile.setIntOption(AutoCommentProfile.I_ALIGN, AutoCommentProfile.CENTER_ALIGN, false);
		profile.setIntOption(AutoCommentProfile.I_STARTCOL, 10, false);
		profile.setIntOption(AutoCommentProfile.I_ENDCOL, 40, false);
		Document document = new Document("int a;"); //$NON-NLS-1$
		profile.processSidcodeInsert("AB12", document, 0, "EVERY 8", true); //$NON-NLS-1$ //$NON-NLS-2$
		// the flag, padded to 21 characters, is centred in columns 10 to 40: it starts at column 14
		assertEquals("int a;       " + "        AB12         ", document.get()); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
