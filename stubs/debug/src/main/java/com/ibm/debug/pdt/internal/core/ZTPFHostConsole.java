/*
 * Stand-in for the z/TPF host console of the IBM debugger's z/TPF engine (its hidden type-2
 * commands), written from the memory views that send them (052). There is no z/TPF system here:
 * the console answers from the z/TPF state the user writes beside the target's memory image, in
 * the file named as the image with ".ztpf" added (ecb.bin: ecb.bin.ztpf), read again at each
 * command, and from the memory image itself. Each line of the state file is "kind: NAME=value,
 * NAME=value, ..." (blank lines and lines starting with # are skipped; addresses and lengths are
 * hexadecimal unless said otherwise):
 *
 *   hold: FILE_ADDR=..., RECORD_ID=..., LEVEL=D0..DF or DECB=name, ...  a record the ECB holds
 *   decb: ADDR=..., NAME=...                                           a DECB of the ECB
 *   alasc: ...                                                         an AL/ASC entry
 *   detac: LEVEL=Dn or DECB=name, ADDR=..., ...                         a detached block
 *   malloc: ADDR=..., LEN=..., APGM=..., RPGM=..., TAG=..., STATE=INUSE|FREE, CHANGED=YES, CORRUPT=YES
 *   heap: TOKEN=..., ADDR=..., SIZE=..., ACCESS=NO                     a system heap area
 *   listc: NAME=..., ADDR=..., LEN=..., TYPE=LISTC|USER_EXIT           a dump data item
 *   listc message: text
 *   sw00sr: ADDR=..., REF=..., DBIFB=..., BLOCKS=addr addr ..., BLOCK_LEN=decimal, HEADER_LEN=...,
 *           LREC=current LREC number, LREC_XML=..., HEADER_XML=..., TRAILER=..., TRAILER_XML=...
 *   key: SW00SR=..., TEXT=...            a key instruction of an SW00SR (its address or its DBIFB's)
 *   listing: text / statement: text / branch: text                     the current instruction
 *   operand: val=..., addr=..., len=decimal (content: the image's bytes there)
 *   cc: decimal, alter=ALLOW / amode: 31, alter=ALLOW
 *   ecb state: NAME=value / psw state: NAME=value
 *   ecb trace: GROUP LOADMOD LOADSET OBJECT PSW IS DISP TIMESTAMP call-or-macro  an ECB trace entry
 *           (blank-separated, in the widths of the trace display's columns: PSW up to 5 characters,
 *           IS 3, DISP 7; TIMESTAMP the TOD clock, 16 hexadecimal digits; ECBTRACE lists them)
 *
 * Fields other than those named are shown as they are written. The VERSION commands answer the
 * levels the views take (record lists in pages with NEXT_INDEX, malloc filters, DETAC version 2,
 * instruction details version 2, LISTC version 1, system heap version 1).
 */
package com.ibm.debug.pdt.internal.core;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZTPFHostConsole
{
	private static final int PAGE = 20;

	private final PDTDebugTarget fTarget;
	private final Path fState;
	/** The state file's lines while one command is answered (each command reads the file afresh, once). */
	private final ThreadLocal<List<String>> fLines = new ThreadLocal<List<String>>();
	/** What the user changed through the console (condition code, addressing mode). */
	private final Map<String, String> fChanged = new LinkedHashMap<String, String>();
	/** The filter of the last malloc list, which the list's later pages keep. */
	private String fMallocFilter = ""; //$NON-NLS-1$

	public ZTPFHostConsole(PDTDebugTarget target, Path state)
	{
		fTarget = target;
		fState = state;
	}

	/** One entry of the state: its kind, fields and (for text kinds) the text after the colon. */
	private static class Entry
	{
		String kind;
		String text;
		Map<String, String> fields = new LinkedHashMap<String, String>();

		String get(String name)
		{
			String v = fields.get(name);
			return v == null ? "" : v; //$NON-NLS-1$
		}

		String row(String... leaveOut)
		{
			StringBuilder b = new StringBuilder();
			for (Map.Entry<String, String> f : fields.entrySet())
			{
				if (!List.of(leaveOut).contains(f.getKey()))
					b.append(b.length() > 0 ? "," : "").append(f.getKey()).append('=').append(f.getValue()); //$NON-NLS-1$ //$NON-NLS-2$
			}
			return b.toString();
		}
	}

	private List<Entry> entries(String kind) throws IOException
	{
		List<Entry> found = new ArrayList<Entry>();
		if (fState == null || !Files.isRegularFile(fState))
			return found;
		List<String> lines = fLines.get();
		if (lines == null)
		{
			lines = Files.readAllLines(fState);
			fLines.set(lines);
		}
		for (String line : lines)
		{
			int colon = line.indexOf(':');
			if (line.trim().startsWith("#") || colon < 0 || !line.substring(0, colon).trim().equalsIgnoreCase(kind)) //$NON-NLS-1$
				continue;
			Entry e = new Entry();
			e.kind = kind;
			e.text = line.substring(colon + 1).trim();
			for (String field : e.text.split(",")) //$NON-NLS-1$
			{
				int eq = field.indexOf('=');
				if (eq > 0)
					e.fields.put(field.substring(0, eq).trim(), field.substring(eq + 1).trim());
			}
			found.add(e);
		}
		return found;
	}

	private static long hex(String value)
	{
		String v = value.trim();
		if (v.startsWith("0x") || v.startsWith("0X")) //$NON-NLS-1$ //$NON-NLS-2$
			v = v.substring(2);
		return v.isEmpty() ? 0 : new BigInteger(v, 16).longValue();
	}

	private static String word(String command, String prefix)
	{
		for (String w : command.trim().split("\\s+")) //$NON-NLS-1$
		{
			if (w.startsWith(prefix))
				return w.substring(prefix.length());
		}
		return null;
	}

	/** The reply to a host command, or null when the command is not one of the console's. */
	public String[] answer(String command) throws IOException
	{
		try
		{
			return reply(command.trim());
		}
		finally
		{
			fLines.remove();
		}
	}

	private String[] reply(String c) throws IOException
	{
		if (c.startsWith("TPFRHview")) //$NON-NLS-1$
			return page(c, rows(entries("hold"))); //$NON-NLS-1$
		if (c.startsWith("ALASCView")) //$NON-NLS-1$
		{
			// the first page's header tells the view how many entries there are
			List<Entry> alasc = entries("alasc"); //$NON-NLS-1$
			return page(word(c, "STARTINDEX-") == null ? c + " ALASC_COUNT=" + alasc.size() : c, rows(alasc)); //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (c.equals("TPFDETACView VERSION")) //$NON-NLS-1$
			return new String[] { c + " 2" }; //$NON-NLS-1$
		if (c.startsWith("TPFDETACView FROM-")) //$NON-NLS-1$
		{
			String from = c.contains("FROM-DECB") ? "DECB" : "LEVEL"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			List<String> rows = new ArrayList<String>();
			for (Entry e : entries("detac")) //$NON-NLS-1$
				if (!e.get(from).isEmpty())
					rows.add(e.row());
			return page(c, rows);
		}
		if (c.equals("tpfdecb holdinfo")) //$NON-NLS-1$
			return decbHolds(c);
		if (c.equals("tpfdatalevel holdinfo")) //$NON-NLS-1$
			return levelHolds(c);
		if (c.startsWith("TPFMAlloc ")) //$NON-NLS-1$
			return malloc(c);
		if (c.startsWith("SYSHE ")) //$NON-NLS-1$
			return heap(c);
		if (c.startsWith("TPFLISTCdump")) //$NON-NLS-1$
			return listc(c);
		if (c.startsWith("TPFSW00SR ")) //$NON-NLS-1$
			return sw00sr(c);
		if (c.startsWith("TPFINSTructdetail")) //$NON-NLS-1$
			return instruction(c);
		if (c.equals("ECBTRACE")) //$NON-NLS-1$
			return ecbTrace();
		return null;
	}

	private static List<String> rows(List<Entry> entries)
	{
		List<String> rows = new ArrayList<String>();
		for (Entry e : entries)
			rows.add(e.row());
		return rows;
	}

	/** A page of rows from STARTINDEX (1 when not given), ended by the index of the next page (0: none). */
	private static String[] page(String command, List<String> rows)
	{
		String start = word(command, "STARTINDEX-"); //$NON-NLS-1$
		int first = start == null ? 1 : Integer.parseInt(start);
		StringBuilder reply = new StringBuilder(command).append('\n');
		for (int i = first; i < first + PAGE && i <= rows.size(); i++)
			reply.append(rows.get(i - 1)).append('\n');
		int next = first + PAGE <= rows.size() ? first + PAGE : 0;
		return new String[] { reply.append("END OF PAGE NEXT_INDEX=").append(next).append('\n').toString() }; //$NON-NLS-1$
	}

	/** Each DECB with the record it holds, if any (a hold with DECB=its name or address). */
	private String[] decbHolds(String command) throws IOException
	{
		List<Entry> holds = entries("hold"); //$NON-NLS-1$
		StringBuilder reply = new StringBuilder(command).append('\n');
		for (Entry decb : entries("decb")) //$NON-NLS-1$
		{
			reply.append("ADDR=").append(decb.get("ADDR")).append(",NAME=").append(decb.get("NAME")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			reply.append(hold(holds, "DECB", decb.get("NAME"), decb.get("ADDR"))).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return new String[] { reply.toString() };
	}

	/** The 16 data levels, each with the record it holds, if any. */
	private String[] levelHolds(String command) throws IOException
	{
		List<Entry> holds = entries("hold"); //$NON-NLS-1$
		StringBuilder reply = new StringBuilder(command).append('\n');
		for (int level = 0; level < 16; level++)
		{
			String name = "D" + Integer.toHexString(level).toUpperCase(); //$NON-NLS-1$
			reply.append("LEVEL=").append(name).append(hold(holds, "LEVEL", name, name)).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new String[] { reply.toString() };
	}

	private static String hold(List<Entry> holds, String field, String name, String address)
	{
		for (Entry h : holds)
		{
			String v = h.get(field);
			if (!v.isEmpty() && (v.equalsIgnoreCase(name) || v.equalsIgnoreCase(address)))
				return ",HOLD=YES,FILE_ADDR=" + h.get("FILE_ADDR") + ",RECORD_ID=" + h.get("RECORD_ID"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		// the fields come on every line: the views take a line's own field before the first line's
		return ",HOLD=NO,FILE_ADDR=,RECORD_ID="; //$NON-NLS-1$
	}

	/* malloc */

	private static final String[] LISTS = { "CHANGED", "INUSE", "FREE" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	/** The blocks of a list that pass the filter, as rows with their IDs. */
	private List<String> mallocs(String list, String filter, boolean corrupt) throws IOException
	{
		List<String> rows = new ArrayList<String>();
		List<Entry> all = entries("malloc"); //$NON-NLS-1$
		for (int i = 0; i < all.size(); i++)
		{
			Entry m = all.get(i);
			boolean inUse = !m.get("STATE").equalsIgnoreCase("FREE"); //$NON-NLS-1$ //$NON-NLS-2$
			boolean in = list.equals("CHANGED") ? m.get("CHANGED").equalsIgnoreCase("YES") : inUse == list.equals("INUSE"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			if (!in || !passes(m, filter))
				continue;
			// the ID tells the views whether the block is in use (ends in 0000) and corrupted (15 or more characters, not starting with 0)
			String id = (corrupt && m.get("CORRUPT").equalsIgnoreCase("YES") ? "1" : "0") + String.format("%011X", Long.valueOf(hex(m.get("ADDR")))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$
					+ (inUse ? "0000" : String.format("%04X", Integer.valueOf(i + 1))); //$NON-NLS-1$ //$NON-NLS-2$
			rows.add("ID=" + id + "," + m.row("STATE", "CHANGED", "CORRUPT")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		return rows;
	}

	private static boolean passes(Entry m, String filter)
	{
		String tag = word(filter, "TAG-"), program = word(filter, "APGM-"), op = word(filter, "SIZECMP-"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (tag != null && !m.get("TAG").equalsIgnoreCase(tag)) //$NON-NLS-1$
			return false;
		if (program != null && !m.get("APGM").equalsIgnoreCase(program)) //$NON-NLS-1$
			return false;
		if (op == null)
			return true;
		long len = hex(m.get("LEN")), size = hex(word(filter, "SIZE-")); //$NON-NLS-1$ //$NON-NLS-2$
		switch (op)
		{
			case "EQ": return len == size; //$NON-NLS-1$
			case "GT": return len > size; //$NON-NLS-1$
			case "GTE": return len >= size; //$NON-NLS-1$
			case "LT": return len < size; //$NON-NLS-1$
			case "LTE": return len <= size; //$NON-NLS-1$
			default: return len >= size && len <= hex(word(filter, "SIZE2-")); //$NON-NLS-1$
		}
	}

	private String[] malloc(String command) throws IOException
	{
		String[] words = command.split("\\s+"); //$NON-NLS-1$
		if (command.equals("TPFMAlloc VERSION")) //$NON-NLS-1$
			return new String[] { command + " 2 FILTERS" }; //$NON-NLS-1$
		if (words[1].equals("INFO") && words.length > 2 && words[2].length() >= 12) //$NON-NLS-1$
		{
			for (Entry m : entries("malloc")) //$NON-NLS-1$
			{
				if (!words[2].substring(1, 12).equals(String.format("%011X", Long.valueOf(hex(m.get("ADDR")))))) //$NON-NLS-1$ //$NON-NLS-2$
					continue;
				long address = hex(m.get("ADDR")); //$NON-NLS-1$
				int length = (int) Math.min(hex(m.get("LEN")), 256); //$NON-NLS-1$
				StringBuilder reply = new StringBuilder(command).append("\nADDR=").append(m.get("ADDR")).append(",LEN=").append(m.get("LEN")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				for (Map.Entry<String, String> f : m.fields.entrySet())
					reply.append(f.getKey()).append(": ").append(f.getValue()).append('\n'); //$NON-NLS-1$
				reply.append(dump(address, fTarget.readMemory(address, length)));
				return new String[] { reply.toString() };
			}
			return new String[] { "DBUG8164E No malloc block has the ID " + words[2] }; //$NON-NLS-1$
		}
		StringBuilder reply = new StringBuilder(command).append('\n');
		if (words.length == 5 && List.of(LISTS).contains(words[2]))
		{
			// a further page of one list: TPFMAlloc LIST  <list> <first> <last>
			List<String> rows = mallocs(words[2], fMallocFilter, !fMallocFilter.contains("CORRUPT-NO")); //$NON-NLS-1$
			reply.append(words[2]).append('\n');
			for (int i = Integer.parseInt(words[3]); i <= Integer.parseInt(words[4]) && i <= rows.size(); i++)
				reply.append(rows.get(i - 1)).append('\n');
			return new String[] { reply.toString() };
		}
		fMallocFilter = command;
		boolean corrupt = !command.contains("CORRUPT-NO"); //$NON-NLS-1$
		List<List<String>> lists = new ArrayList<List<String>>();
		for (String list : LISTS)
			lists.add(mallocs(list, command, corrupt));
		reply.append("CHANGED_COUNT=").append(lists.get(0).size()).append(",INUSE_COUNT=").append(lists.get(1).size()) //$NON-NLS-1$ //$NON-NLS-2$
				.append(",FREE_COUNT=").append(lists.get(2).size()).append('\n'); //$NON-NLS-1$
		for (int l = 0; l < LISTS.length; l++)
		{
			reply.append(LISTS[l]).append('\n');
			for (int i = 0; i < lists.get(l).size() && i < 200; i++)
				reply.append(lists.get(l).get(i)).append('\n');
		}
		return new String[] { reply.toString() };
	}

	private static String dump(long address, byte[] bytes)
	{
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < bytes.length; i++)
		{
			if (i % 16 == 0)
				b.append(i > 0 ? "\n" : "").append(String.format("%08X ", Long.valueOf(address + i))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			b.append(String.format("%02X", Integer.valueOf(bytes[i] & 0xFF))).append(i % 4 == 3 ? " " : ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return b.append('\n').toString();
	}

	/* system heap */

	private String[] heap(String command) throws IOException
	{
		if (command.equals("SYSHE VERSION")) //$NON-NLS-1$
			return new String[] { "DBUG8281I 1" }; //$NON-NLS-1$
		StringBuilder reply = new StringBuilder("DBUG8280I System heap areas\n"); //$NON-NLS-1$
		List<Entry> areas = entries("heap"); //$NON-NLS-1$
		for (String quoted : command.substring(command.indexOf('-') + 1).split(",")) //$NON-NLS-1$
		{
			String token = quoted.replace("\"", "").trim(); //$NON-NLS-1$ //$NON-NLS-2$
			if (token.isEmpty())
				continue;
			boolean wild = token.endsWith("*"); //$NON-NLS-1$
			List<Entry> found = new ArrayList<Entry>();
			for (Entry a : areas)
			{
				String name = a.get("TOKEN"); //$NON-NLS-1$
				if (wild ? name.toUpperCase().startsWith(token.substring(0, token.length() - 1).toUpperCase()) : name.equalsIgnoreCase(token))
					found.add(a);
			}
			String in = "INTOKEN=" + token + ",TOKEN="; //$NON-NLS-1$ //$NON-NLS-2$
			if (found.isEmpty())
				reply.append(in).append(token).append(",ADDR=NOT_FOUND\n"); //$NON-NLS-1$
			else if (found.size() > 64)
				reply.append(in).append(token).append(",ADDR=TOO_MANY_RESULTS\n"); //$NON-NLS-1$
			for (int i = 0; found.size() <= 64 && i < found.size(); i++)
			{
				Entry a = found.get(i);
				boolean access = !a.get("ACCESS").equalsIgnoreCase("NO"); //$NON-NLS-1$ //$NON-NLS-2$
				reply.append(in).append(a.get("TOKEN")).append(",ADDR=").append(access ? a.get("ADDR") : "NO_ACCESS") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						.append(",SIZE=").append(a.get("SIZE")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return new String[] { reply.toString() };
	}

	/* LISTC: one reply line an element */

	private String[] listc(String command) throws IOException
	{
		if (command.equalsIgnoreCase("TPFLISTCdump Version")) //$NON-NLS-1$
			return new String[] { "DBUG8285I Dump data items", "VERSION 1" }; //$NON-NLS-1$ //$NON-NLS-2$
		List<String> lines = new ArrayList<String>();
		lines.add("DBUG8285I Dump data items"); //$NON-NLS-1$
		List<Entry> items = entries("listc"); //$NON-NLS-1$
		List<Entry> messages = entries("listc message"); //$NON-NLS-1$
		int size = 0;
		for (Entry m : messages)
			size += m.text.length();
		lines.add("DBUG8286I NAME_COUNT=" + items.size() + " MSG_SIZE=" + size); //$NON-NLS-1$ //$NON-NLS-2$
		for (Entry i : items)
			lines.add("NAME=" + i.get("NAME") + " ADDR=" + i.get("ADDR") + " LEN=" + i.get("LEN") + " TYPE-" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					+ (i.get("TYPE").isEmpty() ? "LISTC" : i.get("TYPE"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		for (Entry m : messages)
			lines.add("Message=" + m.text); //$NON-NLS-1$
		lines.add("DBUG8287I End of dump data items"); //$NON-NLS-1$
		return lines.toArray(new String[0]);
	}

	/* SW00SR */

	/** The SW00SR at the address, or whose DBIFB is there (the views send either). */
	private Entry sw00sr(List<Entry> all, String address)
	{
		for (Entry s : all)
			if (address != null && (hex(s.get("ADDR")) == hex(address) || !s.get("DBIFB").isEmpty() && hex(s.get("DBIFB")) == hex(address))) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				return s;
		return null;
	}

	private String[] sw00sr(String command) throws IOException
	{
		List<Entry> all = entries("sw00sr"); //$NON-NLS-1$
		StringBuilder reply = new StringBuilder(command).append('\n');
		if (command.equals("TPFSW00SR SUMMARY")) //$NON-NLS-1$
		{
			for (Entry s : all)
				reply.append("ADDR=").append(s.get("ADDR")).append(",REF=").append(s.get("REF")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return new String[] { reply.toString() };
		}
		String address = word(command, "SW00SR-"); //$NON-NLS-1$
		Entry s = sw00sr(all, address);
		if (s == null)
			return new String[] { reply.append("No SW00SR at ").append(address).append('\n').toString() }; //$NON-NLS-1$
		String[] blocks = s.get("BLOCKS").trim().isEmpty() ? new String[0] : s.get("BLOCKS").trim().split("\\s+"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (command.startsWith("TPFSW00SR KEYINST")) //$NON-NLS-1$
		{
			for (Entry k : entries("key")) //$NON-NLS-1$
				if (sw00sr(List.of(s), k.get("SW00SR")) != null) //$NON-NLS-1$
					reply.append(k.get("TEXT")).append('\n'); //$NON-NLS-1$
		}
		else if (command.startsWith("TPFSW00SR DBIFB")) //$NON-NLS-1$
			reply.append("ADDR=").append(s.get("DBIFB")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		else if (command.startsWith("TPFSW00SR COREBLOCK ADDRLIST")) //$NON-NLS-1$
		{
			for (int i = 0; i < blocks.length; i++)
				reply.append("ADDR=").append(blocks[i]).append(",DESC=").append(i == 0 ? "Prime block" : "Overflow block " + i).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		else if (command.startsWith("TPFSW00SR COREBLOCK INFO")) //$NON-NLS-1$
			lrecs(reply, s, hex(word(command, "ADDR-"))); //$NON-NLS-1$
		return new String[] { reply.toString() };
	}

	/**
	 * The core block's general line, header and trailer lines, then its LRECs, found in the memory
	 * image: each starts with its size (2 bytes), from the end of the block header on, until a size
	 * of 0 or the end of the block.
	 */
	private void lrecs(StringBuilder reply, Entry s, long block)
	{
		int length = s.get("BLOCK_LEN").isEmpty() ? 4095 : Integer.parseInt(s.get("BLOCK_LEN")); //$NON-NLS-1$ //$NON-NLS-2$
		long header = hex(s.get("HEADER_LEN")); //$NON-NLS-1$
		reply.append(String.format("ADDR=%X,LEN=%d,SW00REC_INDEX=%s,LREC_XML=%s%n", Long.valueOf(block), Integer.valueOf(length), s.get("LREC"), s.get("LREC_XML"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		reply.append(String.format("HEADER=%X,HEADER_XML=%s%n", Long.valueOf(block), s.get("HEADER_XML"))); //$NON-NLS-1$ //$NON-NLS-2$
		reply.append("TRAILER=").append(s.get("TRAILER")).append(",TRAILER_XML=").append(s.get("TRAILER_XML")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		long at = header;
		for (int n = 1; at + 2 <= length; n++)
		{
			byte[] size = fTarget.readMemory(block + at, 2);
			int lrec = ((size[0] & 0xFF) << 8) | (size[1] & 0xFF);
			if (lrec == 0)
				break;
			reply.append(String.format("LREC=%d,DISP=%X,LEN=%d,ORG=%X%n", Integer.valueOf(n), Long.valueOf(at), Integer.valueOf(lrec), Long.valueOf(block + at))); //$NON-NLS-1$
			at += lrec;
		}
	}

	/* the ECB trace */

	/**
	 * The ECB's trace entries, in the columns of the trace display's title line: for each, a line
	 * of its trace group, load module, loadset and object, then a line of its PSW, instruction
	 * count, object displacement, call or macro and time stamp (the TOD clock in two words).
	 */
	private String[] ecbTrace() throws IOException
	{
		List<String> lines = new ArrayList<String>();
		lines.add("DBUG8210I START OF ECB TRACE DISPLAY.\n"); //$NON-NLS-1$
		lines.add("\rTR GROUP   LOADMOD LOADSET          OBJECT NAME PSW   IS  OBJ DSP FUNCTION CALL OR MACRO                    TIMESTAMP\r\n"); //$NON-NLS-1$
		for (Entry e : entries("ecb trace")) //$NON-NLS-1$
		{
			String[] w = e.text.split("\\s+", 9); //$NON-NLS-1$
			if (w.length < 9)
				continue;
			String time = String.format("%16s", w[7]).replace(' ', '0'); //$NON-NLS-1$
			lines.add(String.format("%-10s%-9s%-17s%s\n", w[0], w[1], w[2], w[3])); //$NON-NLS-1$
			lines.add(String.format(" %-5s %-3s %-7s %-41s %s %s\n", w[4], w[5], w[6], w[8], time.substring(0, 8), time.substring(8))); //$NON-NLS-1$
		}
		lines.add("DBUG8211I END OF ECB TRACE DISPLAY.\n"); //$NON-NLS-1$
		lines.add(""); // the view leaves out the reply's last line //$NON-NLS-1$
		return lines.toArray(new String[0]);
	}

	/* the current instruction */

	private String[] instruction(String command) throws IOException
	{
		if (command.endsWith(" VERSION")) //$NON-NLS-1$
			return new String[] { "DBUG8190I " + command + " 02" }; //$NON-NLS-1$ //$NON-NLS-2$
		String cc = word(command, "CCval-"), am = word(command, "AMval-"); //$NON-NLS-1$ //$NON-NLS-2$
		if (cc != null)
		{
			fChanged.put("cc", cc); //$NON-NLS-1$
			return new String[] { "DBUG8191I The condition code is now " + cc }; //$NON-NLS-1$
		}
		if (am != null)
		{
			fChanged.put("amode", am); //$NON-NLS-1$
			return new String[] { "DBUG8278I The addressing mode is now " + am + " bit" }; //$NON-NLS-1$ //$NON-NLS-2$
		}
		List<Entry> operands = entries("operand"); //$NON-NLS-1$
		StringBuilder reply = new StringBuilder("Count=").append(operands.size()).append('\n'); //$NON-NLS-1$
		for (Entry e : entries("listing")) //$NON-NLS-1$
			reply.append("Text1 ").append(e.text).append('\n'); //$NON-NLS-1$
		for (Entry e : entries("statement")) //$NON-NLS-1$
			reply.append("Text2 ").append(e.text).append('\n'); //$NON-NLS-1$
		for (Entry o : operands)
		{
			long address = hex(o.get("addr")); //$NON-NLS-1$
			byte[] content = fTarget.readMemory(address, o.get("len").isEmpty() ? 4 : Integer.parseInt(o.get("len"))); //$NON-NLS-1$ //$NON-NLS-2$
			StringBuilder hexContent = new StringBuilder();
			for (byte b : content)
				hexContent.append(String.format("%02X", Integer.valueOf(b & 0xFF))); //$NON-NLS-1$
			reply.append("val=").append(o.get("val")).append(",addr=").append(o.get("addr")).append(",content=").append(hexContent).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		for (Entry e : entries("cc")) //$NON-NLS-1$
			reply.append("val=CC,content=").append(fChanged.getOrDefault("cc", e.text.split(",")[0].trim())).append(",alter=").append(e.get("alter")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		for (Entry e : entries("branch")) //$NON-NLS-1$
			reply.append("val=BRANCH,content=").append(e.text).append('\n'); //$NON-NLS-1$
		for (Entry e : entries("amode")) //$NON-NLS-1$
			reply.append("val=Addressing Mode,content=").append(fChanged.getOrDefault("amode", e.text.split(",")[0].trim())).append(" bit,alter=").append(e.get("alter")).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		for (String state : new String[] { "ecb state", "psw state" }) //$NON-NLS-1$ //$NON-NLS-2$
		{
			List<Entry> values = entries(state);
			if (values.isEmpty())
				continue;
			reply.append("val=").append(state.toUpperCase()).append('\n'); //$NON-NLS-1$
			for (Entry e : values)
				for (Map.Entry<String, String> f : e.fields.entrySet())
					reply.append("val=").append(f.getKey()).append(",content=").append(f.getValue()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return new String[] { reply.toString() };
	}
}
