package app.ui.res2;

/**
 * Default string resource ids used by the permission dialogs.
 *
 */
public final class StringIds {
    /**
     * Default confirmation message.
     */
    public static final int defaultMessage = 2131755537;

    /**
     * Default confirmation title.
     */
    public static final int defaultTitle = 2131755538;

    /**
     * Default button label id. It is a literal, so it must follow the resource table.
     */
    public static final int defaultButtonLabel = 2131755541;
}
