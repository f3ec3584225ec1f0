/*
 * Builds signed request URLs for order, payment and course-selection actions. `buildUrl` maps each
 * `OrderAction` to an endpoint path key in the shared `Properties` config, and for most actions
 * prefixes the "courseapi" host. It then hands the URL and the map from `buildParams` to
 * `StringUtil.getRequestUrl`. `buildParams` collects account, version, timestamp and secret values
 * once per call. Per action, it copies caller-supplied values from the action's params and
 * computes a "pkey" MD5 over an action-specific concatenation. The static `config` is filled only
 * by `getInstance`, so that call must happen before `buildUrl` is used.
 */
package app.personal.order;

import com.obdera.baseui.activity.BaseApplication;
import com.obdera.framework.utils.BaseConfig;
import com.obdera.framework.utils.DateUtil;
import com.obdera.framework.utils.PhoneUtil;
import com.obdera.framework.utils.StringUtil;

import app.config.AccountManager;
import app.config.AppConfig;
import app.core.type.ConfigHolder;
import app.core.type.RequestType;
import app.util2.Logger;
import app.crypto.Md5Util;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

/**
 * Singleton-style factory; `instance` and `config` are static, so every caller shares one
 * configuration snapshot.
 */
public class ShopUrlFactory extends ConfigHolder {
    /**
     * Set by the constructor as well as by `getInstance`, so each direct `new ShopUrlFactory()`
     * replaces the shared instance.
     */
    public static ShopUrlFactory instance;
    /**
     * Endpoint paths and host bases, read by key in `buildUrl`; null until the first `getInstance`
     * call loads it.
     */
    public static Properties config;

    /**
     * Registers the new object as the shared instance but does not load `config`.
     */
    public ShopUrlFactory() {
        instance = this;
    }

    /**
     * Lazily creates the instance and loads `config` on first use; `synchronized` keeps two
     * threads from both seeing null and building two instances.
     */
    public synchronized static ShopUrlFactory getInstance() {
        if (instance == null) {
            instance = new ShopUrlFactory();
            // Loaded only in this branch, so if the constructor was called first, `instance` is
            // non-null and this line never runs, leaving `config` null.
            config = BaseConfig.getInstance().getConfig();
        }
        return instance;
    }

    /**
     * Returns query parameters for one action: two common entries, plus per-action fields and a
     * pkey hash whose input order differs by action and must match what the server recomputes.
     */
    public Map<String, String> buildParams(RequestType action) {
        // Callers must pass an `OrderAction`; any other `RequestType` fails here with a
        // `ClassCastException`.
        OrderAction jsAction = (OrderAction) action;
        Map<String, String> params = new HashMap<String, String>();

        String userId = AppConfig.getAccountId();
        // One timestamp is used both in the hash and in the "time" parameter, so both always carry
        // the same value within one call.
        String nowtime = DateUtil.getString(new Date());
        // The returned value is not stored, so this line adds nothing to the map.
        PhoneUtil.getAppKey(BaseApplication.appContext);
        String version= PhoneUtil.getVerName(BaseApplication.appContext);
        // `ltime`, `salt` and the app secret key come from the account singleton; salt and secret
        // only enter the hash, and only `ltime` is sent as a parameter.
        String ltime = AccountManager.getInstance().getLtime();
        String salt = AccountManager.getInstance().getSalt();
        String appsecretkey=AccountManager.getInstance().getAppSecretKey();
        String siteId=AppConfig.getSiteId();
        // A fresh random long per call, so two URLs built for the same action differ even within
        // the same second.
        params.put("random", String.valueOf(new Random().nextLong()));
        params.put("appFlag","1");


        // Actions with an empty case, or with no case here (such as `HasSelectedEditor`, `AilPay`,
        // `MEMPOSTINFO`), get only "random" and "appFlag".
        switch (jsAction) {
            case UnionNotify:
                break;
            case UnionPay:
                break;
            case UnionNotifyNew:
                // A missing "exterNalId" yields null; string concatenation then hashes the text
                // "null", and the map stores a null value.
                String exterNalId = (String) jsAction.getParams().get("exterNalId");
                // Hash input order is site, external id, time, salt, version, "1", secret; the
                // same id is sent back as "out_trade_no".
                String pkey = Md5Util.md5Hex(siteId + exterNalId + nowtime + salt + version +"1"+appsecretkey);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("time", nowtime);
                params.put("sid", siteId);
                params.put("platformSource","1");
                params.put("version", version);
                params.put("out_trade_no", exterNalId);
                break;
            case CMB_PAY_REQUEST:
                break;
            case SHOP_GETLOCATION:
                // No user or order value is hashed here; only the constant "1", version, time,
                // salt and secret.
                pkey = Md5Util.md5("1" + version +
                        nowtime + salt + appsecretkey);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("version", version);
                break;
            case OrderInfo://获取订单
                // Both course values are read from the caller's params; "courseids" is sent under
                // the name "selectCourse".
                String courseids = (String) jsAction.getParams().get("courseids");
                String courseEduID = (String) jsAction.getParams().get("courseEduID");
                // Order is user, course ids, "1", version, secret, salt, time; e.g. user "42" with
                // courseids "7,8" starts the input as "427,81".
                pkey = Md5Util.md5Hex(userId + courseids + "1" + version + appsecretkey + salt + nowtime);
                params.put("courseEduID", courseEduID);
                params.put("selectCourse", courseids);
                // Fixed flags sent with every order-info request; nothing in this method varies
                // them.
                params.put("isAppReviewing", "0");
                params.put("ltime", ltime);
                params.put("version", version);
                params.put("pkey", pkey);
                params.put("uid", userId);
                params.put("time", nowtime);
                params.put("platformSource","1");
                params.put("version",version);
                params.put("unoin","0");
                break;
            case CoursePromot:
                String selectCourse = (String) jsAction.getParams().get("selectCourse");
                // The selected course list leads the hash here, followed by "1", version, time,
                // secret, salt; it is sent under the name "courseIDs".
                pkey = Md5Util.md5(selectCourse + "1" + version
                        + nowtime + appsecretkey + salt);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("courseIDs", selectCourse);
                params.put("time", nowtime);
                params.put("version", version);
                break;
            case StudyCardPay:
                break;
            case DeleteCourse:
                String deleteCourseids = (String) jsAction.getParams().get("deleteCourseids");
                // Unlike most actions, the constant "1" and the version are not part of this hash,
                // though version is still sent.
                pkey = Md5Util.md5(userId + deleteCourseids
                        + nowtime + appsecretkey + salt);
                params.put("time", nowtime);
                params.put("ltime", ltime);
                params.put("platformSource","1");
                params.put("pkey", pkey);
                params.put("userID", userId);
                params.put("courseids", deleteCourseids);
                params.put("version", version);
                break;
            case AccountPay:
                // Order is user, "1", version, time, secret, salt; e.g. user "42", version "3.1"
                // gives an input starting "4213.1".
                pkey = Md5Util.md5(userId
                        + "1" + version + nowtime + appsecretkey + salt);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("uid", userId);
                params.put("version", version);
                break;
            case FQpay:
                // The amount string is hashed exactly as received, so any formatting difference
                // (e.g. "100" vs "100.00") changes the pkey.
                String orderMoneyStr = (String) jsAction.getParams().get("orderMoneyStr");
                // This hash omits salt, and this case sends no "ltime".
                pkey = Md5Util.md5(userId + orderMoneyStr + "1" + version + nowtime + appsecretkey);
                params.put("pkey", pkey);
                params.put("uid", userId);
                params.put("platformSource","1");
                params.put("version", version);
                params.put("totalMoney", orderMoneyStr);
                params.put("time", nowtime);

                break;
            case AliFQPayUrl:
                orderMoneyStr = (String) jsAction.getParams().get("orderMoneyStr");
                // Same shape as `FQpay` but without the user id, and no "uid" parameter is added.
                pkey = Md5Util.md5(  orderMoneyStr + "1" + version + nowtime + appsecretkey);
                params.put("pkey",pkey );
                params.put("platformSource","1");
                params.put("version", version);
                params.put("totalMoney", orderMoneyStr);
                params.put("time", nowtime);

                break;
            case MY_ORDER_LIST:
                break;
            case MAKE_SURE_ORDER_H5:
                // Order id is placed after user, version and "1" in the hash; note version
                // precedes "1" here, the reverse of neighbouring cases.
                String orderIDmake = (String) jsAction.getParams().get("orderID");
                pkey = Md5Util.md5(userId + version + "1" +  orderIDmake + nowtime + salt + appsecretkey);
                params.put("ltime", ltime);
                params.put("orderID", orderIDmake);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);

                break;
            case FINISHED_ORDER_H5:
                String orderIDfinish = (String) jsAction.getParams().get("orderID");
                // The hash leads with the order id and leaves out the user id, although "userID"
                // is still sent.
                pkey = Md5Util.md5(orderIDfinish + "1" + version
                        + nowtime + appsecretkey + salt);
                params.put("ltime", ltime);
                params.put("orderID", orderIDfinish);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                // "userName" carries the device id from `AppConfig`, not an account name.
                params.put("userName",AppConfig.getDeviceId());
                break;
            case CONFIRM_ORDER_H5:
                String orderIDconfirm = (String) jsAction.getParams().get("orderID");
                // Order id, then user, then "1", version, time, secret, salt; `CHECK_LOGISTICS`
                // below uses the identical order.
                pkey = Md5Util.md5(orderIDconfirm + userId + "1" + version
                        + nowtime + appsecretkey + salt);
                params.put("ltime", ltime);
                params.put("orderID", orderIDconfirm);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                params.put("userName",AppConfig.getDeviceId());
                break;
            case CHECK_LOGISTICS:
                String orderIDCHECK = (String) jsAction.getParams().get("orderID");
                pkey = Md5Util.md5(orderIDCHECK + userId + "1" + version
                        + nowtime + appsecretkey + salt);
                params.put("ltime", ltime);
                params.put("orderID", orderIDCHECK);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);

                break;
            case getCoupo:
                String orderIDCoupo = (String) jsAction.getParams().get("orderID");
                // User then order id; salt precedes the secret here, the reverse of the
                // `FINISHED_ORDER_H5` and `CONFIRM_ORDER_H5` hashes.
                pkey = Md5Util.md5(userId + orderIDCoupo + "1"  + version
                        + nowtime + salt + appsecretkey );
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                params.put("orderID", orderIDCoupo);

                break;
            case GETSHIPPINGMETHOD:

                // The three caller values are sent but none of them enters the hash, which covers
                // only user, "1", version, time, salt and secret.
                String orderIDgetShip = (String) jsAction.getParams().get("orderID");
                String isInvoice = (String) jsAction.getParams().get("isInvoice");
                String postHisID = (String) jsAction.getParams().get("postHisID");
                pkey = Md5Util.md5(userId  + "1"  + version
                        + nowtime + salt + appsecretkey );
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                params.put("orderID", orderIDgetShip);
                params.put("isInvoice", isInvoice);
                params.put("postHisID", postHisID);

                break;
            case GETUSERALLADDRESS:

                // Only "postHisID" is read from the caller; it is sent unhashed alongside the
                // common signed fields.
                String postHisIDGetUserAllAddress = (String) jsAction.getParams().get("postHisID");

                pkey = Md5Util.md5(userId   + "1"  + version
                        + nowtime + salt + appsecretkey );
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);

                params.put("postHisID", postHisIDGetUserAllAddress);

                break;
            case orderNewPay:
                break;
            case dealVoucherDetail:

                // Declared here and reused by the `useVoucherMoney` case below, which shares this
                // switch scope.
                String orderIDdealVoucher = (String) jsAction.getParams().get("orderID");
                String detailIDs = (String) jsAction.getParams().get("detailIDs");


                // `detailIDs` is sent but not hashed; only user and order id join the common
                // fields.
                pkey = Md5Util.md5(userId + orderIDdealVoucher   + "1"  + version
                        + nowtime + salt + appsecretkey );
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                params.put("orderID", orderIDdealVoucher);
                params.put("detailIDs", detailIDs);

                break;
            case useVoucherMoney:

                // Reassigns the variables declared in `dealVoucherDetail`; this case never
                // executes that one's declarations, only reuses their names.
                orderIDdealVoucher = (String) jsAction.getParams().get("orderID");
                detailIDs = (String) jsAction.getParams().get("detailIDs");
                String discountValue =  (String) jsAction.getParams().get("discountValue");

                // Same hash input as `dealVoucherDetail`; "discountValue" and "detailIDs" are sent
                // but not covered by the pkey.
                pkey = Md5Util.md5(userId + orderIDdealVoucher   + "1"  + version
                        + nowtime + salt + appsecretkey );
                params.put("detailIDs",detailIDs);
                params.put("discountValue",discountValue);
                params.put("orderID", orderIDdealVoucher);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                break;

            // Both actions share this body and produce identical parameters; they differ only in
            // the endpoint `buildUrl` picks.
            case ChooseClassCenter:
            case NEW_SELECT_CLASS:
                courseEduID = (String) jsAction.getParams().get("courseEduID");
                String eduSubjectID = (String) jsAction.getParams().get("eduSubjectID");
                // Course edu id leads, then user, "1", version, time, salt, secret; the subject id
                // is sent but not hashed.
                pkey = Md5Util.md5(courseEduID + userId + "1" + version + nowtime + salt + appsecretkey);
                params.put("courseEduID", courseEduID);
                params.put("eduSubjectID", eduSubjectID);
                params.put("ltime", ltime);
                params.put("time", nowtime);
                params.put("uid", userId);
                params.put("platformSource","1");
                params.put("version", version);
                params.put("pkey", pkey);
                break;
            case HasSelected:
                // Unlike other cases, the values come from the saved account state rather than the
                // action's params.
                String selectedCourses = AccountManager.getInstance().getSelectCourse();
                params.put("courseEduID", AccountManager.getInstance().getCourseEduId());
                params.put("ltime", ltime);
                // No hash is computed for this action; "pkey" is sent as an empty string.
                params.put("pkey", "");
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("uid", userId);
                params.put("selectCourse", selectedCourses);
                params.put("version", version);
                break;
            case NEW_SELECT_BC:
                courseEduID = (String) jsAction.getParams().get("courseEduID");
                String courseIDs = (String) jsAction.getParams().get("courseIDs");
                eduSubjectID = (String) jsAction.getParams().get("eduSubjectID");
                // Hashes every caller value in order course edu id, subject id, course ids, then
                // user, "1", version, time, salt, secret.
                pkey = Md5Util.md5(courseEduID + eduSubjectID + courseIDs + userId + "1" + version + nowtime + salt + appsecretkey);
                params.put("ltime", ltime);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("uid", userId);
                params.put("version", version);
                params.put("courseEduID", courseEduID);
                params.put("courseIDs", courseIDs);
                params.put("eduSubjectID", eduSubjectID);
                break;


            case SaveOrderSendType:
                String orderIDSaveOrderSendType = (String) jsAction.getParams().get("orderID");
                String graduatedPrice = (String) jsAction.getParams().get("graduatedPrice");
                String sendTypeID = (String) jsAction.getParams().get("sendTypeID");

                // Price and send-type id are sent but not hashed; only user and order id join the
                // common fields.
                pkey = Md5Util.md5(userId + orderIDSaveOrderSendType + "1" + version
                        + nowtime + salt + appsecretkey);
                params.put("ltime", ltime);
                params.put("orderID", orderIDSaveOrderSendType);
                params.put("pkey", pkey);
                params.put("platformSource","1");
                params.put("time", nowtime);
                params.put("userID", userId);
                params.put("version", version);
                params.put("graduatedPrice", graduatedPrice);
                params.put("sendTypeID", sendTypeID);

                break;

            case NEW_SELECT_CLASS_TUOZHAN_SECOND:
                courseEduID = (String) jsAction.getParams().get("courseEduID");
                // The same value is sent under two key spellings, "courseEduId" and "courseEduID";
                // no pkey, time or ltime is added.
                params.put("courseEduId", courseEduID);
                params.put("courseEduID", courseEduID);
                break;

        }
        return params;
    }

    /**
     * 处理url
     *
     * @param action
     * @return url
     */
    public String buildUrl(RequestType action) {
        // Stays empty for actions with no case below, so callers get "" rather than an exception
        // for unmapped actions.
        String url = "";
        OrderAction jsAction = (OrderAction) action;
        // Base host for every case except the two "TUOZHAN" actions; `Properties.getProperty`
        // returns null for a missing key, which concatenates as the text "null".
        String host = config.getProperty("courseapi");
        switch (jsAction) {
            // Each case calls `buildParams` anew, so the time and random values are generated at
            // URL-build time.
            case UnionNotifyNew:
                url = StringUtil.getRequestUrl(host + config.getProperty("UNION_NOTIFY_New"),
                        buildParams(action));
                break;
            case CMB_PAY_REQUEST:
                url = StringUtil.getRequestUrl(host + config.getProperty("CMB_PAY_REQUEST"),
                        buildParams(action));
                break;
            // Shares its parameters with `NEW_SELECT_CLASS` but targets a different config key.
            case ChooseClassCenter:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_GET_COURSE_LIST_INTERFACE"),
                        buildParams(action));
                break;
            case SHOP_GETLOCATION:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_GETLOCATION"),
                        buildParams(action));
                break;
            case OrderInfo:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_ORDER_INTERFACE"),
                        buildParams(action));
                break;
            case CoursePromot:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_GET_COURSE_PROMOT_INTERFACE"),
                        buildParams(action));
                break;
            case DeleteCourse:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_DELETE_SELECT_COURSE_INTERFACE"),
                        buildParams(action));
                break;
            case AccountPay:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_OPEN_COURSE_INTERFACE"),
                        buildParams(action));
                break;
            case StudyCardPay:
                url = StringUtil.getRequestUrl(host + config.getProperty("RECHARGE_CARD_INTERFACE"),
                        buildParams(action));
                break;
            case HasSelected:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_SYNC_SELECT_COURSE_INTERFACE"),
                        buildParams(action));
                break;
            case HasSelectedEditor:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_EDITOR_SELECT_INTERFACE"),
                        buildParams(action));
                break;
            case AilPay:
                url = StringUtil.getRequestUrl(host + config.getProperty("COURSE_SINGN_INTERFACE"),
                        buildParams(action));
                break;
            case UnionNotify:
                url = StringUtil.getRequestUrl(host + config.getProperty("UNION_NOTIFY"),
                        buildParams(action));
                break;
            case UnionPay:
                url = StringUtil.getRequestUrl(host + config.getProperty("UNION_PAY_NEW"),
                        buildParams(action));
                break;
            case FQpay:
                url = StringUtil.getRequestUrl(host + config.getProperty("ORDER_FQ_URL"),
                        buildParams(action));
                break;
            case AliFQPayUrl:
                url = StringUtil.getRequestUrl(host + config.getProperty("ORDER_ALI_FQ_URL"),
                        buildParams(action));
                break;
            case MY_ORDER_LIST:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_GET_MY_ORDERS"),
                        buildParams(action));
                break;
            case MAKE_SURE_ORDER_H5:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_MAKE_SURE_ORDER"),
                        buildParams(action));
                break;
            case FINISHED_ORDER_H5:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_FINISHED_ORDER_H5"),
                        buildParams(action));
                break;
            case CONFIRM_ORDER_H5:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_UNFINISHED_ORDER_H5"),
                        buildParams(action));
                break;
            case CHECK_LOGISTICS:
                url = StringUtil.getRequestUrl(host + config.getProperty("SHOP_CHECK_LOGISTICS"),
                        buildParams(action));
                break;
            case getCoupo:
                url = StringUtil.getRequestUrl(host + config.getProperty("getCoupo"),
                        buildParams(action));
                break;
            case MEMPOSTINFO:
                url = StringUtil.getRequestUrl(host + config.getProperty("MEMPOSTINFO"),
                        buildParams(action));
                break;
            case GETSHIPPINGMETHOD:
                url = StringUtil.getRequestUrl(host + config.getProperty("GETSHIPPINGMETHOD"),
                        buildParams(action));
                break;
            case GETUSERALLADDRESS:
                url = StringUtil.getRequestUrl(host + config.getProperty("GETUSERALLADDRESS"),
                        buildParams(action));
                break;
            case orderNewPay:
                url = StringUtil.getRequestUrl(host + config.getProperty("orderNewPay"),
                        buildParams(action));
                break;
            case dealVoucherDetail:
                url = StringUtil.getRequestUrl(host + config.getProperty("dealVoucherDetail"),
                        buildParams(action));
                break;
            case useVoucherMoney:
                url = StringUtil.getRequestUrl(host + config.getProperty("useVoucherMoney"),
                        buildParams(action));
                break;
            case NEW_SELECT_BC:
                url = StringUtil.getRequestUrl(host + config.getProperty("NEW_SELECT_BC"),
                        buildParams(action));
                break;
            case NEW_SELECT_CLASS:
                url = StringUtil.getRequestUrl(host + config.getProperty("NEW_SELECT_CLASS"),
                        buildParams(action));
                break;
            case NEW_SELECT_CLASS_TUOZHAN:
                // Built from the "lawapi" base with no query string at all; `buildParams` is not
                // called for this action.
                url =  config.getProperty("lawapi") + config.getProperty("NEW_SELECT_CLASS_TUOZHAN");
                break;

            case NEW_SELECT_CLASS_TUOZHAN_SECOND:
                // Also uses "lawapi", and its query carries only the two course-edu id keys plus
                // "random" and "appFlag".
                url = StringUtil.getRequestUrl(config.getProperty("lawapi") + config.getProperty("NEW_SELECT_CLASS_TUOZHAN_SECOND"),
                        buildParams(action));
                break;


        }

        // Logs the full URL, including pkey, time and any user or order ids, for every action,
        // including an empty URL for unmapped ones.
        Logger.info("ShopUrlFactory", action.name() + " url = " + url);
        return url;

    }


}
