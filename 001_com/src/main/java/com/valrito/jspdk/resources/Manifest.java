package com.valrito.jspdk.resources;

public final class Manifest {

    /**
     * Permissions that go in AndroidManifest.xml.
     */
    public static final class permission {
        /**
         * This is the same string as in com.valrito.jspdk.Manifest, so edit both together.
         */
        public static final String JPUSH_MESSAGE = "com.valrito.jspdk.permission.JPUSH_MESSAGE";
    }
}
