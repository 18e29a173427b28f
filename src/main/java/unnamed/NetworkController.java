package unnamed;

import java.util.HashMap;

/** The tracking networks of the SDK, by name. */
public class NetworkController {

    private final HashMap<String, Object> networks = new HashMap<>();

    public void addNetwork(String name, Object network) {
        networks.put(name, network);
    }

    public Object getNetwork(String name) {
        return networks.get(name);
    }
}
