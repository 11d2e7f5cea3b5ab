// Stand-in for the outside HTTP client (network.NetworkClient) that util.ClientHttpStack sends
// through; not available here. Plain java.net, so the JVM's http(s).proxyHost settings apply.
package network;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkClient {

    public HttpURLConnection open(String url) throws IOException {
        return (HttpURLConnection) new URL(url).openConnection();
    }
}
