// Stand-in for EasingInterpolator's Ease (com.daasuu:EasingInterpolator, not served here; ShineButton
// uses it): the one curve ShineButton asks for.
package com.daasuu.ei;

public enum Ease {
    QUART_OUT
}
