/*
 * Keeps the custom permission names as string constants in one nested class, so code refers to
 * each by field instead of repeating its literal.
 */
package app.config2;

public final class ManifestPermissions {
    public static final class PermissionNames {
        public static final String MIPUSH_RECEIVE_PERMISSION = "com.example.sampleapp.permission.MIPUSH_RECEIVE";
        public static final String MESSAGE_PERMISSION = "com.example.sampleapp.push.permission.MESSAGE";
        public static final String C2D_MESSAGE_PERMISSION = "com.example.sampleapp.permission.C2D_MESSAGE";
    }
}
