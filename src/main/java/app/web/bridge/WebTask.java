/*
 * Abstract unit of work whose body each subclass supplies in run.
 */
package app.web.bridge;

public abstract class WebTask {
    public abstract void run();
}
