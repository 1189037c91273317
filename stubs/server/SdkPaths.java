/* Part of the backend stand-in (see BackendServer): the loan-market SDK's paths. */
package server;

final class SdkPaths {
    private SdkPaths() {
    }

    static void register(final BackendServer s) {
    }
}
