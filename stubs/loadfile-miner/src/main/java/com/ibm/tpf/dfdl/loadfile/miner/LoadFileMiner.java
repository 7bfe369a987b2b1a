/*
 * Stand-in for the host's DataStore miner com.ibm.tpf.dfdl.loadfile.miner.LoadFileMiner (server
 * side, not in this code), written from its client, the descriptor tooling's load file parsing
 * subsystem. The host is this machine, so it reads this machine's files. Its commands take the
 * load file, the maketpf configuration file and (for the find commands) a descriptor file, and
 * answer in the status element: its source holds the lines of the answer, its name is "done", or
 * "failed" when the answer lists what went wrong.
 * - command.loadfile.parse: the descriptor files the load file (and the load files it includes)
 *   lists, as absolute paths; files not found follow "!ERROR". The answer is TDDT_DFDL_DIRS alone
 *   when the configuration does not set TDDT_DFDL_DIRS.
 * - command.loadfile.find: the load file's entry of that name and the schemas it references
 *   (schemaLocation), as absolute paths.
 * - command.loadfile.find.rel: the schemas a file references that the load file does not list yet,
 *   each by its path from the root, as the client writes it into the load file.
 * - command.maketpf: the values of TDDT_DFDL_TEMPLATE_DIRS in the configuration, then
 *   TDDT_DFDL_DIRS when that is not set; failed with CONFIG_PROBLEM (no readable configuration) or
 *   NO_RESULT (no template directories).
 * Relative paths of the load file are looked up under the configuration's APPL_ROOT and TPF_ROOT
 * directories, then beside the load file. Configuration lines are make assignments (NAME := value,
 * NAME += value); $(NAME) in a value is another variable or an environment variable.
 * A schema a file references is looked up beside the file, then among the load file's entries (by
 * its name), then in the configuration's TDDT_DFDL_DIRS folders; when some are nowhere, the answer
 * lists only those and fails.
 */
package com.ibm.tpf.dfdl.loadfile.miner;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.dstore.core.miners.Miner;
import org.eclipse.dstore.core.model.DE;
import org.eclipse.dstore.core.model.DataElement;

public class LoadFileMiner extends Miner
{
	private static final Pattern ASSIGNMENT = Pattern.compile("^\\s*([A-Za-z_][A-Za-z0-9_]*)\\s*(:=|\\+=|=)\\s*(.*)$"); //$NON-NLS-1$
	private static final Pattern VARIABLE = Pattern.compile("\\$[({]([A-Za-z_][A-Za-z0-9_]*)[)}]"); //$NON-NLS-1$
	private static final Pattern SCHEMA_LOCATION = Pattern.compile("schemaLocation\\s*=\\s*[\"']([^\"']+)[\"']"); //$NON-NLS-1$

	public void extendSchema(DataElement schemaRoot)
	{
		DataElement loadfile = _dataStore.createObjectDescriptor(schemaRoot, "loadfile.file"); //$NON-NLS-1$
		DataElement dfdl = _dataStore.createObjectDescriptor(schemaRoot, "dfdl.file"); //$NON-NLS-1$
		DataElement config = _dataStore.createObjectDescriptor(schemaRoot, "loadfile.config.path"); //$NON-NLS-1$
		_dataStore.createObjectDescriptor(schemaRoot, "loadfile.file.path"); //$NON-NLS-1$
		createCommandDescriptor(loadfile, "Parse load file", "command.loadfile.parse", false); //$NON-NLS-1$ //$NON-NLS-2$
		createCommandDescriptor(dfdl, "Find files", "command.loadfile.find", false); //$NON-NLS-1$ //$NON-NLS-2$
		createCommandDescriptor(dfdl, "Find files relative", "command.loadfile.find.rel", false); //$NON-NLS-1$ //$NON-NLS-2$
		createCommandDescriptor(config, "maketpf", "command.maketpf", false); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public DataElement handleCommand(DataElement theCommand) throws Exception
	{
		String name = getCommandName(theCommand);
		String loadfile = getCommandArgument(theCommand, 1).getName();
		Map<String, List<String>> config = readConfig(getCommandArgument(theCommand, 2).getName());
		DataElement file = getCommandArgument(theCommand, 3);
		List<String> answer = new ArrayList<String>();
		boolean ok = true;
		if ("command.maketpf".equals(name)) //$NON-NLS-1$
		{
			if (config == null)
			{
				answer.add("CONFIG_PROBLEM"); //$NON-NLS-1$
				ok = false;
			}
			else
			{
				answer.addAll(values(config, "TDDT_DFDL_TEMPLATE_DIRS")); //$NON-NLS-1$
				ok = !answer.isEmpty();
				if (!ok)
				{
					answer.add("NO_RESULT"); //$NON-NLS-1$
				}
				if (!config.containsKey("TDDT_DFDL_DIRS")) //$NON-NLS-1$
				{
					answer.add("TDDT_DFDL_DIRS"); //$NON-NLS-1$
				}
			}
		}
		else if ("command.loadfile.parse".equals(name)) //$NON-NLS-1$
		{
			if (config != null && !config.containsKey("TDDT_DFDL_DIRS")) //$NON-NLS-1$
			{
				answer.add("TDDT_DFDL_DIRS"); //$NON-NLS-1$
			}
			else
			{
				List<String> missing = new ArrayList<String>();
				for (String entry : entries(loadfile, config, new LinkedHashSet<String>()))
				{
					File found = locate(entry, loadfile, config);
					if (found != null)
					{
						answer.add(found.getPath());
					}
					else
					{
						missing.add(entry);
					}
				}
				if (!missing.isEmpty())
				{
					answer.add("!ERROR"); //$NON-NLS-1$
					answer.addAll(missing);
				}
			}
		}
		else if ("command.loadfile.find".equals(name)) //$NON-NLS-1$
		{
			File found = null;
			for (String entry : entries(loadfile, config, new LinkedHashSet<String>()))
			{
				if (found == null && new File(entry).getName().equals(file.getName()))
				{
					found = locate(entry, loadfile, config);
				}
			}
			if (found == null)
			{
				answer.add(file.getName() + " is not in load file " + loadfile); //$NON-NLS-1$
				ok = false;
			}
			else
			{
				answer.add(found.getPath());
				ok = references(found, loadfile, config, true, answer);
			}
		}
		else if ("command.loadfile.find.rel".equals(name)) //$NON-NLS-1$
		{
			File found = new File(file.getName());
			if (!found.isFile())
			{
				answer.add(file.getName());
				ok = false;
			}
			else
			{
				ok = references(found, loadfile, config, false, answer);
			}
		}
		else
		{
			answer.add("Unknown command " + name); //$NON-NLS-1$
			ok = false;
		}
		DataElement status = getCommandStatus(theCommand);
		status.setAttribute(DE.A_SOURCE, String.join("\n", answer).replace("\n!", "!")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		status.setAttribute(DE.A_NAME, ok ? "done" : "failed"); //$NON-NLS-1$ //$NON-NLS-2$
		_dataStore.refresh(status);
		_dataStore.disconnectObject(theCommand);
		return status;
	}

	/**
	 * Adds the schemas file references, and theirs, to answer (absolute, or those the load file does
	 * not list by their path from the root); when some are nowhere, answer gets only those and false
	 * is returned.
	 */
	private static boolean references(File file, String loadfile, Map<String, List<String>> config, boolean absolute, List<String> answer)
			throws IOException
	{
		List<String> entries = entries(loadfile, config, new LinkedHashSet<String>());
		Set<File> listed = new LinkedHashSet<File>();
		for (String entry : entries)
		{
			File located = locate(entry, loadfile, config);
			if (located != null)
			{
				listed.add(located.getCanonicalFile());
			}
		}
		List<String> found = new ArrayList<String>();
		List<String> missing = new ArrayList<String>();
		Set<File> seen = new LinkedHashSet<File>();
		List<File> todo = new ArrayList<File>();
		seen.add(file.getCanonicalFile());
		todo.add(file);
		while (!todo.isEmpty())
		{
			File current = todo.remove(0);
			Matcher m = SCHEMA_LOCATION.matcher(new String(Files.readAllBytes(current.toPath()), StandardCharsets.UTF_8));
			while (m.find())
			{
				File child = reference(m.group(1), current, entries, loadfile, config);
				if (child == null)
				{
					missing.add(m.group(1));
				}
				else if (seen.add(child.getCanonicalFile()))
				{
					todo.add(child);
					if (absolute)
					{
						found.add(child.getCanonicalPath());
					}
					else if (!listed.contains(child.getCanonicalFile()))
					{
						found.add(fromRoot(child, loadfile, config));
					}
				}
			}
		}
		if (!missing.isEmpty())
		{
			answer.clear();
			answer.addAll(missing);
			return false;
		}
		answer.addAll(found);
		return true;
	}

	/** A schema that from references: beside it, the load file's entry of its name, or in a TDDT_DFDL_DIRS folder; null when nowhere. */
	private static File reference(String location, File from, List<String> entries, String loadfile, Map<String, List<String>> config)
	{
		File file = new File(location).isAbsolute() ? new File(location) : new File(from.getParentFile(), location);
		if (file.isFile())
		{
			return file;
		}
		for (String entry : entries)
		{
			File located = new File(entry).getName().equals(file.getName()) ? locate(entry, loadfile, config) : null;
			if (located != null)
			{
				return located;
			}
		}
		for (String folder : config == null ? new ArrayList<String>() : values(config, "TDDT_DFDL_DIRS")) //$NON-NLS-1$
		{
			File located = locate(folder + "/" + location, loadfile, config); //$NON-NLS-1$
			if (located != null)
			{
				return located;
			}
		}
		return null;
	}

	/** The path of file from the first root (as locate looks them up) that holds it. */
	private static String fromRoot(File file, String loadfile, Map<String, List<String>> config) throws IOException
	{
		Path path = file.getCanonicalFile().toPath();
		Path root = null;
		for (String folder : roots(loadfile, config))
		{
			Path candidate = new File(folder).getCanonicalFile().toPath();
			root = root == null && path.startsWith(candidate) ? candidate : root;
		}
		return root == null ? path.toString() : root.relativize(path).toString();
	}

	/** The source paths of the load file's entries and of the load files it includes. */
	private static List<String> entries(String loadfile, Map<String, List<String>> config, Set<String> read) throws IOException
	{
		List<String> result = new ArrayList<String>();
		File file = locate(loadfile, loadfile, config);
		if (file == null || !read.add(file.getCanonicalPath()))
		{
			return result;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
		{
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) //$NON-NLS-1$
			{
				continue;
			}
			if (line.startsWith("include ")) //$NON-NLS-1$
			{
				result.addAll(entries(locatedPath(line.substring("include ".length()).trim(), file.getPath(), config), config, read)); //$NON-NLS-1$
			}
			else if (line.indexOf(';') > 0)
			{
				result.add(line.substring(0, line.indexOf(';')).trim());
			}
		}
		return result;
	}

	private static String locatedPath(String path, String loadfile, Map<String, List<String>> config)
	{
		File found = locate(path, loadfile, config);
		return found == null ? path : found.getPath();
	}

	/** A path of a load file: absolute, or under APPL_ROOT, TPF_ROOT, then the load file's folder. */
	private static File locate(String path, String loadfile, Map<String, List<String>> config)
	{
		File file = new File(path);
		if (file.isAbsolute())
		{
			return file.isFile() ? file : null;
		}
		for (String root : roots(loadfile, config))
		{
			if (new File(root, path).isFile())
			{
				return new File(root, path);
			}
		}
		return null;
	}

	/** APPL_ROOT, TPF_ROOT, then the load file's folder. */
	private static List<String> roots(String loadfile, Map<String, List<String>> config)
	{
		List<String> roots = new ArrayList<String>();
		if (config != null)
		{
			roots.addAll(values(config, "APPL_ROOT")); //$NON-NLS-1$
			roots.addAll(values(config, "TPF_ROOT")); //$NON-NLS-1$
		}
		if (new File(loadfile).getParent() != null)
		{
			roots.add(new File(loadfile).getParent());
		}
		return roots;
	}

	/** The words of a variable's value, its variables expanded. */
	private static List<String> values(Map<String, List<String>> config, String name)
	{
		List<String> result = new ArrayList<String>();
		for (String value : config.getOrDefault(name, new ArrayList<String>()))
		{
			Matcher m = VARIABLE.matcher(value);
			StringBuffer expanded = new StringBuffer();
			while (m.find())
			{
				String other = config.containsKey(m.group(1)) && !m.group(1).equals(name)
						? String.join(" ", values(config, m.group(1))) : System.getenv(m.group(1)); //$NON-NLS-1$
				m.appendReplacement(expanded, Matcher.quoteReplacement(other == null ? "" : other)); //$NON-NLS-1$
			}
			m.appendTail(expanded);
			for (String word : expanded.toString().trim().split("\\s+")) //$NON-NLS-1$
			{
				if (!word.isEmpty())
				{
					result.add(word);
				}
			}
		}
		return result;
	}

	/** The configuration's variables (:= sets, += adds), or null when it cannot be read. */
	private static Map<String, List<String>> readConfig(String path)
	{
		Map<String, List<String>> config = new LinkedHashMap<String, List<String>>();
		try
		{
			for (String line : Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8))
			{
				Matcher m = ASSIGNMENT.matcher(line);
				if (!line.trim().startsWith("#") && m.matches()) //$NON-NLS-1$
				{
					List<String> values = "+=".equals(m.group(2)) ? config.getOrDefault(m.group(1), new ArrayList<String>()) //$NON-NLS-1$
							: new ArrayList<String>();
					values.add(m.group(3));
					config.put(m.group(1), values);
				}
			}
			return config;
		}
		catch (IOException | RuntimeException e)
		{
			return null;
		}
	}
}
