/*
 * Single-method callback notified with a new integer index.
 */
package app.courseware.paper.listener;

public interface IndexListener {
    void onIndexChanged(int index);

}
