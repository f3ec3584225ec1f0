package com.android.volley.ex;

import app.network.ServerRedirect;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * IP地址获取
 * The addresses a domain resolves to, in the resolver's order, for RecursionHttp to try one after
 * another. An empty list when the domain cannot be resolved, and while ServerRedirect sends the
 * domain's requests to the stand-in server (the name is then not looked up at all).
 */
public class IpGetter {

    public List<String> getIPs(String domain) {
        List<String> list = new ArrayList<String>();
        if (domain == null || domain.length() == 0
                || ServerRedirect.originalHost("http://" + domain + "/") != null) {
            return list;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(domain)) {
                list.add(address.getHostAddress());
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        return list;
    }
}
