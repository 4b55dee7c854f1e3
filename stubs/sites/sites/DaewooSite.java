// Stand-in for www.daewoo.com.pk and ptms.daewooexpress.com, served by StubServer.
package sites;

import java.util.Map;

public class DaewooSite implements StubServer.Site {

    @Override
    public String page(String method, String path, Map<String, String> params) {
        return null;
    }
}
