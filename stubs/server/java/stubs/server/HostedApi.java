// Stand-in for the hospital backend (not reachable here): HostedApi.
package stubs.server;

/**
 * Endpoints of the screens' jobs (filled in as their tests come).
 */
class HostedApi {

    private final Store store;

    HostedApi(StandInServer server) {
        store = server.getStore();
    }
}
