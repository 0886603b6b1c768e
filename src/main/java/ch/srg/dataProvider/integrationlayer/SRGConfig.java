/*
 * Immutable pair of an integration layer host and a business unit name, both fixed at
 * construction.
 */
package ch.srg.dataProvider.integrationlayer;

/**
 * Which integration layer to use and for which business unit.
 */
public class SRGConfig {
    private final IlHost ilHost;
    private final String buName;

    public SRGConfig(IlHost ilHost, String buName) {
        this.ilHost = ilHost;
        this.buName = buName;
    }

    public IlHost getIlHost() {
        return ilHost;
    }

    /**
     * Used verbatim as a path segment of the business unit base URL.
     */
    public String getBuName() {
        return buName;
    }

    /**
     * The integration layer hosts. Each host name (with an optional :port) is a setting: the
     * system property named by the constant, "localhost" (this machine) when it is not set.
     */
    public enum IlHost {
        PROD("il.host");

        /**
         * The name of the system property that holds this host.
         */
        private final String property;

        IlHost(String property) {
            this.property = property;
        }

        public String getValue() {
            // The property is read on every call and not cached, so a value set later is seen by
            // the next call.
            return System.getProperty(property, "localhost");
        }
    }
}
