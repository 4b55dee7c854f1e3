// Stand-in for the rail, airline and bus websites that the screens read: one small proxy-style
// server on this machine. The JVM reaches it through the http(s).proxyHost/proxyPort settings;
// it answers plain http requests (absolute URI) and https through CONNECT, and hands each request
// to the stand-in site registered for its host. Setting the system property stub.failing to a
// host name makes that site answer 500.
package sites;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class StubServer {

    /** A stand-in site: the page for a request, or null for 404. */
    public interface Site {
        String page(String method, String path, Map<String, String> params);
    }

    private static final Map<String, Site> SITES = new HashMap<>();
    private static ServerSocket server;
    private static SSLContext tls;

    static {
        SITES.put("www.pakrail.com", new RailSite());
        SITES.put("www.piac.com.pk", new PiaSite());
        SITES.put("www.airblue.com", new AirBlueSite());
        SITES.put("www.shaheenair.com", new ShaheenSite());
        DaewooSite daewoo = new DaewooSite();
        SITES.put("www.daewoo.com.pk", daewoo);
        SITES.put("ptms.daewooexpress.com", daewoo);
    }

    /** Starts the server once, on the port the proxy settings name. */
    public static synchronized void start() throws Exception {
        if (server != null)
            return;
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = new ServerSocket(Integer.parseInt(System.getProperty("http.proxyPort")));
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                } catch (IOException e) {
                    return;
                }
            }
        }, "stub-sites");
        accept.setDaemon(true);
        accept.start();
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String[] request = readLine(in).split(" ");
            Map<String, String> headers = headers(in);
            if (request[0].equals("CONNECT")) {
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                String host = request[1].split(":")[0];
                // Unlike a real proxy, which relays a CONNECT tunnel to the named host, this one
                // ends the tunnel itself. It takes the TLS handshake as the server, using the key
                // pair loaded from the trust store file, and reads the request inside.
                SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                secure.setUseClientMode(false);
                in = secure.getInputStream();
                request = readLine(in).split(" ");
                headers = headers(in);
                headers.put("host", host);
                answer(secure.getOutputStream(), request, headers, in);
                secure.close();
            } else {
                answer(s.getOutputStream(), request, headers, in);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void answer(OutputStream out, String[] request, Map<String, String> headers, InputStream in) throws IOException {
        String length = headers.get("content-length");
        // Only a body given by Content-Length is read. A chunked request body, which an HTTP/1.1
        // server must accept, is read here as empty, so its form fields never reach the site.
        byte[] body = in.readNBytes(length == null ? 0 : Integer.parseInt(length));
        URI uri = URI.create(request[1]);
        String host = uri.getHost() != null ? uri.getHost() : headers.get("host").split(":")[0];
        Map<String, String> params = new HashMap<>();
        parse(uri.getRawQuery(), params);
        parse(new String(body, StandardCharsets.UTF_8), params);
        Site site = SITES.get(host);
        String page = site == null ? null : site.page(request[0], uri.getPath(), params);
        String status = "200 OK";
        if (host.equals(System.getProperty("stub.failing"))) {
            status = "500 Internal Server Error";
            page = "Server error";
        } else if (page == null) {
            status = "404 Not Found";
            page = "Not found";
        }
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 " + status + "\r\nContent-Type: text/html; charset=UTF-8\r\nContent-Length: "
                + bytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(bytes);
        out.flush();
    }

    private static void parse(String form, Map<String, String> params) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Reads header lines up to the blank line, names in lower case. */
    private static Map<String, String> headers(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0)
                headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
            if (c != '\r')
                line.write(c);
        return line.toString(StandardCharsets.ISO_8859_1);
    }
}
