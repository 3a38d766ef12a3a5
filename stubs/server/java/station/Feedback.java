/*
 * Stand-in for the station's feedback service (feedback_interface.jsp): a POST with title
 * (category), content, phonenumber and email in the query stores the feedback and answers
 * "success" (no content: "fail"); a GET lists the stored feedback, one per line, as the station
 * would read it.
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class Feedback implements StationServer.Endpoint {
	private final List<String> stored = new ArrayList<String>();

	static void register(StationServer station) {
		station.register("/soms4/web/PHPUserinfo/feedback_interface.jsp", new Feedback());
	}

	@Override
	public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
		String answer;
		synchronized (stored) {
			if ("GET".equals(exchange.getRequestMethod())) {
				StringBuilder list = new StringBuilder();
				for (String feedback : stored) {
					list.append(feedback).append('\n');
				}
				answer = list.toString();
			} else if (query.get("content") == null || query.get("content").length() == 0) {
				answer = "fail";
			} else {
				stored.add(field(query, "title") + "\t" + field(query, "content") + "\t"
						+ field(query, "phonenumber") + "\t" + field(query, "email"));
				answer = "success";
			}
		}
		StationServer.reply(exchange, 200, "text/plain; charset=UTF-8", answer.getBytes("UTF-8"));
	}

	private static String field(Map<String, String> query, String name) {
		String value = query.get(name);
		return value == null ? "" : value.replace('\t', ' ').replace('\n', ' ');
	}
}
