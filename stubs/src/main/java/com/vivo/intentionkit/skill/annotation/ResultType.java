// Stand-in for the intention kit's ResultType: how many results a skill gives.
package com.vivo.intentionkit.skill.annotation;

public enum ResultType {
    Single,
    Multiple
}
