/*
 * Stand-in for the z/OS Connect build toolkit's com.ibm.zosconnect.buildtoolkit.SARGenerator,
 * written from its callers in this project: writes a service archive (.sar), a zip file holding
 * the service's properties (service.properties: provider, name, version, description, connection
 * reference, uri) and its request and response JSON schemas (service-request.json,
 * service-response.json).
 */
package com.ibm.zosconnect.buildtoolkit;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class SARGenerator
{
	private static final String[] REQUIRED = { "provider", "name", "version" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	private static final String REQUEST_SCHEMA = "requestSchema"; //$NON-NLS-1$
	private static final String RESPONSE_SCHEMA = "responseSchema"; //$NON-NLS-1$

	private final Map<String, String> properties;

	/**
	 * @param properties the service's properties; provider, name and version must be set
	 * @throws InvalidPropertyException when one of them is missing or empty
	 */
	public SARGenerator(Map<String, String> properties) throws InvalidPropertyException
	{
		for (String key : REQUIRED)
		{
			String value = properties.get(key);
			if (value == null || value.trim().length() == 0)
			{
				throw new InvalidPropertyException("The property " + key + " is not set"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		this.properties = new TreeMap<String, String>(properties);
	}

	/** Writes the archive to this file, replacing it. */
	public void save(String filePath) throws IOException, ServiceArtifactException
	{
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(filePath)))
		{
			Properties service = new Properties();
			for (Map.Entry<String, String> entry : properties.entrySet())
			{
				if (!REQUEST_SCHEMA.equals(entry.getKey()) && !RESPONSE_SCHEMA.equals(entry.getKey()) && entry.getValue() != null)
				{
					service.setProperty(entry.getKey(), entry.getValue());
				}
			}
			zip.putNextEntry(new ZipEntry("service.properties")); //$NON-NLS-1$
			service.store(new NonClosing(zip), null);
			zip.closeEntry();
			writeSchema(zip, "service-request.json", properties.get(REQUEST_SCHEMA)); //$NON-NLS-1$
			writeSchema(zip, "service-response.json", properties.get(RESPONSE_SCHEMA)); //$NON-NLS-1$
		}
		catch (IOException e)
		{
			throw e;
		}
		catch (RuntimeException e)
		{
			throw new ServiceArtifactException("The service archive " + filePath + " could not be written", e); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private static void writeSchema(ZipOutputStream zip, String name, String schema) throws IOException
	{
		if (schema == null || schema.length() == 0)
		{
			return;
		}
		zip.putNextEntry(new ZipEntry(name));
		zip.write(schema.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
	}

	/** Lets Properties.store write into the open zip entry without closing the zip. */
	private static final class NonClosing extends OutputStream
	{
		private final OutputStream out;

		NonClosing(OutputStream out)
		{
			this.out = out;
		}

		public void write(int b) throws IOException
		{
			out.write(b);
		}

		public void write(byte[] b, int off, int len) throws IOException
		{
			out.write(b, off, len);
		}

		public void flush() throws IOException
		{
			out.flush();
		}

		public void close()
		{
		}
	}
}
