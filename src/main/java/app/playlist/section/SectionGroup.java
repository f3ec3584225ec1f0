/*
 * One section: a title plus its items, rendered as one row by SectionListAdapter.
 */
package app.playlist.section;

import java.util.List;

public interface SectionGroup<S extends SectionItem> {


    String getFirstTitle();

    List<S> getItemList();
}
