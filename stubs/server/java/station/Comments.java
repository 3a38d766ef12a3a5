/*
 * Stand-in for the station's comment service (comment/comment.jsp?id=<article id>): with an action
 * ("add", as SubmitComment sends with username and content) it stores the comment under the
 * article's id; without one it renders the stored comments of that article as an HTML page.
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Comments implements StationServer.Endpoint {
	private final Map<String, List<String[]>> comments = new HashMap<String, List<String[]>>();

	static void register(StationServer station) {
		station.register("/comment/comment.jsp", new Comments());
	}

	@Override
	public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
		String id = query.get("id");
		String action = query.get("action");
		String content = query.get("content");
		if (id == null || id.length() == 0) {
			StationServer.reply(exchange, 400, "text/plain", "no article id".getBytes("UTF-8"));
		} else if (action == null) {
			StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
					+ "<title>评论</title></head><body>");
			synchronized (comments) {
				List<String[]> list = comments.get(id);
				if (list == null) {
					page.append("<p>暂无评论</p>");
				} else {
					for (String[] comment : list) {
						page.append("<p><b>").append(escape(comment[0])).append("</b>: ")
								.append(escape(comment[1])).append("</p>");
					}
				}
			}
			StationServer.reply(exchange, 200, "text/html; charset=UTF-8",
					page.append("</body></html>").toString().getBytes("UTF-8"));
		} else if (!"add".equals(action) || content == null || content.length() == 0) {
			StationServer.reply(exchange, 400, "text/plain", "fail".getBytes("UTF-8"));
		} else {
			String username = query.get("username");
			synchronized (comments) {
				List<String[]> list = comments.get(id);
				if (list == null) {
					list = new ArrayList<String[]>();
					comments.put(id, list);
				}
				list.add(new String[] { username == null ? "" : username, content });
			}
			StationServer.reply(exchange, 200, "text/plain; charset=UTF-8", "success".getBytes("UTF-8"));
		}
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
