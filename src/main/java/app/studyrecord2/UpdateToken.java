package app.studyrecord2;

/**
 * The key of one stored study record: its guid (token) and the time stamp it was stored with.
 * RecordDBManager.updateStudyRecord returns it, and RecordSession hands both back on the next
 * refresh, so the same row is updated instead of a new one being inserted.
 */
public class UpdateToken {

    private final String token;
    private final String time;

    public UpdateToken(String token, String time) {
        this.token = token;
        this.time = time;
    }

    public String getToken() {
        return token;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "UpdateToken{token='" + token + "', time='" + time + "'}";
    }
}
