/*
 * Stands in, on the host, for the studio's web services that the app calls over HTTP: the catalog
 * of its other apps (http://catalog.example/service.php, read by ApplicaitonLoadingTask) and the
 * promotion service (http://promo.example/promotion.php, read by PromotionLoadingTask), plus the
 * icons and the picture they name (/img/NAME). It answers each request (package, locale, market)
 * from its own data files in stubs/host: an element whose market attribute differs from the
 * request's is left out, an element with a lang attribute replaces its untagged sibling of the same
 * name for that locale, the catalog leaves out the asking app and the promotion service gives the
 * first promotion left. start() listens on 127.0.0.1 and points the JVM's HTTP proxy
 * (http.proxyHost/http.proxyPort) at it; stop() clears them. Loading it also makes the JVM's
 * URLConnection.getContent() give the body as an InputStream whatever its type, as on a device
 * (the JDK's own handlers turn images into ImageProducers).
 */
package com.ls.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class WebServiceStub {

	private static final File DATA = new File("stubs/host");

	private static HttpServer server;

	static {
		try {
			URLConnection.setContentHandlerFactory(theType -> new ContentHandler() {

				@Override
				public Object getContent(URLConnection theConnection) throws IOException {
					return theConnection.getInputStream();
				}
			});
		} catch (Error e) {
			// set once a JVM: another class loader (sandbox) has set it already
		}
	}

	public static synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/service.php", theExchange -> answer(theExchange, "catalog.xml", "app", false));
		server.createContext("/promotion.php", theExchange -> answer(theExchange, "promotion.xml", "promotion", true));
		server.createContext("/img/", WebServiceStub::sendImage);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
	}

	public static synchronized void stop() {
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static void answer(HttpExchange theExchange, String theFile, String theItem, boolean theFirstOnly)
			throws IOException {
		Map<String, String> query = new HashMap<>();
		String rawQuery = theExchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] keyValue = pair.split("=", 2);
			query.put(keyValue[0], keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document document = factory.newDocumentBuilder().parse(new File(DATA, theFile));
			select(document.getDocumentElement(), query.get("market"), query.get("locale"));
			NodeList items = document.getElementsByTagName(theItem);
			for (int i = 0; i < items.getLength();) {
				Element item = (Element) items.item(i);
				NodeList packages = item.getElementsByTagName("package");
				boolean asking = packages.getLength() > 0
						&& packages.item(0).getTextContent().trim().equals(query.get("package"));
				if (asking || (theFirstOnly && i > 0)) {
					item.getParentNode().removeChild(item);
				} else {
					i++;
				}
			}
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(body));
			send(theExchange, "text/xml; charset=UTF-8", body.toByteArray());
		} catch (Exception e) {
			throw new IOException(e);
		}
	}

	/** Drops the elements of other markets and keeps, of each name, the variant for the locale **/
	private static void select(Element theElement, String theMarket, String theLocale) {
		Set<String> localized = new HashSet<>();
		for (Node node = theElement.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && ((Element) node).getAttribute("lang").equals(theLocale)) {
				localized.add(node.getNodeName());
			}
		}
		for (Node node = theElement.getFirstChild(); node != null;) {
			Node next = node.getNextSibling();
			if (node instanceof Element) {
				Element child = (Element) node;
				String lang = child.getAttribute("lang");
				boolean otherMarket = child.hasAttribute("market") && !child.getAttribute("market").equals(theMarket);
				boolean otherLocale = lang.isEmpty() ? localized.contains(child.getTagName()) : !lang.equals(theLocale);
				if (otherMarket || otherLocale) {
					theElement.removeChild(child);
				} else {
					select(child, theMarket, theLocale);
				}
			}
			node = next;
		}
	}

	private static void sendImage(HttpExchange theExchange) throws IOException {
		File image = new File(DATA, "img/" + new File(theExchange.getRequestURI().getPath()).getName());
		if (image.isFile()) {
			send(theExchange, "image/png", Files.readAllBytes(image.toPath()));
		} else {
			theExchange.sendResponseHeaders(404, -1);
			theExchange.close();
		}
	}

	private static void send(HttpExchange theExchange, String theType, byte[] theBody) throws IOException {
		theExchange.getResponseHeaders().set("Content-Type", theType);
		theExchange.sendResponseHeaders(200, theBody.length);
		try (OutputStream out = theExchange.getResponseBody()) {
			out.write(theBody);
		}
	}
}
