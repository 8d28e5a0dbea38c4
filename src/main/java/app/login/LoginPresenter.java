/*
 * Login actions: sign in to a given server and project, or restore a saved session.
 */
package app.login;

@SuppressWarnings("unused")
public interface LoginPresenter {

    void login(String serverUrl, String projectId);

    void restoreSession();


}
