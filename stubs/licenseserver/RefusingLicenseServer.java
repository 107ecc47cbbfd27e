// Stand-in for the licence server: refuses every site key.
package licenseserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the licence server that verifies site keys: it listens on this machine only and
 * refuses every request, answering "state=2". Start it with a port (0 picks a free one) and point
 * the system property com.taltavel.sitekey.server at the URL it prints.
 */
public final class RefusingLicenseServer implements HttpHandler
{
	private int requests = 0;

	public static void main(String[] args) throws IOException
	{
		HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0, new RefusingLicenseServer());
		System.out.println("http://127.0.0.1:" + server.getAddress().getPort() + "/sitekey");
	}

	public static HttpServer start(int port, RefusingLicenseServer handler) throws IOException
	{
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", handler);
		server.start();
		return server;
	}

	public void handle(HttpExchange exchange) throws IOException
	{
		InputStream in = exchange.getRequestBody();
		while (in.read() != -1)
			;
		in.close();
		requests++;
		byte[] answer = "state=2\n".getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}

	/**
	 * How many requests were refused.
	 */
	public int getRequests()
	{
		return requests;
	}
}
