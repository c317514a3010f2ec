package com.dravalor.evelknievelfree;

public final class Manifest {
    public static final class permission {
        /**
         * The same permission string appears in all three Manifest classes.
         */
        public static final String C2D_MESSAGE="com.dravalor.evelknievelfree.permission.C2D_MESSAGE";
    }
}
