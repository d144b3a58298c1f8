package authorize;

/**
 * Told the outcome of the save authorization a screen asked for.
 */
public interface AuthorizeCallback {
    void agreeRequest();

    void refuseRequest();

    boolean isValid();
}
