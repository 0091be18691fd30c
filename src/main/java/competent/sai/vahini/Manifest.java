/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package competent.sai.vahini;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="competent.sai.vahini.permission.C2D_MESSAGE";
    }
}
