/*
 * Sends a task-level request as soon as it is constructed, and reports the outcome to a
 * ResultCallback as a RequestResult. The constructor adds the account id and the caller's tag to
 * the shared request type, builds the URL and starts a TaskRequest. That inner request fills the
 * outer model field and calls the callback once, on either success or failure. When sync is
 * disabled, nothing is sent, the callback is never invoked and model stays null.
 */
package app.task.provider;

import app.api.params.ParamBuilder;
import app.api.params.ApiRequestType;
import app.config.AppConfig;
import app.core.builder.RequestResult;
import app.core.builder.ResultCallback;
import app.core.provider.NormalProvider;
import app.core.type.RequestType;
import app.util2.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description :任务提供者
 */
public class TaskProvider<S> {

    public ResultCallback<S> callback;
    public RequestResult<S> model;

    /**
     * The tag is sent as the useID parameter.
     */
    public TaskProvider(String tag, ResultCallback<S> callback) {
        this.callback = callback;
        RequestType taskHint = ApiRequestType.TASK_LEVEL;
        if (AppConfig.isSyncEnabled()) {
            taskHint.putParam("uid", AppConfig.getAccountId());
            taskHint.putParam("useID", tag);
            String url = new ParamBuilder().buildUrl(taskHint);
            Logger.log("accmobile_log", "TaskProviderTaskProvider: ");
            // Constructing the object is the only thing that triggers a request; there is no
            // method to resend it.
            new TaskRequest<S>(url).sendRequest();
        }
    }

    public class TaskRequest<S> extends NormalProvider {

        public TaskRequest(String url) {
            super(0, url, null);
            // The result object is created here, when the request is built, so it exists before
            // any response arrives.
            model = new RequestResult<>(0);
        }

        @Override
        public void onRequestSuccess(String result) {
            try {
                Logger.log("TaskProvider", result);
                JSONObject json = new JSONObject(result);
                String code = json.optString("code");
                // Only the response codes "1" and "2" count as success; any other code, including
                // a missing one, fails and carries the server's msg.
                if ("1".equals(code) || "2".equals(code)) {
                    model.setSuccess(true);
                } else {
                    model.setSuccess(false);
                    String msg = json.optString("msg");
                    model.setMessage(msg);
                }
            } catch (JSONException e) {
                // A body that is not valid JSON is reported as a failure with a parse-error
                // message rather than thrown.
                e.printStackTrace();
                model.setSuccess(false);
                model.setMessage("解析错误");
            }
            // A null callback is allowed; the result is then just stored in model.
            if (callback != null) {
                callback.onResult(model);
            }
        }

        @Override
        public void onFail(String error) {
            // Transport failures always get the fixed network-error message; the error text is not
            // passed on.
            model.setSuccess(false);
            model.setMessage("网络错误");
            if (callback != null) {
                callback.onResult(model);
            }
        }
    }

}
