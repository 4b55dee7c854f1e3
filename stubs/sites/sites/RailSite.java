// Stand-in for www.pakrail.com, served by StubServer.
package sites;

import java.util.Map;

public class RailSite implements StubServer.Site {

    @Override
    public String page(String method, String path, Map<String, String> params) {
        return null;
    }
}
