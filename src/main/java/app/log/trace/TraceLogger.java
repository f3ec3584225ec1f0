/*
 * Builds capture records one thread at a time and keeps the finished ones in a shared list, newest
 * first. A thread calls begin to open an entry, fills it through the chained setters, then calls
 * commit to move it into the list and notify the listener. Open entries live in a map keyed by
 * Thread, so concurrent threads never write to one another's entry. Setters and commit do nothing
 * on a thread with no open entry, for example when the capture switch was off at begin.
 */
package app.log.trace;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.tools.capture.model.CaptureEntry;
import app.core.tools.capture.util.CaptureSwitchStore;

public class TraceLogger {
    public String className = TraceLogger.class.getSimpleName();

    public List<CaptureEntry> entries;
    /**
     * An entry stays here until its thread commits, until clear, or until a begin on the same
     * thread runs while capture is off.
     */
    public Map<Thread, CaptureEntry> threadEntries;
    public String filterTag;

    public LogListener listener;

    public static TraceLogger getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The entry is removed from the map first, so a second commit without a new begin does
     * nothing.
     */
    public void commit() {
        if (threadEntries == null || entries == null)
            return;
        CaptureEntry entry = threadEntries.remove(Thread.currentThread());
        if (entry == null)
            return;
        // Inserting at index 0 keeps the list newest first; the listener runs on the committing
        // thread.
        entries.add(0, entry);
        if (listener != null)
            listener.onEntryAdded(entry);
        // 最多保留200条，超出的最旧一条被移除
        if (entries.size() > 200)
            entries.remove(200);
        return;
    }

    /**
     * Also drops entries other threads have open, so their later setters and commit do nothing.
     */
    public void clear() {
        if (threadEntries == null || entries == null)
            return;
        entries.clear();
        threadEntries.clear();
    }

    public TraceLogger begin() {
        if (threadEntries == null)
            return this;
        // With capture off, any open entry is discarded, so a commit after this begin adds
        // nothing.
        if (!CaptureSwitchStore.isEnabled()) {
            threadEntries.remove(Thread.currentThread());
            return this;
        }

        CaptureEntry entry = new CaptureEntry();
        // A second begin before commit replaces the earlier open entry, which is then lost.
        threadEntries.put(Thread.currentThread(), entry);
        return this;
    }

    /**
     * The JVM creates INSTANCE on the first getInstance call, when the holder class is
     * initialised, and that happens only once.
     */
    public static class SingletonHolder {
        public static final TraceLogger INSTANCE = new TraceLogger();
    }

    public TraceLogger() {
        initCollections();
    }

    /**
     * Calling this again replaces both collections, discarding every stored and open entry.
     */
    public final void initCollections() {
        entries = Collections.synchronizedList(new ArrayList<CaptureEntry>());
        threadEntries = new ConcurrentHashMap<Thread, CaptureEntry>();
    }

    public TraceLogger setTag(String tag) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setTag(tag);
        return this;
    }

    public TraceLogger setMessage(String message) {
        if (threadEntries == null)
            return this;

        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setMessage(message);
        return this;
    }

    public TraceLogger setMethod(String method) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setMethod(method);
        return this;
    }

    public TraceLogger setRequestMethod(String requestMethod) {
        CaptureEntry entry = threadEntries == null ? null : threadEntries.get(Thread.currentThread());
        if (entry != null)
            entry.setRequestMethod(requestMethod);
        return this;
    }

    public TraceLogger setLocation(String location) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setLocation(location);
        return this;
    }

    public TraceLogger setDetail(String detail) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setDetail(detail);
        return this;
    }

    public TraceLogger setLevel(String level) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setLevel(level);
        return this;
    }

    public TraceLogger setCategory(String category) {
        if (threadEntries == null)
            return this;
        CaptureEntry entry = threadEntries.get(Thread.currentThread());
        if (entry == null)
            return this;
        entry.setCategory(category);
        // Once a category contains the filter tag, the tag is cleared; for example, filter "net"
        // with category "network" sets filterTag to null.
        if (!TextUtils.isEmpty(filterTag) && !TextUtils.isEmpty(category) && category.contains(filterTag))
            filterTag = null;
        return this;
    }


    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    public interface LogListener {
        public void onEntryAdded(CaptureEntry entry);
    }


}
