/*
 * Stand-in for the z/TPF system that the web services plug-ins, the ECB Monitor and Dump Viewer,
 * the code coverage plug-in, the debug and PA sessions and the zOLDR actions talk to (there is no
 * z/TPF here), all on the one request port that the TPF debug server port setting names:
 *
 * - an FTP server on loopback that receives the deployment descriptors the Deploy action sends
 *   (USER/PASS with any non-empty password, PWD, CWD, CDUP, MKD, TYPE, MODE, STRU, PORT, PASV, LIST,
 *   NLST, STOR, APPE, RETR, DELE, SIZE, SYST, FEAT, OPTS, NOOP, QUIT) and from which the code coverage
 *   results are downloaded; the z/TPF file system is the folder given (default target/ztpf), so
 *   /etc/tpf-ws is <root>/etc/tpf-ws, the dumps are in <root>/dumps, the code coverage results in
 *   <root>/<root save directory>;
 * - the request port: one XML <Requests> document in, told apart by its nodes: one with a
 *   Debug, PA or SessionInfo node to DebugRegistrations, one with a
 *   CodeCoverage node goes to CodeCoverageCollector, one with DumpView or ECBMonitor nodes to
 *   ZTPFMonitors, one with a PCRSMgr node (zOLDR) to ZOLDRCommands (their answers are told at the
 *   top of each); any other is a web services request
 *   (WebServices, SOAPMsgHandlers or ConsumerWebServices nodes with RequestType Query, Add,
 *   Deploy, Undeploy, Remove or Attributes, RequestID, DeploymentDescriptor, Name, Subsystem),
 *   answered with one line of XML <Responses>. The connection closes after the answer.
 *   Deployment descriptors are the files in <root>/etc/tpf-ws (the provider, consumer and SOAP
 *   message handler descriptors, told apart by their root element); Add registers one (status
 *   Undeployed), Deploy and Undeploy change its status, Remove drops it; the registry is kept in
 *   <root>/etc/tpf-ws/.registry. A Query lists the registered descriptors of the subsystem (* for
 *   all) and, as Unused, the descriptors of /etc/tpf-ws not added (Deploy adds such a one first);
 *   Attributes answers with the descriptor's own elements plus DDName, Type, Status and
 *   Subsystem. A failure answers StatusCode 1 with a WSAT message (ID and text).
 *
 * Run: ./tpf --java ztpfserver.ZTPFServer [ftpPort [requestPort [root]]]
 *      (defaults 21, 8000 (the port setting's default), target/ztpf; port 0: a free port,
 *      printed at start)
 */
package ztpfserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class ZTPFServer
{
	private final File root;

	private final ZTPFMonitors monitors;

	private final CodeCoverageCollector collector;

	private final ZOLDRCommands zoldr = new ZOLDRCommands();
	private final DebugRegistrations registrations = new DebugRegistrations();

	private ServerSocket ftpServer;

	private ServerSocket requestServer;

	public ZTPFServer(File root)
	{
		this.root = root;
		monitors = new ZTPFMonitors(root);
		collector = new CodeCoverageCollector(root);
	}

	public static void main(String[] args) throws Exception
	{
		int ftpPort = args.length > 0 ? Integer.parseInt(args[0]) : 21;
		int requestPort = args.length > 1 ? Integer.parseInt(args[1]) : 8000;
		File root = new File(args.length > 2 ? args[2] : "target/ztpf"); //$NON-NLS-1$
		ZTPFServer server = new ZTPFServer(root);
		server.start(ftpPort, requestPort);
		System.out.println("z/TPF stand-in: FTP on port " + server.getFtpPort() + ", requests on port " //$NON-NLS-1$ //$NON-NLS-2$
				+ server.getRequestPort() + ", files in " + root.getAbsolutePath()); //$NON-NLS-1$
		// the servers' threads are daemons: serve until the process is ended
		new java.util.concurrent.CountDownLatch(1).await();
	}

	/** Starts both servers on loopback, each serving its clients on threads of their own. */
	public void start(int ftpPort, int requestPort) throws IOException
	{
		new File(root, "etc/tpf-ws").mkdirs(); //$NON-NLS-1$
		new File(root, "dumps").mkdirs(); //$NON-NLS-1$
		ftpServer = listen(ftpPort);
		requestServer = listen(requestPort);
		accept(ftpServer, true);
		accept(requestServer, false);
	}

	public int getFtpPort()
	{
		return ftpServer.getLocalPort();
	}

	public int getRequestPort()
	{
		return requestServer.getLocalPort();
	}

	public void stop() throws IOException
	{
		ftpServer.close();
		requestServer.close();
	}

	private static ServerSocket listen(int port) throws IOException
	{
		ServerSocket s = new ServerSocket();
		s.setReuseAddress(true);
		s.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		return s;
	}

	private void accept(final ServerSocket server, final boolean ftp)
	{
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					final Socket client = server.accept();
					Thread session = new Thread(() -> {
						try (Socket c = client) {
							if (ftp) {
								new FtpSession(c).run();
							} else {
								serveRequest(c);
							}
						} catch (Exception e) {
							// the client went away
						}
					});
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, ftp ? "z/TPF FTP" : "z/TPF requests"); //$NON-NLS-1$ //$NON-NLS-2$
		t.setDaemon(true);
		t.start();
	}

	// ---------------------------------------------------------------- FTP

	private class FtpSession
	{
		private final Socket control;

		private final BufferedReader in;

		private final PrintWriter out;

		private String cwd = "/"; //$NON-NLS-1$

		private String user;

		private boolean loggedIn;

		private InetSocketAddress activeAddress;

		private ServerSocket passive;

		FtpSession(Socket control) throws IOException
		{
			this.control = control;
			in = new BufferedReader(new InputStreamReader(control.getInputStream(), StandardCharsets.UTF_8));
			out = new PrintWriter(control.getOutputStream(), true);
		}

		private void reply(String line)
		{
			out.print(line + "\r\n"); //$NON-NLS-1$
			out.flush();
		}

		void run() throws IOException
		{
			reply("220 z/TPF stand-in FTP server ready"); //$NON-NLS-1$
			String line;
			while ((line = in.readLine()) != null) {
				int space = line.indexOf(' ');
				String cmd = (space < 0 ? line : line.substring(0, space)).toUpperCase();
				String arg = space < 0 ? "" : line.substring(space + 1).trim(); //$NON-NLS-1$
				if (cmd.equals("QUIT")) { //$NON-NLS-1$
					reply("221 Goodbye"); //$NON-NLS-1$
					return;
				}
				if (!loggedIn && !cmd.equals("USER") && !cmd.equals("PASS") && !cmd.equals("SYST") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						&& !cmd.equals("FEAT") && !cmd.equals("NOOP")) { //$NON-NLS-1$ //$NON-NLS-2$
					reply("530 Not logged in"); //$NON-NLS-1$
					continue;
				}
				command(cmd, arg);
			}
		}

		private void command(String cmd, String arg) throws IOException
		{
			switch (cmd) {
			case "USER": //$NON-NLS-1$
				user = arg;
				reply("331 Password required for " + arg); //$NON-NLS-1$
				break;
			case "PASS": //$NON-NLS-1$
				loggedIn = user != null && user.length() > 0 && arg.length() > 0;
				reply(loggedIn ? "230 User " + user + " logged in" : "530 Login incorrect"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			case "SYST": //$NON-NLS-1$
				reply("215 UNIX Type: L8"); //$NON-NLS-1$
				break;
			case "FEAT": //$NON-NLS-1$
				reply("211 No features"); //$NON-NLS-1$
				break;
			case "NOOP": case "OPTS": case "MODE": case "STRU": //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			case "TYPE": //$NON-NLS-1$
				reply("200 OK"); //$NON-NLS-1$
				break;
			case "PWD": case "XPWD": //$NON-NLS-1$ //$NON-NLS-2$
				reply("257 \"" + cwd + "\" is the current directory"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			case "CWD": case "CDUP": { //$NON-NLS-1$ //$NON-NLS-2$
				String path = resolve(cmd.equals("CDUP") ? ".." : arg); //$NON-NLS-1$ //$NON-NLS-2$
				if (file(path).isDirectory()) {
					cwd = path;
					reply("250 Directory changed to " + path); //$NON-NLS-1$
				} else {
					reply("550 " + path + ": no such directory"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
			case "MKD": case "XMKD": { //$NON-NLS-1$ //$NON-NLS-2$
				String path = resolve(arg);
				File f = file(path);
				if (!f.exists() && f.mkdirs()) {
					reply("257 \"" + path + "\" created"); //$NON-NLS-1$ //$NON-NLS-2$
				} else {
					reply("550 " + path + ": cannot create"); //$NON-NLS-1$ //$NON-NLS-2$
				}
				break;
			}
			case "DELE": { //$NON-NLS-1$
				File f = file(resolve(arg));
				reply(f.isFile() && f.delete() ? "250 Deleted" : "550 Cannot delete"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case "SIZE": { //$NON-NLS-1$
				File f = file(resolve(arg));
				reply(f.isFile() ? "213 " + f.length() : "550 No such file"); //$NON-NLS-1$ //$NON-NLS-2$
				break;
			}
			case "PORT": { //$NON-NLS-1$
				String[] p = arg.split(","); //$NON-NLS-1$
				activeAddress = new InetSocketAddress(p[0] + "." + p[1] + "." + p[2] + "." + p[3], //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						Integer.parseInt(p[4]) * 256 + Integer.parseInt(p[5]));
				reply("200 PORT command successful"); //$NON-NLS-1$
				break;
			}
			case "PASV": { //$NON-NLS-1$
				closePassive();
				passive = listen(0);
				int port = passive.getLocalPort();
				reply("227 Entering Passive Mode (127,0,0,1," + (port / 256) + "," + (port % 256) + ")"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				break;
			}
			case "LIST": case "NLST": { //$NON-NLS-1$ //$NON-NLS-2$
				File dir = file(arg.length() == 0 || arg.startsWith("-") ? cwd : resolve(arg)); //$NON-NLS-1$
				StringBuilder listing = new StringBuilder();
				File[] files = dir.isDirectory() ? dir.listFiles() : new File[0];
				for (File f : files == null ? new File[0] : files) {
					if (f.getName().startsWith(".")) { //$NON-NLS-1$
						continue;
					}
					if (cmd.equals("NLST")) { //$NON-NLS-1$
						listing.append(f.getName());
					} else {
						listing.append(f.isDirectory() ? "drwxr-xr-x" : "-rw-r--r--") //$NON-NLS-1$ //$NON-NLS-2$
							.append(" 1 tpf tpf ").append(f.length()).append(" Jan  1 00:00 ").append(f.getName()); //$NON-NLS-1$ //$NON-NLS-2$
					}
					listing.append("\r\n"); //$NON-NLS-1$
				}
				transfer(listing.toString().getBytes(StandardCharsets.UTF_8), null, false);
				break;
			}
			case "STOR": case "APPE": { //$NON-NLS-1$ //$NON-NLS-2$
				File f = file(resolve(arg));
				if (!f.getParentFile().isDirectory()) {
					reply("553 No such directory"); //$NON-NLS-1$
					break;
				}
				transfer(null, f, cmd.equals("APPE")); //$NON-NLS-1$
				break;
			}
			case "RETR": { //$NON-NLS-1$
				File f = file(resolve(arg));
				if (!f.isFile()) {
					reply("550 No such file"); //$NON-NLS-1$
					break;
				}
				try (InputStream data = new FileInputStream(f)) {
					transfer(data.readAllBytes(), null, false);
				}
				break;
			}
			default:
				reply("502 Command not implemented"); //$NON-NLS-1$
			}
		}

		/** Sends the bytes on, or receives a file over, the data connection (appending to it where asked). */
		private void transfer(byte[] send, File receive, boolean append) throws IOException
		{
			reply("150 Opening data connection"); //$NON-NLS-1$
			Socket data;
			if (passive != null) {
				data = passive.accept();
				closePassive();
			} else if (activeAddress != null) {
				data = new Socket(activeAddress.getAddress(), activeAddress.getPort());
			} else {
				reply("425 Use PORT or PASV first"); //$NON-NLS-1$
				return;
			}
			try (Socket d = data) {
				if (send != null) {
					OutputStream o = d.getOutputStream();
					o.write(send);
					o.flush();
				} else {
					try (OutputStream o = new FileOutputStream(receive, append)) {
						d.getInputStream().transferTo(o);
					}
				}
			}
			activeAddress = null;
			reply("226 Transfer complete"); //$NON-NLS-1$
		}

		private void closePassive() throws IOException
		{
			if (passive != null) {
				passive.close();
				passive = null;
			}
		}

		/** @return the absolute, normalized z/TPF path of the argument */
		private String resolve(String path)
		{
			String p = path.startsWith("/") ? path : (cwd.endsWith("/") ? cwd : cwd + "/") + path; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			java.util.Deque<String> parts = new java.util.ArrayDeque<String>();
			for (String s : p.split("/")) { //$NON-NLS-1$
				if (s.isEmpty() || s.equals(".")) { //$NON-NLS-1$
					continue;
				}
				if (s.equals("..")) { //$NON-NLS-1$
					parts.pollLast();
				} else {
					parts.addLast(s);
				}
			}
			return "/" + String.join("/", parts); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private File file(String ztpfPath)
	{
		return new File(root, ztpfPath.substring(1));
	}

	// ------------------------------------------------------- web services requests

	private static final String[] NODE = { "SOAPMsgHandlers", "WebServices", "ConsumerWebServices" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[] DETAILS = { "MsgHandler", "ProviderWS", "ConsumerWS" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private static final String[] DD_ROOT = { "SOAPMessageHandlerDeploymentDescriptor", "ProviderDeploymentDescriptor", //$NON-NLS-1$ //$NON-NLS-2$
			"ConsumerDeploymentDescriptor" }; //$NON-NLS-1$

	private static final String[] TYPE = { "SOAP Message Handler", "Provider", "Consumer" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

	private void serveRequest(Socket client) throws Exception
	{
		InputStream in = client.getInputStream();
		StringBuilder text = new StringBuilder();
		byte[] buffer = new byte[4096];
		int n;
		while (text.indexOf("</Requests>") < 0 && text.indexOf("<Requests/>") < 0 && (n = in.read(buffer)) > 0) { //$NON-NLS-1$ //$NON-NLS-2$
			text.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
		}
		Document requests = parse(text.toString());
		if (DebugRegistrations.handles(requests)) {
			client.getOutputStream().write(registrations.answer(requests, client.getLocalAddress().getHostAddress()));
			client.getOutputStream().flush();
			return;
		}
		String reply;
		if (requests.getElementsByTagName("CodeCoverage").getLength() > 0) { //$NON-NLS-1$
			reply = String.join("\n", collector.answer(text.toString())); //$NON-NLS-1$
		} else if (requests.getElementsByTagName("DumpView").getLength() > 0 //$NON-NLS-1$
				|| requests.getElementsByTagName("ECBMonitor").getLength() > 0) { //$NON-NLS-1$
			reply = monitors.answer(text.toString());
		} else if (requests.getElementsByTagName("PCRSMgr").getLength() > 0) { //$NON-NLS-1$
			reply = zoldr.answer(requests);
		} else {
			reply = answerWebServices(requests);
		}
		OutputStream out = client.getOutputStream();
		out.write((reply + "\n").getBytes(StandardCharsets.UTF_8)); //$NON-NLS-1$
		out.flush();
	}

	/** @return the one line of XML <Responses> to a web services request document */
	private String answerWebServices(Document requests) throws Exception
	{
		Document responses = newDocument();
		Element responsesRoot = responses.createElement("Responses"); //$NON-NLS-1$
		responses.appendChild(responsesRoot);
		synchronized (this) {
			Properties registry = loadRegistry();
			for (Node r = requests.getDocumentElement().getFirstChild(); r != null; r = r.getNextSibling()) {
				if (r instanceof Element) {
					responsesRoot.appendChild(answer((Element) r, registry, responses));
				}
			}
			saveRegistry(registry);
		}
		return toString(responses);
	}

	/** @return the response node of one request */
	private Element answer(Element request, Properties registry, Document doc) throws Exception
	{
		int type = java.util.Arrays.asList(NODE).indexOf(request.getTagName());
		Element response = doc.createElement(type < 0 ? request.getTagName() : NODE[type == 2 ? 1 : type]);
		String requestID = childText(request, "RequestID"); //$NON-NLS-1$
		response.setAttribute("RequestID", requestID); //$NON-NLS-1$
		String requestType = request.getAttribute("RequestType"); //$NON-NLS-1$
		String subsystem = request.hasAttribute("Subsystem") ? request.getAttribute("Subsystem") : childText(request, "Subsystem"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (type < 0) {
			return error(response, doc, "0001", "The request type " + request.getTagName() + " is not known."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (requestType.equals("Query")) { //$NON-NLS-1$
			response.setAttribute("StatusCode", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			for (String dd : registry.stringPropertyNames()) {
				String[] entry = registry.getProperty(dd).split(",", 3); //$NON-NLS-1$
				if (Integer.parseInt(entry[0]) == type && ("*".equals(subsystem) || entry[2].equalsIgnoreCase(subsystem))) { //$NON-NLS-1$
					response.appendChild(details(doc, type, dd, entry[1], entry[2]));
				}
			}
			String[] files = new File(root, "etc/tpf-ws").list(); //$NON-NLS-1$
			for (String dd : files == null ? new String[0] : files) {
				if (!registry.containsKey(dd) && isDescriptor(dd, type)) {
					response.appendChild(details(doc, type, dd, "Unused", "*".equals(subsystem) ? "BSS" : subsystem)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}
			return response;
		}
		String ddName = childText(request, "DeploymentDescriptor"); //$NON-NLS-1$
		File ddFile = new File(root, "etc/tpf-ws/" + ddName); //$NON-NLS-1$
		String[] entry = registry.containsKey(ddName) ? registry.getProperty(ddName).split(",", 3) : null; //$NON-NLS-1$
		if (entry == null && isDescriptor(ddName, type) && !requestType.equals("Add")) { //$NON-NLS-1$
			// an unused descriptor: Deploy adds it first, the others see it as Unused
			entry = new String[] { String.valueOf(type), "Unused", subsystem == null || subsystem.isEmpty() ? "BSS" : subsystem }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (requestType.equals("Deploy")) { //$NON-NLS-1$
				registry.setProperty(ddName, entry[0] + ",Undeployed," + entry[2]); //$NON-NLS-1$
			}
		}
		switch (requestType) {
		case "Add": //$NON-NLS-1$
			if (!ddFile.isFile() || !DD_ROOT[type].equals(parse(ddFile).getDocumentElement().getLocalName())) {
				return error(response, doc, "0002", ddName + " is not a " + TYPE[type] + " deployment descriptor in /etc/tpf-ws."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
			if (entry != null) {
				return error(response, doc, "0003", ddName + " is already added."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			registry.setProperty(ddName, type + ",Undeployed," + (subsystem == null || subsystem.isEmpty() ? "BSS" : subsystem)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			return ok(response, doc, "0010", ddName + " was added."); //$NON-NLS-1$ //$NON-NLS-2$
		case "Deploy": case "Undeploy": //$NON-NLS-1$ //$NON-NLS-2$
			if (entry == null || entry[1].equals("Unused") && requestType.equals("Undeploy")) { //$NON-NLS-1$ //$NON-NLS-2$
				return error(response, doc, "0004", ddName + " is not added."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			String status = requestType.equals("Deploy") ? "Deployed" : "Undeployed"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			registry.setProperty(ddName, entry[0] + "," + status + "," + entry[2]); //$NON-NLS-1$ //$NON-NLS-2$
			return ok(response, doc, "0011", ddName + " is " + status.toLowerCase() + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		case "Remove": //$NON-NLS-1$
			if (entry == null || entry[1].equals("Unused")) { //$NON-NLS-1$
				return error(response, doc, "0004", ddName + " is not added."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			if (entry[1].equals("Deployed")) { //$NON-NLS-1$
				return error(response, doc, "0005", ddName + " is deployed; undeploy it first."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			registry.remove(ddName);
			return ok(response, doc, "0012", ddName + " was removed."); //$NON-NLS-1$ //$NON-NLS-2$
		case "Attributes": //$NON-NLS-1$
			if (entry == null) {
				return error(response, doc, "0004", ddName + " is not added."); //$NON-NLS-1$ //$NON-NLS-2$
			}
			response.setAttribute("StatusCode", "0"); //$NON-NLS-1$ //$NON-NLS-2$
			response.appendChild(details(doc, type, ddName, entry[1], entry[2]));
			return response;
		default:
			return error(response, doc, "0001", "The request type " + requestType + " is not known."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	/** @return whether /etc/tpf-ws holds the file and it is a descriptor of the type (by its root element) */
	private boolean isDescriptor(String ddName, int type)
	{
		File ddFile = new File(root, "etc/tpf-ws/" + ddName); //$NON-NLS-1$
		try {
			return ddFile.isFile() && DD_ROOT[type].equals(parse(ddFile).getDocumentElement().getLocalName());
		} catch (Exception notXML) {
			return false;
		}
	}

	/** @return the descriptor's elements (without namespace) plus DDName, Type, Status and Subsystem */
	private Element details(Document doc, int type, String ddName, String status, String subsystem) throws Exception
	{
		Element details = doc.createElement(DETAILS[type]);
		File ddFile = new File(root, "etc/tpf-ws/" + ddName); //$NON-NLS-1$
		if (ddFile.isFile()) {
			for (Node n = parse(ddFile).getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					details.appendChild(plain(doc, (Element) n));
				}
			}
		}
		append(doc, details, "DDName", ddName); //$NON-NLS-1$
		append(doc, details, "Type", TYPE[type]); //$NON-NLS-1$
		append(doc, details, "Status", status); //$NON-NLS-1$
		append(doc, details, "Subsystem", subsystem); //$NON-NLS-1$
		return details;
	}

	/** @return a copy of the element with local names and no namespace, as the replies have them */
	private static Element plain(Document doc, Element e)
	{
		Element copy = doc.createElement(e.getLocalName() == null ? e.getTagName() : e.getLocalName());
		for (int i = 0; i < e.getAttributes().getLength(); i++) {
			Node a = e.getAttributes().item(i);
			if (!a.getNodeName().startsWith("xmlns")) { //$NON-NLS-1$
				copy.setAttribute(a.getLocalName() == null ? a.getNodeName() : a.getLocalName(), a.getNodeValue());
			}
		}
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				copy.appendChild(plain(doc, (Element) n));
			} else if (n.getNodeType() == Node.TEXT_NODE && n.getNodeValue().trim().length() > 0) {
				copy.appendChild(doc.createTextNode(n.getNodeValue().trim()));
			}
		}
		return copy;
	}

	private static Element ok(Element response, Document doc, String number, String text)
	{
		response.setAttribute("StatusCode", "0"); //$NON-NLS-1$ //$NON-NLS-2$
		return message(response, doc, "WSAT" + number + "I", text); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Element error(Element response, Document doc, String number, String text)
	{
		response.setAttribute("StatusCode", "1"); //$NON-NLS-1$ //$NON-NLS-2$
		return message(response, doc, "WSAT" + number + "E", text); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static Element message(Element response, Document doc, String id, String text)
	{
		Element message = append(doc, response, "Message", text); //$NON-NLS-1$
		message.setAttribute("ID", id); //$NON-NLS-1$
		return response;
	}

	private static Element append(Document doc, Element parent, String name, String text)
	{
		Element e = doc.createElement(name);
		e.appendChild(doc.createTextNode(text == null ? "" : text)); //$NON-NLS-1$
		parent.appendChild(e);
		return e;
	}

	private static String childText(Element parent, String name)
	{
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name.equals(((Element) n).getTagName())) {
				return n.getTextContent().trim();
			}
		}
		return null;
	}

	private Properties loadRegistry() throws IOException
	{
		Properties p = new Properties();
		File f = new File(root, "etc/tpf-ws/.registry"); //$NON-NLS-1$
		if (f.isFile()) {
			try (InputStream in = new FileInputStream(f)) {
				p.load(in);
			}
		}
		return p;
	}

	private void saveRegistry(Properties p) throws IOException
	{
		File f = new File(root, "etc/tpf-ws/.registry"); //$NON-NLS-1$
		f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			p.store(out, "z/TPF stand-in: deployment descriptor = subsystem type (0 SOAP message handler, 1 provider, 2 consumer),status,subsystem"); //$NON-NLS-1$
		}
	}

	private static DocumentBuilderFactory factory()
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		try {
			f.setFeature("http://xml.org/sax/features/external-general-entities", false); //$NON-NLS-1$
			f.setFeature("http://xml.org/sax/features/external-parameter-entities", false); //$NON-NLS-1$
		} catch (Exception e) {
			// the defaults stay
		}
		return f;
	}

	private static Document parse(String text) throws Exception
	{
		return factory().newDocumentBuilder().parse(new InputSource(new StringReader(text)));
	}

	private static Document parse(File file) throws Exception
	{
		return factory().newDocumentBuilder().parse(file);
	}

	private static Document newDocument() throws Exception
	{
		return factory().newDocumentBuilder().newDocument();
	}

	private static String toString(Document doc) throws Exception
	{
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); //$NON-NLS-1$
		t.setOutputProperty(OutputKeys.INDENT, "no"); //$NON-NLS-1$
		StringWriter w = new StringWriter();
		t.transform(new DOMSource(doc), new StreamResult(w));
		return w.toString().replace("\n", " ").replace("\r", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}
}
