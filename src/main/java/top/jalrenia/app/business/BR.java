/*
 * Fixed integer ids for the binding variables of the business module's layouts. setVariable
 * implementations compare against these ids to route a variable to its setter. onFieldChange
 * handlers compare a LiveData change's field id against _all or all. Apart from the two aliases of
 * 0, each id must stay unique, because setVariable's if-else chain picks the first match.
 */
package top.jalrenia.app.business;

/**
 * Ids of the binding variables. LiveData changes arrive with field id 0, which is _all (and all,
 * its other spelling in the bindings).
 */
public class BR {
    public static final int _all = 0;
    public static final int all = 0;
    public static final int checked = 1;
    public static final int color = 2;
    public static final int empty = 3;
    public static final int icon = 4;
    public static final int image = 5;
    public static final int item = 6;
    public static final int model = 7;
    public static final int onBackClick = 8;
    public static final int onClick = 9;
    public static final int onOperation = 10;
    public static final int onPunchClickListener = 11;
    public static final int onSelect = 12;
    public static final int onSelectListener = 13;
    public static final int onUpdateClickListener = 14;
    public static final int price = 15;
    public static final int selected = 16;
    public static final int subtitle = 17;
    public static final int title = 18;
    public static final int typeText = 19;
    public static final int viewModel = 20;
}
