// Stand-in for the hospital backend (not reachable here): DoctorApi.
package stubs.server;

/**
 * Endpoints of the screens' jobs (filled in as their tests come).
 */
class DoctorApi {

    private final Store store;

    DoctorApi(StandInServer server) {
        store = server.getStore();
    }
}
