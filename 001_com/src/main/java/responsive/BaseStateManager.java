package responsive;

import android.app.Activity;
import android.content.res.Configuration;

import com.vivo.responsivecore.DeviceInfo;
import com.vivo.responsivecore.ResponsiveManager;

/**
 * Keeps one responsive view informed of its window's state: on registration it reads the
 * snapshot of the view's activity and binds the view; on each configuration change it reads it
 * again and reports it only when it differs from the last one.
 */
public class BaseStateManager {
    private ResponsiveView view;
    private ResponsiveSubject subject;
    private DeviceInfo last;

    public void register(ResponsiveView responsiveView) {
        view = responsiveView;
        subject = null;
        last = read(responsiveView.getResponsiveSubject());
        if (last != null) {
            responsiveView.onBindResponsive(last);
        }
    }

    public void register(ResponsiveSubject responsiveSubject) {
        subject = responsiveSubject;
        view = null;
        last = read(responsiveSubject.getResponsiveSubject());
        if (last != null) {
            responsiveSubject.onBindResponsive(new MultiWindowInfo(last));
        }
    }

    public void attach(ResponsiveSubject responsiveSubject) {
        register(responsiveSubject);
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        onConfigurationChanged(newConfig);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Activity activity = view != null ? view.getResponsiveSubject() : subject != null ? subject.getResponsiveSubject() : null;
        if (view == null && subject == null) {
            return;
        }
        DeviceInfo next = read(activity);
        if (next == null || next.equals(last)) {
            return;
        }
        boolean bound = last != null;
        last = next;
        if (view != null) {
            if (bound) {
                view.onResponsiveLayout(newConfig, next, false);
            } else {
                view.onBindResponsive(next);
            }
        } else if (bound) {
            subject.onResponsiveLayout(newConfig, new MultiWindowInfo(next), next.windowStatus == 256);
        } else {
            subject.onBindResponsive(new MultiWindowInfo(next));
        }
    }

    private static DeviceInfo read(Activity activity) {
        return ResponsiveManager.getInstance().getDeviceInfo(activity);
    }
}
