/*
 * Runs a sequence of load steps (network, database or cache) for one request type on a background
 * thread. Each step goes to a provider, and every result goes to a callback. Subclasses supply the
 * sequence and the provider through createOrder and createProvider. start rewinds the sequence and
 * launches run on an executor or a new thread, chosen by mode. run and onResult coordinate through
 * the volatile pending flag: run clears it when it dispatches a step and polls every 300 ms until
 * onResult sets it again.
 */
package app.core.builder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obdera.framework.BaseVolleyApplication;
import com.obdera.framework.utils.MyToast;

import app.core.provider.BaseProvider;
import app.core.provider.ResultListener;
import app.core.type.RequestType;
import app.util2.Logger;
import app.core3.task.TaskExecutor;

public abstract class RequestBuilder<S> implements ResultListener<S>,Runnable{

    /**
     * 成功获取到数据后，结果的回调
     */
    public ResultCallback<S> callback;
    /**
     * 请求结果
     */
    public RequestResult<S> result;
    /**
     * 构建请求序列 指示从数据库,从网络等
     */
    public RequestOrder<S> order;
    /**
     * 请求服务提供者
     */
    public BaseProvider<S> provider;
    /**
     * 请求类型
     */
    public RequestType requestType;

    /**
     * 日志标签
     */
    public String logTag = "BaseBuilder";
    /**
     * 上下文
     */
    public Context context;
    /**
     * 是否可以执行请求序列的下一步
     */
    public volatile boolean pending = true;
    /**
     * 优先级
     */
    public int priority;
    /**
     * 任务执行模式：1 单例线程池 2 缓存线程池 3 独立线程
     */
    public int mode = 2;
    /**
     * 任务执行器
     */
    public TaskExecutor.Executor executor;
    /**
     * 任务线程
     */
    public Thread worker;
    /**
     * 是否在主线程中回调结果
     */
    public boolean postToMain=true;

    /**
     * 主线程队列对象
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The abstract factories are called from here, so a subclass's createOrder and createProvider
     * run before that subclass's own field initializers and must not depend on them.
     */
    public RequestBuilder(RequestType requestType, ResultCallback<S> callback) {
        this.requestType=requestType;
        this.callback=callback;
        context=BaseVolleyApplication.mContext;
        this.order=createOrder();
        provider=createProvider();
    }

    public RequestBuilder(RequestType requestType, ResultCallback<S> callback, int priority) {
        this.requestType=requestType;
        this.priority=priority;
        this.callback=callback;
        context=BaseVolleyApplication.mContext;
        this.order=createOrder();
        provider=createProvider();
    }

    public RequestType getRequestType() {
        return requestType;
    }

    /**
     *  请求开始入口
     */
    public void start(){
        if (provider==null){
            MyToast.showDebugHint(context,"未设置mProvider");
            return;
        }
        // A new request is taken from the provider on every start, before the order check, so each
        // run works with a freshly created request object.
        provider.request=this.provider.createRequest();
        if (order==null){
            MyToast.showDebugHint(context,"未设置mBuilderOrder");
            return;
        }
        // Rewinding the cursor lets the same builder be started again after an earlier run used up
        // the sequence.
        order.reset();
        //允许执行请求序列
        pending=true;
        // Mode 3 clears the executor so the branch below starts a dedicated thread. Any value
        // outside 1 to 3 keeps whatever executor an earlier start left, which is null on the first
        // start.
        switch(mode){
            case 1:// 单例线程池
                this.executor=TaskExecutor.getSingle();
                this.worker=null;
                break;
            case 2:// 缓存线程池
                this.worker=null;
                this.executor=TaskExecutor.getCached();
                break;
            case 3:// 独立线程
                this.executor=null;
                break;
            default:break;
        }


        if (executor!=null){
            executor.execute(this);
        }else{
            worker=new Thread(this);
            worker.start();
        }
    }


    /**
     * 取消任务
     */
    public void cancel(){
        // Clearing pending first stops run from dispatching another step even when the task is
        // already running and cannot be removed from the executor.
        pending = false;
        if (executor!=null){
            if (executor.contains(this)){
                pending = false;
                executor.cancel(this);
            }
        }else if(worker!=null){
            // The interrupt makes Thread.sleep in run() throw. That exception is logged and ends
            // the loop.
            worker.interrupt();
        }
    }

    @Override
    public void run() {
        Logger.debug(logTag,"baseBuilder is start");
        //从请求序列中依次请求
        while(order.hasNext()){
            try {
                if (pending){
                    RequestResult<S> current=order.next();
                    if (current!=null){
                        //中断请求序列
                        pending=false;
                        if (current.getResultType()==0){
                            provider.loadFromNet();
                        }else if (current.getResultType()==1){
                            provider.loadFromDatabase(current);
                        }else{
                            provider.loadFromCache();
                        }
                    }else{//请求序列已经启动完毕，重置请求序列
                        order.reset();
                        cancel();
                    }
                }
                //让出线程
                Thread.sleep(300);
            }  catch (InterruptedException e) {
                // An interrupt from cancel is logged and ends the loop.
                Logger.error(logTag,e.toString());
                break;
            }  catch (Exception e) {
                // Exceptions from the provider are logged, and the loop continues with the next step.
                Logger.error(logTag,e.toString());
                // Setting pending again after a failure keeps the loop from waiting for a result
                // that the failed step will not deliver.
                pending=true;
            }
        }
    }

    /**
     * 创建请求序列
     */
    public abstract RequestOrder<S> createOrder();

    /**
     * 创建请求服务提供者
     */
    public abstract BaseProvider<S> createProvider();

    /**
     * Setting pending here is what lets run dispatch the next step, so each result both reaches
     * the callback and advances the sequence.
     */
    @Override
    public void onResult(RequestResult<S> requestResult) {
        //解除挂起，线程继续运行
        pending=true;
        // The result is stored in the field; the posted task carries its own reference to it.
        result = requestResult;
        if (postToMain){
            // The posted task keeps its own final reference, because a later result overwrites the
            // field before the main thread may run it.
            final RequestResult<S> delivered = requestResult;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback!=null){
                        try{
                            callback.onResult(delivered);
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            });
        }else{
            // Without postToMain the callback runs on the thread that delivered the result, and
            // its exceptions are printed rather than passed back to the provider.
            if (callback != null) try {
                callback.onResult(requestResult);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
