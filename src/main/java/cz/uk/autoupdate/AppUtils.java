/*
 * Static helpers for fetching and downloading URLs, parsing XML into DOM nodes and picking element
 * children, and formatting stack traces. downloadURL returns a running byte total, so successive
 * calls can share one progress counter.
 */
package cz.uk.autoupdate;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AppUtils {
	public static String downloadString(String url) throws Exception
	{
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), "UTF-8");
		} finally {
			in.close();
		}
	}
	/**
	 * @return the root element of the document
	 */
	public static Node parseString(String content) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(content.getBytes("UTF-8"))).getDocumentElement();
	}
	public static Node getOneNodeChild(Node node, String name)
	{
		List<Node> childs = getNodeChilds(node, name);
		return childs.isEmpty() ? null : childs.get(0);
	}
	public static List<Node> getNodeChilds(Node node, String name)
	{
		List<Node> childs = new ArrayList<Node>();
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only direct element children whose name matches exactly are kept, in document order;
			// text and comment nodes are skipped.
			if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(name))
			{
				childs.add(child);
			}
		}
		return childs;
	}
	public static String getParameter(Node node, String name)
	{
		return ((Element) node).getAttribute(name);
	}
	public static int getFileSize(String url) throws Exception
	{
		URLConnection connection = new URL(url).openConnection();
		// The length comes from the Content-Length header and is -1 when the server sends none;
		// the body is then opened and closed unread.
		int size = connection.getContentLength();
		connection.getInputStream().close();
		return size;
	}
	public static String getNameFileFromURL(String url)
	{
		// Everything after the last slash is kept, so lib/core.jar gives core.jar; a string
		// without a slash comes back whole.
		return url.substring(url.lastIndexOf('/') + 1);
	}
	/**
	 * @return currentBytes increased by the number of bytes downloaded
	 */
	public static int downloadURL(String url, OutputStream out, AppDownloaderHandler handler, int currentBytes) throws Exception
	{
		try {
			URLConnection connection = new URL(url).openConnection();
			InputStream in = connection.getInputStream();
			try {
				byte[] buffer = new byte[4096];
				int read;
				int length = 0;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					length += read;
					currentBytes += read;
					// The handler gets the cumulative count across calls, not just this file's
					// bytes, and its return value is ignored here.
					handler.process(currentBytes);
				}
				// A short body is rejected only when the server announced a length; with no
				// announced length, any amount is accepted.
				if (connection.getContentLength() != -1 && length != connection.getContentLength())
					throw new IOException("Download of " + url + " ended early");
			} finally {
				in.close();
			}
		} finally {
			// The output stream is closed even on failure, so the caller cannot keep writing to it
			// after this call.
			out.close();
		}
		return currentBytes;
	}
	public static String getExceptionStack(Exception e)
	{
		StringWriter writer = new StringWriter();
		e.printStackTrace(new PrintWriter(writer));
		return writer.toString();
	}
}
