// An example of the agent library as a caller uses it: it loads the agent properties from the
// path it is given, prints the routes to the realm's servers that the properties file lists,
// and the slots that a TimedTokenCipher generates for a user id and pin (its next two
// arguments, "user" and "1234" where none are given).
import com.rsa.authagent.authapi.ciphers.KeySlot;
import com.rsa.authagent.authapi.ciphers.TimedTokenCipher;
import com.rsa.authagent.authapi.config.AgentProperties;
import com.rsa.authagent.authapi.datarepository.DataRequest;
import com.rsa.authagent.authapi.logger.AgentLogger;
import com.rsa.authagent.authapi.realmstat.RealmStatLoader;
import com.rsa.authagent.authapi.realmstat.Route;
import com.rsa.authagent.authapi.realmstat.RouteQuery;

import java.util.HexFormat;

public class AgentExample {

    /**
     * args[0] must be the path of the agent properties file. A run with no arguments ends in an
     * ArrayIndexOutOfBoundsException.
     */
    public static void main(String[] args) throws Exception {
        AgentProperties properties = new AgentProperties(args[0]);
        AgentLogger.loadAgentProperties(properties);

        RealmStatLoader loader = new RealmStatLoader(new DataRequest(properties));
        // No existing routes are passed, so every route comes from the realm record. Entries that
        // name no port get the loader's port.
        for (Route route : loader.buildRoutes(new RouteQuery(new Route[0], loader.getPort()))) {
            System.out.println("route " + route.getAddress().getHostAddress() + ":" + route.getPort()
                    + " priority " + route.getPriority() + " aliases " + route.getAliases());
        }

        String uid = args.length > 1 ? args[1] : "user";
        String pin = args.length > 2 ? args[2] : "1234";
        // The slots also depend on the current time, so two runs can print different slots.
        KeySlot[] slots = new TimedTokenCipher().generate(uid, pin, loader.getAddress(), System.currentTimeMillis());
        for (KeySlot slot : slots) {
            System.out.println("slot " + HexFormat.of().formatHex(slot.getValue()));
        }
    }
}
