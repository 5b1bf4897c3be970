// Small replacement for PermissionsDispatcher: a pending permission request the user may go on with or cancel.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
