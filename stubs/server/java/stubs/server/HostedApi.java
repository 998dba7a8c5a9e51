// Stand-in for the hospital backend (not reachable here): HostedApi.
package stubs.server;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Endpoints of the hosted screens' jobs: the app's version file (data/app_versions.json), the
 * newest release first, as AppUpdateUtil reads the first entry.
 */
class HostedApi {

    private final Store store;

    HostedApi(StandInServer server) {
        store = server.getStore();

        server.route("/app-version/versiond.txt", request -> {
            List<JsonObject> versions = store.list("app_versions", null);
            versions.sort((a, b) -> b.get("version").getAsInt() - a.get("version").getAsInt());
            return versions;
        });
    }
}
