/*
 * Contract for toggling expansion, setting selection mode, reporting title changes and allowing or
 * refusing selection per position.
 */
package app.playlist;

public interface PlaylistActionHandler {

    boolean toggleExpanded(boolean isExpanded) ;

    void setSelectionMode(boolean selectionModeEnabled);

    void onTitleChanged(String title);
    boolean canSelectPosition(int position);

}
