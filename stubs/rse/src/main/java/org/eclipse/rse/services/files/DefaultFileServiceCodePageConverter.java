/*
 * Stand-in for RSE's org.eclipse.rse.services.files.DefaultFileServiceCodePageConverter, written
 * from its callers in this project: converts a downloaded copy of a remote file in place from the
 * remote file's encoding into another encoding.
 */
package org.eclipse.rse.services.files;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;

public class DefaultFileServiceCodePageConverter
{
	/**
	 * Rewrites file, read as remoteEncoding, in localEncoding.
	 * @param remotePath the path of the remote file the copy came from (not needed to convert)
	 * @param fs the file service of the remote file (not needed to convert; may be null)
	 */
	public void convertFileFromRemoteEncoding(String remotePath, File file, String remoteEncoding, String localEncoding,
			IFileService fs) throws IOException
	{
		String text = new String(Files.readAllBytes(file.toPath()), Charset.forName(remoteEncoding));
		Files.write(file.toPath(), text.getBytes(Charset.forName(localEncoding)));
	}
}
