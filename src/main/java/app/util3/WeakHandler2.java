/*
 * Routes messages from an Android Handler to a Handler.Callback reached through a WeakReference
 * held in the static CallbackHandler, which has no implicit reference to an enclosing object. The
 * wrapper keeps its own strong reference to the callback, so messages are delivered while the
 * wrapper is reachable and dropped silently once the callback has been collected. Node2 and
 * CleanupTask form a lock-guarded doubly linked list of tasks, in which running a cleanup first
 * unlinks its node and then runs the task. The wrapper owns a head node with a null task and
 * shares its lock with it.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Message Handler class that avoids leaks by using a non-leaking {@link Handler.Callback}.
 */
public class WeakHandler2 {


    public final CallbackHandler handler;
    /**
     * This strong reference keeps the callback reachable; without it the weak reference inside
     * handler could clear and messages would be discarded.
     */
    public final Handler.Callback callback;

    public WeakHandler2(
            final Looper looper,
            Handler.Callback callback) {
        this.callback = callback;
        this.handler = new CallbackHandler(looper, new WeakReference<>(callback));
    }


    /**
     * 获取新的{@link Message}对象
     */
    public final Message obtainMessage() {
        return handler.obtainMessage();
    }

    /**
     * 发送消息
     *
     * @param msg 消息对象
     */
    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    /**
     * 消息处理类
     */
    public static class CallbackHandler extends Handler {

        public final WeakReference<Callback> callbackRef;

        public CallbackHandler(
                Looper looper,
                WeakReference<Callback> callbackRef) {
            super(looper);
            this.callbackRef = callbackRef;
        }

        /**
         * get() returns null once the callback has been collected, and the message is then dropped
         * without any signal.
         */
        @Override
        public void handleMessage(Message msg) {

            if (callbackRef == null) {
                return;
            }

            final Callback callback = callbackRef.get();

            if (callback == null) {
                return;
            }

            callback.handleMessage(msg);
        }
    }

    /**
     * 任务节点
     */
    public static class Node2 {
        public Lock lock;

        /**
         * The node holds its task strongly, while its CleanupTask holds both the task and the node
         * only weakly, so the cleanup alone keeps neither alive.
         */
        public Node2(Lock lock, Runnable task) {
            this.task = task;
            this.lock = lock;
            this.cleanup = new CleanupTask(new WeakReference<>(task),
                    new WeakReference<>(this));
        }

        // neighbouring nodes in the linked list
        public Node2 prev;
        public Node2 next;
        // the task to run
        public final Runnable task;
        // reference to the runnable
        public final CleanupTask cleanup;

        /**
         * Under the shared lock this joins the neighbours to each other and clears the node's own
         * links, so a second call leaves the list untouched. The cleanup is returned for the
         * caller to run or post.
         */
        public CleanupTask unlink() {
            lock.lock();
            try {
                if (prev != null) {
                    prev.next = next;
                }
                if (next != null) {
                    next.prev = prev;
                }
                prev = null;
                next = null;
            } finally {
                lock.unlock();
            }

            return cleanup;
        }
    }

    /**
     * 任务清理
     */
    public static class CleanupTask implements Runnable {
        public final WeakReference<Runnable> taskRef;
        public final WeakReference<Node2> nodeRef;

        public CleanupTask(WeakReference<Runnable> taskWeakReference,
                    WeakReference<Node2> nodeWeakReference) {
            this.taskRef = taskWeakReference;
            this.nodeRef = nodeWeakReference;
        }

        @Override
        public void run() {
            // Either reference may already be cleared; the node is unlinked before the task runs.
            final Runnable task = taskRef.get();
            final Node2 node = nodeRef.get();

            if (node != null) {
                node.unlink();
            }

            if (task != null) {
                task.run();
            }
        }
    }
    /**
     * Declared before node so the lock is non-null when the head node is built; nodes given the
     * same lock unlink one at a time.
     */
    public Lock lock = new ReentrantLock();
    public final Node2 node = new Node2(lock, null);
}
