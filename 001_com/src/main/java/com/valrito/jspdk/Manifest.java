package com.valrito.jspdk;

public final class Manifest {

    /** Permissions that go in AndroidManifest.xml. */
    public static final class permission {
        /**
         * This must match the permission name declared in AndroidManifest.xml exactly.
         */
        public static final String JPUSH_MESSAGE="com.valrito.jspdk.permission.JPUSH_MESSAGE";
    }
}
