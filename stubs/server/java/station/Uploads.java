/*
 * Stand-in for the station's upload service. It keeps each file's bytes per FileID in memory as
 * they arrive, so an interrupted upload keeps the part that got through. UpLoadRequest tells how
 * many bytes it holds (the resume point), UpLoadFile appends a POSTed body, and UpLoadOver answers
 * "1" only when the held bytes form one whole zip archive, "0" otherwise.
 */
package station;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

class Uploads {
	private final Map<String, ByteArrayOutputStream> files = new HashMap<String, ByteArrayOutputStream>();

	static void register(StationServer station) {
		final Uploads uploads = new Uploads();
		station.register(StationServer.SERVLET + "?function=UpLoadRequest", new StationServer.Endpoint() {
			@Override
			public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
				String id = query.get("FileID");
				int held = uploads.file(id).size();
				StationServer.replyXml(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
						+ "<Success>true</Success><FileID>" + id + "</FileID><Breakpoints>" + held
						+ "</Breakpoints><message>" + held + " bytes held</message></root>");
			}
		});
		station.register(StationServer.SERVLET + "?function=UpLoadFile", new StationServer.Endpoint() {
			@Override
			public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
				ByteArrayOutputStream file = uploads.file(query.get("FileID"));
				InputStream body = exchange.getRequestBody();
				byte[] buffer = new byte[8192];
				int len;
				while ((len = body.read(buffer)) != -1) {
					synchronized (file) {
						file.write(buffer, 0, len);
					}
				}
				StationServer.replyXml(exchange, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root>"
						+ "<Code>1</Code><Success>true</Success></root>");
			}
		});
		station.register(StationServer.SERVLET + "?function=UpLoadOver", new StationServer.Endpoint() {
			@Override
			public void handle(HttpExchange exchange, Map<String, String> query) throws IOException {
				ByteArrayOutputStream file = uploads.file(query.get("FileID"));
				byte[] bytes;
				synchronized (file) {
					bytes = file.toByteArray();
				}
				StationServer.reply(exchange, 200, "text/plain; charset=UTF-8",
						(wholeZip(bytes) ? "1" : "0").getBytes("UTF-8"));
			}
		});
	}

	private synchronized ByteArrayOutputStream file(String id) {
		if (id == null || id.length() == 0) {
			throw new IllegalArgumentException("no FileID");
		}
		ByteArrayOutputStream file = files.get(id);
		if (file == null) {
			file = new ByteArrayOutputStream();
			files.put(id, file);
		}
		return file;
	}

	/**
	 * True when the bytes are exactly one zip: its end record closes the bytes, its central
	 * directory ends right before that record, and every entry reads back with its CRC.
	 */
	static boolean wholeZip(byte[] bytes) throws IOException {
		int end = bytes.length - 22;
		if (end < 0) {
			return false;
		}
		ByteBuffer record = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
		if (record.getInt(end) != 0x06054b50
				|| (record.getInt(end + 12) & 0xffffffffL) + (record.getInt(end + 16) & 0xffffffffL) != end) {
			return false;
		}
		ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes));
		int entries = 0;
		byte[] buffer = new byte[8192];
		try {
			while (in.getNextEntry() != null) {
				while (in.read(buffer) != -1) {
				}
				entries++;
			}
		} catch (IOException e) {
			return false;
		}
		return entries == (record.getShort(end + 10) & 0xffff);
	}
}
