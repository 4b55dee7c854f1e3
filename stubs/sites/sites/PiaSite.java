// Stand-in for www.piac.com.pk, served by StubServer.
package sites;

import java.util.Map;

public class PiaSite implements StubServer.Site {

    @Override
    public String page(String method, String path, Map<String, String> params) {
        return null;
    }
}
