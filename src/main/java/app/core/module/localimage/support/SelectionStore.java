package app.core.module.localimage.support;

import java.util.ArrayList;

/**
 * The paths picked on a picker screen, in the order they were picked; a path is held once.
 */
public class SelectionStore {

    private final ArrayList<String> paths = new ArrayList<>();

    public boolean add(String path) {
        if (path == null || paths.contains(path)) {
            return false;
        }
        return paths.add(path);
    }

    public boolean remove(String path) {
        return paths.remove(path);
    }

    public boolean contains(String path) {
        return paths.contains(path);
    }

    public int size() {
        return paths.size();
    }

    public ArrayList<String> getAll() {
        return new ArrayList<>(paths);
    }

    public void clear() {
        paths.clear();
    }
}
