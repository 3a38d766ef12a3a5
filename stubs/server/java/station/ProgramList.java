/*
 * Stand-in for the station's mobile server: hands out the column (program) list that reports are
 * filed under, kept in the data folder as mobileServer/programList.xml.
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

class ProgramList implements StationServer.Endpoint {
	private final File list;

	ProgramList(File data) {
		list = new File(data, "mobileServer/programList.xml");
	}

	static void register(StationServer station) {
		station.register(StationServer.SERVLET + "?function=GetProgramList",
				new ProgramList(station.data));
	}

	@Override
	public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
		StationServer.reply(exchange, 200, "text/xml; charset=UTF-8",
				StationServer.readAll(new FileInputStream(list)));
	}
}
