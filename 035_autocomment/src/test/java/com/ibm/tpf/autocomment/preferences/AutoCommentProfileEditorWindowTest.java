package com.ibm.tpf.autocomment.preferences;

import static org.junit.Assert.assertFalse;

import com.ibm.tpf.autocomment.AutoCommenter;
import com.ibm.tpf.autocomment.profile.AutoCommentProfile;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The profile editor window: a profile whose stored columns do not match its maximum length
 * opens with OK and Apply disabled, so it cannot be committed as it is.
 */
@RunWith(testsupport.InPlatform.class)
public class AutoCommentProfileEditorWindowTest {

	@Test
	public void profileWithErrorsOpensWithOkDisabled() throws Exception {
		final boolean[] ok_enabled = new boolean[1];
		Display.getDefault().syncExec(() -> {
			AutoCommentProfile profile = new AutoCommentProfile(AutoCommenter.getProfileList()[1]);
			profile.setOptionValue(3, "70"); // start column
			profile.setOptionValue(4, "71"); // end column
			AutoCommentProfileEditorWindow window = new AutoCommentProfileEditorWindow(Display.getDefault().getActiveShell(), profile);
			window.setBlockOnOpen(false);
			window.open();
			ok_enabled[0] = window.ok_button.getEnabled();
			window.close();
		});
		assertFalse(ok_enabled[0]);
	}
}
