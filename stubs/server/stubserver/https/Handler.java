// Stand-in: routes the app's https:// addresses to the stand-in web service (WebService) over
// plain http. Active when the JVM runs with -Djava.protocol.handler.pkgs=stubserver; the http
// request then goes through the http.proxyHost/http.proxyPort that WebService.start sets.
package stubserver.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler extends URLStreamHandler {
	@Override
	protected URLConnection openConnection(URL u) throws IOException {
		// Opens plain http, where the JDK https handler would use TLS.
		return new URL("http", u.getHost(), u.getPort(), u.getFile()).openConnection();
	}
}
