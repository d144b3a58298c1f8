package authorize;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Only registered, valid screens hear the authorization result. */
public class AuthorizeManagerTest {

    private static class Screen implements AuthorizeCallback {
        boolean valid = true;
        int agreed;
        int refused;

        @Override
        public void agreeRequest() {
            agreed++;
        }

        @Override
        public void refuseRequest() {
            refused++;
        }

        @Override
        public boolean isValid() {
            return valid;
        }
    }

    @Test
    public void resultReachesValidRegisteredScreensOnly() {
        Screen open = new Screen();
        Screen finishing = new Screen();
        finishing.valid = false;
        Screen gone = new Screen();
        AuthorizeManager manager = AuthorizeManager.getInstance();
        manager.register(open);
        manager.register(open);
        manager.register(finishing);
        manager.register(gone);
        manager.unregister(gone);

        manager.notifyResult(true);
        manager.notifyResult(false);

        assertEquals(1, open.agreed);
        assertEquals(1, open.refused);
        assertEquals(0, finishing.agreed + finishing.refused);
        assertEquals(0, gone.agreed + gone.refused);
        manager.unregister(open);
        manager.unregister(finishing);
    }
}
