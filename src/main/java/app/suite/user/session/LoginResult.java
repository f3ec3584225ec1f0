package app.suite.user.session;

/**
 * The login kept for the account: user id, account name, password and session id (sid).
 * Saved after the server confirms the session, loaded again to refresh the sid or log in automatically.
 */
public class LoginResult {

    private String userId;
    private String username;
    private String password;
    private String sid;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
