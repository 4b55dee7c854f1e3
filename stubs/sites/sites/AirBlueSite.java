// Stand-in for www.airblue.com, served by StubServer.
package sites;

import java.util.Map;

public class AirBlueSite implements StubServer.Site {

    @Override
    public String page(String method, String path, Map<String, String> params) {
        return null;
    }
}
