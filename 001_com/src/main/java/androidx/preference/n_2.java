package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.widget.listitem.VListHeading;

import java.util.ArrayList;
import java.util.List;

/**
 * The fork's card-group base for preference groups: the list heading a group binds, its heading
 * widget and divider, and the card values (card type, margin, radius) a group hands to the rows
 * it shows. It sits on the served {@link PreferenceGroup}; members are the ones the tree's
 * PreferenceCategory and the settings screens use.
 */
public abstract class n_2 extends PreferenceGroup {

    /** Told with the bound row view each time the group has bound its heading. */
    public interface c_2 {
        void a(View itemView);
    }

    /** The context the group was made with. */
    protected Context v0;
    /** Whether the heading shows its widget. */
    protected boolean d;
    /** The heading widget view, set by the caller or inflated from the widget layout. */
    protected View f;
    /** Whether the divider above the heading is shown. */
    protected boolean g;
    /** Whether the heading shows its loading indicator. */
    protected boolean h;
    /** The heading bound last, or null. */
    protected VListHeading l;
    /** The widget layout id {@link #f} was inflated from. */
    protected int p;
    /** Title colour of the heading, -1 for the theme's. */
    protected int o = -1;
    /** Whether colours follow the global theme. */
    protected boolean c_4;
    /** Heading height when it has no title. */
    protected int T;
    /** Heading top margin when it has a title. */
    protected int U;
    /** Told after the heading is bound. */
    protected c_2 i;
    /** Start and end margin of the list content. */
    public int m;
    /** Card corner style and radius, and the two card paddings. */
    protected int Y;
    protected int Z;
    protected int v;
    protected int w;
    /** Rows of this group shown at the last {@link #J1()}. */
    protected final List<n_2> t1 = new ArrayList<>();

    private boolean cardGroup;
    private int cardType = -1;
    private int lastCardType = -1;

    public n_2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        v0 = context;
    }

    /** Reads the fork's attributes; subclasses add their own. */
    protected void t(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        v0 = context;
    }

    /** Rebinds the group's row; open to the screens that hold the group. */
    @Override
    public void notifyChanged() {
        super.notifyChanged();
    }

    /** Sets the callback told after each heading bind. */
    public void F(c_2 callback) {
        i = callback;
    }

    /** The heading bound last, or null before the first bind. */
    public VListHeading l() {
        return l;
    }

    /** Whether this group draws its rows as cards. */
    public boolean q() {
        return cardGroup;
    }

    /** Applies a title colour to the bound heading. */
    public void D(int color) {
        if (l != null && l.getTitleView() != null) {
            l.getTitleView().setTextColor(color);
        }
    }

    /** Styles the plain title view of a layout without a heading. */
    protected void d(Context context, TextView titleView) {
        if (titleView != null && o != -1) {
            titleView.setTextColor(o);
        }
    }

    /** Number of children. */
    public int H1() {
        return getPreferenceCount();
    }

    /** Collects the visible rows that take card values. */
    public void J1() {
        t1.clear();
        for (int index = 0; index < getPreferenceCount(); index++) {
            Preference child = getPreference(index);
            if (child.isVisible() && child instanceof n_2) {
                t1.add((n_2) child);
            }
        }
    }

    /** Number of rows collected by {@link #J1()}. */
    public int K1() {
        return t1.size();
    }

    /** The row at this position among those collected by {@link #J1()}. */
    public n_2 I1(int index) {
        return t1.get(index);
    }

    /** Remembers each row's card type before they are worked out again. */
    public void T1() {
        J1();
        for (n_2 row : t1) {
            row.lastCardType = row.cardType;
        }
    }

    /** Works out the card types of the rows; a card group overrides it. */
    public void L1(PreferenceViewHolder holder) {
    }

    /** Card type: -1 none, 1 single, 2 first, 3 last, 4 middle. */
    public void z(int type) {
        cardType = type;
    }

    public int g() {
        return cardType;
    }

    /** The card type before the last {@link #T1()}. */
    public int j() {
        return lastCardType;
    }

    public void x(int cornerStyle) {
        Y = cornerStyle;
    }

    public void y(int radius) {
        Z = radius;
    }

    public void v(int padding) {
        v = padding;
    }

    public void B(int padding) {
        w = padding;
    }
}
