/*
 * Stand-in for the pages of the host IDE's diagram renderer that the browser views of
 * com.ibm.systemz.common.analysis.jviews load (/test/files/pcf_index.html and dataflow_index.html,
 * ?jsonUrl=<the flow's JSON file>): no diagram, the file's nodes and links as plain text. The file
 * holds what the views' callbacks (IPCFCallback, IDataFlowCallback) name nodes by:
 * {"nodes": [{"id": 1, "name": "MAIN"}, ...], "links": [{"from": 1, "to": 2}, ...]}.
 */
package com.ibm.systemz.common.analysis.flowpages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class FlowPageServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String jsonUrl = request.getParameter("jsonUrl"); //$NON-NLS-1$
		if (jsonUrl == null) {
			response.sendError(HttpServletResponse.SC_BAD_REQUEST, "no jsonUrl"); //$NON-NLS-1$
			return;
		}
		JsonObject flow;
		try (Reader in = new InputStreamReader(new URL(jsonUrl).openStream(), StandardCharsets.UTF_8)) {
			flow = JsonParser.parseReader(in).getAsJsonObject();
		} catch (IOException | RuntimeException e) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND, "cannot read " + jsonUrl + ": " + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		response.setContentType("text/plain; charset=UTF-8"); //$NON-NLS-1$
		PrintWriter out = response.getWriter();
		out.println((request.getRequestURI().endsWith("dataflow_index.html") ? "Data flow: " : "Program control flow: ") + jsonUrl); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Map<String, String> names = new HashMap<String, String>();
		out.println();
		out.println("Nodes"); //$NON-NLS-1$
		if (flow.has("nodes")) { //$NON-NLS-1$
			for (JsonElement element : flow.getAsJsonArray("nodes")) { //$NON-NLS-1$
				JsonObject node = element.getAsJsonObject();
				String id = node.get("id").getAsString(); //$NON-NLS-1$
				names.put(id, node.has("name") ? node.get("name").getAsString() : id); //$NON-NLS-1$ //$NON-NLS-2$
				out.println("  " + id + "  " + names.get(id)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		out.println();
		out.println("Links"); //$NON-NLS-1$
		if (flow.has("links")) { //$NON-NLS-1$
			for (JsonElement element : flow.getAsJsonArray("links")) { //$NON-NLS-1$
				JsonObject link = element.getAsJsonObject();
				String from = link.get("from").getAsString(); //$NON-NLS-1$
				String to = link.get("to").getAsString(); //$NON-NLS-1$
				out.println("  " + from + " -> " + to + "  " + names.getOrDefault(from, from) + " -> " + names.getOrDefault(to, to)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			}
		}
	}
}
