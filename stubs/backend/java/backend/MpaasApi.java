// Stand-in backend for the apps: the shell app's mini-program list (MMS applet/listApplet) from the seed's "applets", and the same applets as the mPaaS host's release platform (mpaas/release) that MPNebula's stand-in asks.
package backend;

import static backend.Backend.OPEN;
import static backend.Backend.USER;

final class MpaasApi {
    private MpaasApi() {}

    static void register(Backend b) {
        b.on("applet/listApplet", USER, c -> c.store.list("applets"));
        b.on("mpaas/release", OPEN, c -> c.store.list("applets"));
    }
}
