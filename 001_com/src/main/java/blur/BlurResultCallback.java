package blur;

import com.torviria.core.utils.VBlurUtils;

/**
 * Told whether a requested background blur took effect (the toolkit's blur-result callback).
 */
public interface BlurResultCallback extends VBlurUtils.IBlurResult {
}
