package app.web.data;

import java.util.ArrayList;
import java.util.List;

import app.web.model.ShopLink;

/**
 * The shop addresses web pages are checked against. It starts empty: with no shop links every
 * page is handled as an ordinary page.
 */
public class ShopLinkRepository {

    private static final List<ShopLink> shopLinks = new ArrayList<>();

    /**
     * Never null; the list is shared, so callers only read it.
     */
    public static List<ShopLink> getShopLinks() {
        return shopLinks;
    }
}
