/*
 * Wraps an action with an optional condition. run calls the action only when the action is
 * non-null and the condition is either absent or returns true.
 */
package app.ui.common;

/**
 * 判断是否执行的行为，默认都为执行
 */
public class ConditionalAction<T> {
    public Supplier<Boolean> condition;
    public Action action;

    public ConditionalAction(Action action) {
        this.action = action;
    }

    public final boolean checkCondition() {
        return condition == null || condition.call();
    }

    public void run(){
        if (action != null && checkCondition()){
            action.call();
        }
    }
}
