// Stand-in for www.shaheenair.com, served by StubServer.
package sites;

import java.util.Map;

public class ShaheenSite implements StubServer.Site {

    @Override
    public String page(String method, String path, Map<String, String> params) {
        return null;
    }
}
