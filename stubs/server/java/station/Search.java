/*
 * Stand-in for the station's search service: looks through every published programs page for an
 * article id (articleId) or a keyword in a program's name or content (Keyword), and answers the
 * hits as one programs page (pageSize and currentPage pick the page; no hit gives an empty page).
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class Search implements StationServer.Endpoint {
	private final File pages;

	Search(File data) {
		pages = new File(data, "nodeXml");
	}

	static void register(StationServer station) {
		station.register("/searcher/search", new Search(station.data));
	}

	@Override
	public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
		String articleId = query.get("articleId");
		String keyword = query.get("Keyword");
		int pageSize = parse(query.get("pageSize"), 20);
		int currentPage = parse(query.get("currentPage"), 1);
		try {
			Map<String, Element> hits = new LinkedHashMap<String, Element>();
			for (File page : programPages(pages, new ArrayList<File>())) {
				NodeList programs = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(page).getElementsByTagName("program");
				for (int i = 0; i < programs.getLength(); i++) {
					Element program = (Element) programs.item(i);
					String id = text(program, "id");
					boolean hit = articleId != null && articleId.length() > 0 ? articleId.equals(id)
							: keyword != null && keyword.length() > 0
									&& (text(program, "name").contains(keyword)
											|| text(program, "content").contains(keyword));
					if (hit && !hits.containsKey(id)) {
						hits.put(id, program);
					}
				}
			}
			List<Element> found = new ArrayList<Element>(hits.values());
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><programs>");
			Transformer out = TransformerFactory.newInstance().newTransformer();
			out.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (int i = (currentPage - 1) * pageSize; i >= 0 && i < found.size()
					&& i < currentPage * pageSize; i++) {
				StringWriter program = new StringWriter();
				out.transform(new DOMSource(found.get(i)), new StreamResult(program));
				xml.append(program);
			}
			StationServer.replyXml(exchange, xml.append("</programs>").toString());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<File> programPages(File dir, List<File> pages) {
		File[] files = dir.listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (file.isDirectory()) {
					programPages(file, pages);
				} else if (file.getName().endsWith(".xml")) {
					pages.add(file);
				}
			}
		}
		return pages;
	}

	private static String text(Element program, String tag) {
		NodeList nodes = program.getElementsByTagName(tag);
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	private static int parse(String value, int otherwise) {
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}
}
