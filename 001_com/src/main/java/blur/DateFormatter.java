package blur;

import com.torviria.core.utils.VBlurUtils;

/**
 * Told when a view's background blur turns on or off (the toolkit's blur-changed callback).
 */
public interface DateFormatter extends VBlurUtils.IBlurChanged {
}
