/*
 * Holds the ordered load steps, one RequestResult per source, and a cursor that next advances and
 * reset rewinds. RequestBuilder walks it once per start.
 */
package app.core.builder;

import java.util.ArrayList;
import java.util.List;

/**
 *  类说明：请求序列
 *
 */
public class RequestOrder<S> {
    /**
     * 当前步骤
     */
    public int index=0;

    /**
     * 请求步骤集合
     */
    public List<RequestResult<S>> steps;

    /**
     * 请求
     */
    public RequestOrder() {
        steps=new ArrayList<>();
    }

    /**
     * 创建请求序列
     * @param order 请求方式：0 网络 1 数据库 2 缓存
     */
    public RequestOrder(int... order) {
        // A null array or any code outside 0 to 2 discards the whole list and falls back to
        // network then database. For example, (2, 7) yields steps 0 and 1, not 2. An empty array
        // yields no steps, so hasNext is false at once.
        this();
        boolean isDef = false;
        if (order != null) {
            for (int i = 0; i < order.length; i++) {
                // 只允许 0,1,2
                if (order[i] < 0 || order[i] > 2) {
                    isDef = true;
                    break;
                }
                steps.add(new RequestResult<S>(order[i]));
            }
        } else {
            isDef = true;
        }
        // 默认使用 网络请求 -> 数据库
        if (isDef) {
            steps.clear();
            steps.add(new RequestResult<S>(0));
            steps.add(new RequestResult<S>(1));
        }
    }

    public RequestResult<S> next() {
        if (steps != null && steps.size() > 0 && index < steps.size()) {
            // The post-increment returns the current step and moves the cursor. Past the end, a
            // new network step is returned instead of null.
            return steps.get(index++);
        }
        return new RequestResult<S>(0);
    }

    public boolean hasNext() {
        return steps != null && steps.size() > 0 && index < steps.size();
    }

    /**
     * 重置序列
     */
    public void reset() {
        index = 0;
    }
}
