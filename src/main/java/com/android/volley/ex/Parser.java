/*
 * Turns a JSON reply text into a map with the keys "code", "msg" and "iplist". parse reads the
 * code, and when it is "0" it hands the "iplist" value to parseIpList, which collects the
 * addresses stored under the keys ip1, ip2 and so on.
 */
package com.android.volley.ex;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装返回结果Map，元素：
 * code:返回码
 * msg:信息描述
 * iplist: IP列表
 *
 */
public class Parser {
    private static final String TAG = "Parser";

    public static Map<String,Object> parse(String result) throws JSONException {
        Map<String,Object> map = new HashMap<String,Object>();
        // Null or empty input does not throw. It returns all three keys, with an empty code and an
        // empty list. Non-empty text that is not valid JSON throws JSONException to the caller.
        if(!TextUtils.isEmpty(result)){
            JSONObject json = new JSONObject(result);
            String code = json.optString("code", "");
            map.put("code",code);
            int count = json.optInt("count",0);
            
            if("0".equals(code)){//有返回IP列表
            	String ip = json.optString("iplist", "");
            	List<String> list;
                if(ip!=null){
                    list = parseIpList(ip,count);
                    map.put("iplist",list);
                } else {
                	list = new ArrayList<String>();
                    map.put("iplist",list);
                }
            } else {
                String msg = json.optString("msg", "");
                map.put("msg",msg);
            }
        } else {
            map.put("code", "");
            map.put("msg", "json为空");
            map.put("iplist", new ArrayList<String>());
        }
        return map;
    }

    private static List<String> parseIpList(String ip, int count) {
        List<String> list = new ArrayList<String>();
        if(!TextUtils.isEmpty(ip)){
            try {
                JSONObject json = new JSONObject(ip);
                // Keys run from ip1 to ipcount. A missing key adds an empty string, so a count of
                // 2 with {"ip1":"a"} gives ["a", ""]. A count of 0 gives an empty list, and so
                // does text that is not a JSON object.
                for(int i=1;i<=count;i++) {//取出各IP
                    String ipx = json.optString("ip"+i,"");
                    if(ipx!=null){
                        list.add(ipx);
                    } else {
                        return list;
                    }
                }
                return list;
            } catch (JSONException e) {
                e.toString();
            }
        }
        return list;
    }
}
