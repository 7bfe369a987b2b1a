package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

import org.eclipse.swt.graphics.Image;

/**
 * This is a temporary data structure which holds information
 * about a conflict found during a paste operation.
 */
public class PasteConflict extends MessageInformationProvider
{
	/**
	 * All three are stored as given and may be null, and the getters return the same references.
	 * This class never disposes the image.
	 */
	private ConnectionPath addition_path = null;
	private String message_text = null;
	private Image message_image = null;

	/**
	 * Creates a paste conflict that can hold on to important information
	 * about a problem with a paste operation.
	 * @param addition_path - a connection path indicating where the
	 *   conflict occurred when attempting to paste into a physical location
	 *   on the host.
	 * @param error_message - a descriptive message indicating the cause of
	 *   the problem.
	 * @param error_image - a descriptive image indicating the cause of the
	 *   problem.
	 */
	public PasteConflict( ConnectionPath addition_path,
						  String error_message,
						  Image error_image )
	{
		this.addition_path = addition_path;
		message_text = error_message;
		message_image = error_image;
	}

	/**
	 * Returns a descriptive string indicating the cause of the
	 * paste conflict.
	 */
	public String getMessageText()
	{
		return message_text;
	}

	/**
	 * Returns a descriptive image indicating the cause of the
	 * paste conflict.
	 */
	public Image getImage()
	{
		return message_image;
	}

	/**
	 * Returns the connection path of the item that was in conflict.
	 */
	public ConnectionPath getAdditionPath()
	{
		return addition_path;
	}

}
