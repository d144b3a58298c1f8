package memorize;

import android.os.Bundle;

import com.vivo.intentionkit.skill.StatusCode;

/**
 * What a memorize skill answers: the status to report to the assistant and the data that goes
 * with it. A result made with a status is reported at once.
 */
public class SkillResult2 {

    private final StatusCode statusCode;
    private final Bundle bundle;

    public SkillResult2(StatusCode statusCode, Bundle bundle) {
        this.statusCode = statusCode;
        this.bundle = bundle;
    }

    public StatusCode getStatusCode() {
        return statusCode;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /** Whether the result is reported to the assistant now; a result without a status is not. */
    public boolean shouldNotify() {
        return statusCode != null;
    }
}
