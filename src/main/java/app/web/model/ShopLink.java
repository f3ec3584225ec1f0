package app.web.model;

import java.io.Serializable;

/**
 * A shop address that web pages are checked against: a page whose url contains it opens the shop
 * natively, and one of type "shopCart" shows the shopping-cart view instead.
 */
public class ShopLink implements Serializable {
    private static final long serialVersionUID = 1L;

    private String url;
    private String type;

    public ShopLink() {
    }

    public ShopLink(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
