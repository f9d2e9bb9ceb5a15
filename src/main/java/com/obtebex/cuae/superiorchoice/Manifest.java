package com.obtebex.cuae.superiorchoice;

public final class Manifest {
    /**
     * Permission names use the com.obtebex.cuae prefix, not this application id.
     */
    public final static class permission {
        public final static java.lang.String C2D_MESSAGE="com.obtebex.cuae.permission.C2D_MESSAGE";
        public static final java.lang.String MAPS_RECEIVE="com.obtebex.cuae.permission.MAPS_RECEIVE";
    }
}
