package co.rensavio.pakistantravelmate;

/**
 * A spinner item: the shown text and the value the site expects for it.
 */
public class KeyValuePair {

    private String key;
    private String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * This is the value sent to the site. The shown text is reachable only through toString.
     */
    public String getValue() {
        return value;
    }

    // ArrayAdapter shows an item by its toString.
    @Override
    public String toString() {
        return key;
    }
}
