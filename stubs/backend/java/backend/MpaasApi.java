// Stand-in backend for the apps: the shell app's mini-program list (MMS applet/listApplet) from the seed's "applets".
package backend;

import static backend.Backend.USER;

final class MpaasApi {
    private MpaasApi() {}

    static void register(Backend b) {
        b.on("applet/listApplet", USER, c -> c.store.list("applets"));
    }
}
