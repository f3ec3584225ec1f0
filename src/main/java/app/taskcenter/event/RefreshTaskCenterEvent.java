package app.taskcenter.event;

/**
 * Posted when the task centre tab is tapped again; TaskCenterFragment reloads its page when needRefresh() is true.
 */
public class RefreshTaskCenterEvent {

    private final boolean refresh;

    public RefreshTaskCenterEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean needRefresh() {
        return refresh;
    }
}
