/*
 * Holds one shared client that posts a user's real name and ID card number as a signed form and
 * reports the mapped response to the caller's observer on the main thread. The instance lives in a
 * nested holder class, so it is created when that class is first initialised, at the first get
 * call.
 */
package app.order.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.api.model.BaseModelClient;
import app.network.ApiClient;
import app.network.BaseResponseMapper;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.WeakHashMap;

public class PersonalClient extends BaseModelClient {
    private PersonalClient() {
    }

    public static PersonalClient getInstance() {
        return PersonalClient.SingletonHolder.get();
    }

    public static class SingletonHolder {
        public final static PersonalClient instance = new PersonalClient();

        public static PersonalClient get() {
            return instance;
        }
    }
    public void toIdentity(String fUserId, String realName, String cardId,
                Observer<BaseResponseBean> observer) {
        Logger.logErrorWithTag("Personal", "PersonalClient toIdentity userId = " + fUserId);
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", fUserId);
        params.put("name", realName);
        params.put("idcard", cardId);
        params.put("t", Signer.refreshTimestamp());
        // The signature input is the card number and user id, not the name. t was refreshed on the
        // line above, before sign runs.
        params.put("p", Signer.sign( cardId, fUserId));
        okhttp3.FormBody body = ApiClient.getInstance().buildFormBody(params);
        ApiClient.getInstance().getService().insertLearn(body).map(new BaseResponseMapper())
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
