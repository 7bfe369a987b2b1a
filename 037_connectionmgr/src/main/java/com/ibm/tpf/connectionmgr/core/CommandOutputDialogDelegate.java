package com.ibm.tpf.connectionmgr.core;

import com.ibm.etools.zseries.util.UtilPlugin;
import com.ibm.tpf.connectionmgr.editorutilities.EditorUtilities;
import com.ibm.tpf.util.TPFUtilPlugin;
import com.ibm.tpf.util.ui.MessageUtil;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorDescriptor;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.themes.IThemeManager;

/**
 * A utility class to handle Command Output dialogs.
 * 
 * One delegate is kept per item; an object has to be provided to
 * {@link #getInstance(Object)}. Text collected by the delegate is shown in the
 * dialog.
 */
public class CommandOutputDialogDelegate {

	private StringBuffer buffer = new StringBuffer();

	private Object item;

	/**
	 * One delegate per item, keyed by the item's equals and hashCode; a null item is an allowed
	 * key. An entry is dropped once its dialog is shown, so text added afterwards through
	 * getInstance starts a new buffer.
	 */
	private static HashMap delegateMap = new HashMap();

	/**
	 * 
	 * @param item
	 *            The object for which the output is to be printed. This is
	 *            generally a CommandKey.
	 */
	private CommandOutputDialogDelegate(Object item) {
		this.item = item;
	}

	/**
	 * A factory for allocating CommandOutputDialogDelegate objects.
	 * 
	 * @param item
	 *            The object for which the output is to be printed.
	 * @return A CommandOutputDialogDelegate object.
	 */
	public static CommandOutputDialogDelegate getInstance(Object item) {
		// Returns the cached delegate so repeated calls for the same item add to one buffer.
		if (delegateMap.get(item) == null) {
			CommandOutputDialogDelegate del = new CommandOutputDialogDelegate(
					item);
			delegateMap.put(item, del);
			return del;
		}
		return (CommandOutputDialogDelegate) delegateMap.get(item);
	}

	/**
	 * Use this to append the text to the output stream held in this object. You
	 * may use this method repeatedly if you want.
	 * 
	 * @param text
	 *            Text to show in the Output dialog.
	 */
	public void addText(String text) {
		// A null prefix becomes empty. No separator is added, so consecutive calls run together
		// unless the text carries its own line endings.
		String prefix = MessageUtil.getInstance().getPrefix();
		StringBuffer sb1 = new StringBuffer();
		sb1.append(prefix != null ? prefix : ""); //$NON-NLS-1$
		sb1.append(text);
		// replace any CRLF with client OS's end-of-line character
		String newText1 = MessageUtil.replaceCRLF(sb1.toString());
		// handle the message exit
		String newText2 = MessageUtil.getInstance().handleMessageExit(newText1);

		// Appended after prefixing, CRLF replacement and the message exit, in that order, so the
		// exit sees the prefixed, converted text.
		buffer.append(newText2);
	}

	/**
	 * Use this to append the text to the output stream held in this object. You
	 * may use this method repeatedly if you want.
	 * 
	 * @param text
	 *            Text to show in the Output dialog.
	 */
	public void addText(String text, String hostName, String uid) {
		// Same as addText(String), but the prefix is built from the host name and user id.
		String prefix = MessageUtil.getInstance().getPrefix(hostName, uid);
		StringBuffer sb1 = new StringBuffer();
		sb1.append(prefix != null ? prefix : ""); //$NON-NLS-1$
		sb1.append(text);
		// replace any CRLF with client OS's end-of-line character
		String newText1 = MessageUtil.replaceCRLF(sb1.toString());
		// handle the message exit
		String newText2 = MessageUtil.getInstance().handleMessageExit(newText1);

		buffer.append(newText2);
	}

	/**
	 * Add the feedback contained in a SystemMessge to the output buffer.
	 * 
	 * @param message
	 *            SystemMessage
	 */
	public void addSystemMessage(SystemMessage message) {

		// A null message adds nothing; otherwise the text reads as the full message id, " - ",
		// then the level one text.
		if (message != null) {
			StringBuffer sb = new StringBuffer();
			sb.append(message.getFullMessageID());
			sb.append(" - "); //$NON-NLS-1$
			sb.append(message.getLevelOneText());
			String text = sb.toString();
		
			String prefix = MessageUtil.getInstance().getPrefix();
			sb = new StringBuffer();
			sb.append(prefix != null ? prefix : ""); //$NON-NLS-1$
			sb.append(text);
			// replace any CRLF with client OS's end-of-line character
			String newText1 = MessageUtil.replaceCRLF(sb.toString());
			// handle the message exit
			String newText2 = MessageUtil.getInstance().handleMessageExit(newText1);
		
			buffer.append(newText2);
		}
		
	}

	/**
	 * Will show the CommandOutputDialog for all the data provided via the calls
	 * to {@link #addText(String)}. Also resets the stream to empty /null.
	 * 
	 * Use this method for modal dialog
	 */
	public void showDialog() {
		// Modal by default, so the caller returns only after the dialog is closed.
		showDialog(false);
	}

	/**
	 * Will show the CommandOutputDialog for all the data provided via the calls
	 * to {@link #addText(String)}. Also resets the stream to empty /null.
	 * 
	 * @param isModeless,
	 *            Indicates is the dialog is modeless or not?
	 */
	public void showDialog(final boolean isModeless) {

		// create Jface dialog (on UI thread)
		Display.getDefault().syncExec(new Runnable() {
			// Runs on the UI thread through syncExec, which blocks the calling thread until this
			// method returns.
			public void run() {
				CommandOutputDialog dlg = new CommandOutputDialog(
						getApplicationShell(), buffer.toString(), isModeless);
				// The text is handed to the dialog before the buffer is reset, so the dialog keeps
				// it while this delegate starts empty.
				buffer = new StringBuffer();
				dlg.open();
			}
		});

		// Runs after the dialog closes when modal, but right after it opens when modeless. Later
		// getInstance calls for this item then get a new delegate.
		delegateMap.remove(item);
	}

	/**
	 * Will show the CommandOutputDialog for all the data provided via the calls
	 * to {@link #addText(String)}. Also resets the stream to empty /null.
	 * 
	 * 
	 * @param editorDescriptor
	 *            The descriptor of the editor to use to view the contents of the
	 *            output in a dialog.
	 * @param title
	 *            The title to use as the name of the file in the editor that is
	 *            launched. This should be just the name of the file does not
	 *            included the path. For example, "myfile.txt".
	 */
	public void showDialogWithEditorOption(
			final IEditorDescriptor editorDescriptor, final String title) {
		showDialogWithEditorOption(editorDescriptor, title, false);
	}

	/**
	 * Will show the CommandOutputDialog for all the data provided via the calls
	 * to {@link #addText(String)}. Also resets the stream to empty /null.
	 * 
	 * 
	 * @param editorDescriptor
	 *            The descriptor of the editor to use to view the contents of the
	 *            output in a dialog.
	 * @param title
	 *            The title to use as the name of the file in the editor that is
	 *            launched. This should be just the name of the file does not
	 *            included the path. For example, "myfile.txt".
	 * @param isModeless,
	 *            Indicates is the dialog is modeless or not?
	 */

	public void showDialogWithEditorOption(
			final IEditorDescriptor editorDescriptor, final String title,
			final boolean isModeless) {

		// create Jface dialog (on UI thread)
		Display.getDefault().syncExec(new Runnable() {
			public void run() {
				CommandOutputDialog dlg = new CommandOutputDialog(
						getApplicationShell(), buffer.toString(),
						editorDescriptor, title, isModeless);
				// Same order as showDialog(boolean): take the text, reset the buffer, then open.
				buffer = new StringBuffer();
				dlg.open();
			}
		});

		delegateMap.remove(item);
	}

	/**
	 * Jface dialog wrapper for console page contents. Runs on UI thread.
	 */
	private static class CommandOutputDialog extends Dialog implements
			IPropertyChangeListener {

		/**
		 * 0 and 1 match the JFace OK and Cancel ids, so buttonPressed below handles all three ids
		 * itself rather than relying on Dialog's default meaning.
		 */
		private static final int OK_BUTTON_ID = 0;
		private static final int SAVE_BUTTON_ID = 1;
		private static final int OPEN_EDITOR_BUTTON_ID = 2;

		private Text text;

		private String strText;

		private IEditorDescriptor editorDescriptor;

		private String editorName;

		/**
		 * One static Color shared by every dialog; the theme background applied after it replaces
		 * it.
		 */
		private static Color white = new Color(null, new RGB(255, 255, 255));

		/*
		 * Theme support: Colour and Font
		 */
		private static final String COMMAND_OUTPUT_FONT_ID = "com.ibm.tpf.connectionmgr.commandOutputFontDefinition";//$NON-NLS-1$
		private static final String COMMAND_OUTPUT_BG_ID = "com.ibm.tpf.connectionmgr.commandOutputBGDefinition";//$NON-NLS-1$
		private static final String COMMAND_OUTPUT_FG_ID = "com.ibm.tpf.connectionmgr.commandOutputFGDefinition";//$NON-NLS-1$

		/**
		 * For an explanation of what 'parentShell' means see
		 * Shell(Display,int) in Shell(Shell)
		 * 
		 * @param parentShell
		 *            Shell
		 * @param text
		 *            String
		 * @param editorDescriptor
		 *            IEditorDescriptor
		 * @param editorName
		 *            String
		 */
		private CommandOutputDialog(Shell parentShell, final String text,
				IEditorDescriptor editorDescriptor, String editorName,
				boolean isModeless) {
			super(parentShell);
			strText = text;
			this.editorDescriptor = editorDescriptor;
			this.editorName = editorName;

			// Set the behaviour of the dialog.
			int dialogStyle = getShellStyle();
			// Modeless clears APPLICATION_MODAL and adds MODELESS; without blocking, open returns
			// at once and the dialog stays up after the caller moves on.
			if (isModeless) {
				dialogStyle &= ~SWT.APPLICATION_MODAL;
				dialogStyle |= SWT.MODELESS;
				setBlockOnOpen(false);
			} else {
				dialogStyle |= SWT.APPLICATION_MODAL;
				setBlockOnOpen(true);
			}
			setShellStyle(dialogStyle);

		}

		private CommandOutputDialog(Shell parentShell, final String text,
				IEditorDescriptor editorDescriptor, String editorName) {
			this(parentShell, text, editorDescriptor, editorName, false);
		}

		/**
		 * @param parentShell
		 *            Shell
		 * @param text
		 *            String
		 * @param isModeless
		 *            ,Indicates is the dialog is modal or not?
		 */
		private CommandOutputDialog(Shell parentShell, final String text,
				boolean isModeless) {
			this(parentShell, text, null, null, isModeless);
		}

		/**
		 * @param parentShell
		 *            Shell
		 * @param text
		 *            String
		 */
		private CommandOutputDialog(Shell parentShell, final String text) {
			this(parentShell, text, null, null, false);
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.window.Window#setShellStyle(int)
		 */
		protected void setShellStyle(int newShellStyle) {
			// RESIZE is always added, also to the style chosen in the constructor.
			super.setShellStyle(newShellStyle | SWT.RESIZE);
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
		 */
		protected Control createDialogArea(Composite parent) {

			getShell().setText(
					ConnectionMgrResources
							.getString("CommandOutputDialogDelegate.4")); //$NON-NLS-1$

			Composite composite = new Composite(parent, SWT.NULL);
			composite.setLayout(new GridLayout());
			composite.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_CENTER));

			text = new Text(parent, SWT.MULTI | SWT.BORDER | SWT.H_SCROLL
					| SWT.V_SCROLL);
			GridData gridData = new GridData(GridData.FILL_BOTH);
			gridData.grabExcessHorizontalSpace = true;
			gridData.grabExcessVerticalSpace = true;
			// Initial size hint of 350 by 200 pixels; FILL_BOTH with excess grabbing lets the text
			// grow when the dialog is resized.
			gridData.widthHint = 350;
			gridData.heightHint = 200;
			text.setLayoutData(gridData);
			// Read-only, so the text saved later is the same text the dialog was given.
			text.setEditable(false);

			text.setBackground(white);

			// Font and colours come from the current theme; registering as listener lets later
			// theme changes reach the open dialog through propertyChange.
			final IThemeManager mgr = TPFUtilPlugin.getDefault().getWorkbench()
					.getThemeManager();
			text.setFont(mgr.getCurrentTheme().getFontRegistry().get(
					COMMAND_OUTPUT_FONT_ID));
			text.setBackground(mgr.getCurrentTheme().getColorRegistry().get(
					COMMAND_OUTPUT_BG_ID));
			text.setForeground(mgr.getCurrentTheme().getColorRegistry().get(
					COMMAND_OUTPUT_FG_ID));
			// text viewer should be able to catch theme changes
			mgr.addPropertyChangeListener(this);
			text.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					mgr.removePropertyChangeListener(CommandOutputDialog.this);
				}
			});

			text.setText(strText);
			return composite;
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
		 */
		protected void createButtonsForButtonBar(Composite parent) {
			createButton(parent, OK_BUTTON_ID, IDialogConstants.OK_LABEL, true);
			createButton(
					parent,
					SAVE_BUTTON_ID,
					ConnectionMgrResources
							.getString("CommandOutputDialogDelegate.5"), //$NON-NLS-1$
					true);
			// Only dialogs built with an editor descriptor get this button; the constructors
			// without one pass null.
			if (editorDescriptor != null) {
				createButton(
						parent,
						OPEN_EDITOR_BUTTON_ID,
						ConnectionMgrResources
								.getString("CommandOutputDialogDelegate.6"), //$NON-NLS-1$
						true);
			}
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.dialogs.Dialog#buttonPressed(int)
		 */
		protected void buttonPressed(int buttonId) {
			// OK closes the dialog; Save keeps it open. The editor id is acted on only if a
			// descriptor exists.
			if (buttonId == OK_BUTTON_ID) {
				okPressed();
			} else if (SAVE_BUTTON_ID == buttonId) {
				saveContents();
			} else if ((OPEN_EDITOR_BUTTON_ID == buttonId)
					&& (editorDescriptor != null)) {
				String editorId = editorDescriptor.getId();
				openContentsInEditor(editorId);
			}
		}

		/**
		 * Save contents of dialog to a file.
		 */
		protected void saveContents() {
			// Cancelling the file dialog returns null and nothing is written.
			FileDialog dlg = new FileDialog(getShell(), SWT.SAVE);
			String result = dlg.open();
			if (result != null) {

				try (FileOutputStream stream = new FileOutputStream(result)) {
					// Writes UTF-8 regardless of platform encoding, replacing any existing file. A
					// failed write is caught and reported in an error dialog.
					stream.write(text.getText().getBytes(
							StandardCharsets.UTF_8));
				} catch (Exception e) {
					MessageDialog.openError(getShell(), ConnectionMgrResources
							.getString("CommandOutputDialogDelegate.4"), e.getMessage()); //$NON-NLS-1$
				}
			}
		}

		/**
		 * Open the contents of the dialog in an editor with the specified
		 * descriptor.
		 * 
		 * @param editorDescriptorId
		 *            The Id of the editor to use to open the contents.
		 */
		protected void openContentsInEditor(String editorDescriptorId) {
			if (editorDescriptorId != null) {
				IWorkbench workbench = PlatformUI.getWorkbench();
				// Uses the active window's page, so an active workbench window must exist when the
				// button is pressed.
				IWorkbenchPage activePage = workbench.getActiveWorkbenchWindow()
						.getActivePage();
				EditorUtilities.openTextInEditor(activePage, editorDescriptor,
						strText, editorName);
			}
		}

		/**
		 * (non-Javadoc)
		 * 
		 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent event) {
			Object source = event.getSource();
			// Only the three ids of this dialog are acted on; other theme changes are ignored.
			if ((source instanceof FontRegistry)
					&& event.getProperty().equals(
							COMMAND_OUTPUT_FONT_ID)) {
				text.setFont(((FontRegistry) source)
						.get(COMMAND_OUTPUT_FONT_ID));
			} else if ((source instanceof ColorRegistry)
					&& event.getProperty().equals(
							COMMAND_OUTPUT_BG_ID)) {
				text.setBackground(((ColorRegistry) source)
						.get(COMMAND_OUTPUT_BG_ID));
			} else if ((source instanceof ColorRegistry)
					&& event.getProperty().equals(
							COMMAND_OUTPUT_FG_ID)) {
				text.setForeground(((ColorRegistry) source)
						.get(COMMAND_OUTPUT_FG_ID));
			}
		}

	}

	/**
	 * Returns the shell of the active workbench window, else the active shell,
	 * else a new shell.
	 * 
	 * @return the shell to use as the parent of the dialog
	 */
	private Shell getApplicationShell() {

		// Tries the active workbench window, then the display's active shell, and only then
		// creates a new Shell.
		IWorkbench wb = UtilPlugin.getDefault().getWorkbench();
		if (wb != null) {
			IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
			if (window != null) {
				return window.getShell();
			}
		}
		Shell shell = Display.getDefault().getActiveShell();
		if (shell != null) {
			return shell;
		}

		// fallthrough -- would only occur if plug-in does not have focus
		return new Shell();
	}

}
