// Stand-in for the torviria toolkit's privacy view listener (com.torviria.widget.privacycompliance.d_2):
// a(reason, goSettings) refusal with a reason, b() cancel, c() state-link click, d() agree.
package com.torviria.widget.privacycompliance;

public interface d_2 {
    void a(String reason, boolean shouldGoSettings);

    void b();

    default void c() {
    }

    void d();
}
