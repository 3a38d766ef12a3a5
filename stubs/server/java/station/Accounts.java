/*
 * Stand-in for the station's mobile server accounts. Register keeps a user name with its MD5
 * password and e-mail and answers "1", or "10" when the name is taken, "11" when the e-mail is.
 * Login answers "1" when the name and MD5 password match a kept account, "2" otherwise.
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

class Accounts {
	/** Name -> {MD5 password, e-mail}. */
	private final Map<String, String[]> users = new HashMap<String, String[]>();

	static void register(StationServer station) {
		final Accounts accounts = new Accounts();
		station.register(StationServer.SERVLET + "?function=Register", new StationServer.Endpoint() {
			@Override
			public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
				answer(exchange, accounts.signUp(read(exchange.getRequestBody())));
			}
		});
		station.register(StationServer.SERVLET + "?function=Login", new StationServer.Endpoint() {
			@Override
			public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
				answer(exchange, accounts.logIn(read(exchange.getRequestBody())));
			}
		});
	}

	private synchronized String signUp(Element message) {
		String name = text(message, "UserName");
		String email = text(message, "Email");
		if (name.length() == 0) {
			return "0";
		}
		if (users.containsKey(name)) {
			return "10";
		}
		for (String[] user : users.values()) {
			if (user[1].equalsIgnoreCase(email)) {
				return "11";
			}
		}
		users.put(name, new String[] { text(message, "PassWord"), email });
		return "1";
	}

	private synchronized String logIn(Element message) {
		String[] user = users.get(text(message, "UserName"));
		return user != null && user[0].equalsIgnoreCase(text(message, "PassWord")) ? "1" : "2";
	}

	private static Element read(InputStream body) throws IOException {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(body)
					.getDocumentElement();
		} catch (org.xml.sax.SAXException e) {
			throw new IllegalArgumentException(e);
		} catch (javax.xml.parsers.ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String text(Element message, String tag) {
		return message.getElementsByTagName(tag).getLength() == 0 ? ""
				: message.getElementsByTagName(tag).item(0).getTextContent().trim();
	}

	private static void answer(HttpExchange exchange, String code) throws IOException {
		StationServer.reply(exchange, 200, "text/plain; charset=UTF-8", code.getBytes("UTF-8"));
	}
}
