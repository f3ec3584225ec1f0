/*
 * Lists order and payment request types, each with a readable description and a parameter map that
 * callers fill through putParam and read through getParams. Enum constants are single shared
 * instances, so a constant's map keeps its entries across all uses until they are replaced.
 */
package app.personal.order;

import app.core.type.RequestType;

import java.util.HashMap;
import java.util.Map;

public enum OrderAction implements RequestType {
    SaveOrderSendType("保存邮寄方式"),
    dealVoucherDetail("优惠券互斥"),
    useVoucherMoney("使用优惠券"),

    GETUSERALLADDRESS("订单收货地址列表接口"),

    getCoupo("购物车打折优惠"),


    orderNewPay("选择支付方式H5"),
    SHOP_GETLOCATION("订单新收获地址所在地区列表"),
    MEMPOSTINFO("添加新收货地址接口"),
    GETSHIPPINGMETHOD("邮寄方式列表接口"),

    ChooseClassCenter("选课中心"),


    HasSelected("已选课程"),
    HasSelectedEditor("编辑已选课程"),
    OrderInfo("订单信息"),
    AilPay("支付宝签名"),
    UnionPay("银联流水"),
    CMB_PAY_REQUEST("招行直联签名获取"),
    UnionNotifyNew("新版银联校验"),
    UnionNotify("银联校验"),
    DeleteCourse("删除已选课程"),
    AccountPay("开课"),
    CoursePromot("温馨提示"),
    StudyCardPay("学习卡支付"),
    FQpay("分期付款"),
    AliFQPayUrl("花呗分期付款"),
    MY_ORDER_LIST("我的订单列表"),
    DELETE_ORDER("删除订单"),
    MAKE_SURE_ORDER_H5("确认订单h5"),
    FINISHED_ORDER_H5("查看已完成订单H5"),
    CONFIRM_ORDER_H5("未完订单（待付款）"),
    CHECK_LOGISTICS("查看物流"),
    NEW_SELECT_BC("新的换班次H5"),
    NEW_SELECT_CLASS("新选班次H5"),
    NEW_SELECT_CLASS_TUOZHAN("小网拓展选课中心"),
    NEW_SELECT_CLASS_TUOZHAN_SECOND("小网拓展选课中心二级页面"),
    ;

    private String desc = "";
    private Map<String, String> map;
    private String tempUrl = "";


    OrderAction(String desc) {
        this.desc = desc;
    }

    @Override
    public String getDescription() {
        return desc;
    }

    @Override
    public Map<String, String> getParams() {
        // Before any putParam, this returns a new empty HashMap on each call, so entries put into
        // that map are not kept. After that, it returns the stored map itself.
        return map == null ? new HashMap<String, String>() : map;
    }

    @Override
    public void putParam(String key, String value) {
        try {
            // The map is created lazily on the first putParam.
            if (map == null) {
                map = new HashMap<>();
            }
            // Removing an existing key first ends the same way as a plain put, with the newest
            // value winning: putParam("a","1") then putParam("a","2") leaves a=2.
            if (map.containsKey(key)) {
                map.remove(key);
            }
            map.put(key, value);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the caller never sees a failure.
            e.printStackTrace();
        }
    }

}
