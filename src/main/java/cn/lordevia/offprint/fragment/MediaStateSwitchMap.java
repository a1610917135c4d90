/*
 * Maps PlayState ordinals to case numbers: PREPAREING becomes 1, STOPPED becomes 2 and any other
 * state stays 0. If either constant is missing at run time, the NoSuchFieldError is caught and
 * that entry stays 0.
 */
package cn.lordevia.offprint.fragment;

import cn.lordevia.offprint.media.PlayState;

class MediaStateSwitchMap {
    static final int[] $SwitchMap$cn$yjsf$offprint$media$PlayState = new int[PlayState.values().length];

    static {
        try {
            $SwitchMap$cn$yjsf$offprint$media$PlayState[PlayState.PREPAREING.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$cn$yjsf$offprint$media$PlayState[PlayState.STOPPED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
