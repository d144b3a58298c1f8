package sheetkit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;

/**
 * What a bottom sheet shows, as set by its setters before it is laid out: the title (text,
 * gravity, image, description, or a custom title or subtitle view), the content and footer, and
 * the main, secondary and close buttons (background, icon, symbol and click listener).
 */
public class SheetParams {
    public CharSequence titleString;
    public int titleGravity;
    public View titleView;
    public View subTitleView;
    public CharSequence description;
    public CharSequence handleBarDescription;
    public int imageResId;
    public Drawable imageDrawable;
    public View contentView;
    public ViewGroup.LayoutParams contentLayoutParams;
    public View footerView;

    public Drawable mainButtonBackground;
    public int mainButtonBackgroundResId;
    public int mainButtonIconRes;
    public int mainButtonSymbol;
    public SymbolType mainButtonSymbolType;
    public ColorType mainButtonColorType;
    public View.OnClickListener mainButtonListener;

    public Drawable secondaryButtonBackground;
    public int secondaryButtonBackgroundResId;
    public int secondaryButtonIconRes;
    public int secondaryButtonSymbol;
    public SymbolType secondaryButtonSymbolType;
    public ColorType secondaryButtonColorType;
    public View.OnClickListener secondaryButtonListener;

    public int closeButtonSymbol;
    public SymbolType closeButtonSymbolType;
    public ColorType closeButtonColorType;
}
