/*
 * Static table indexed by PlayState ordinal and sized to the number of states; only PLAYING's slot
 * is set to 1, and every other slot stays 0.
 */
package cn.lordevia.offprint.player;

import cn.lordevia.offprint.media.PlayState;

class PlayerStateMap {

	static final int $SwitchMap$cn$yjsf$offprint$media$PlayState[];

	static {
		$SwitchMap$cn$yjsf$offprint$media$PlayState = new int[PlayState.values().length];
		// A NoSuchFieldError is ignored, so the table still loads without the PLAYING entry.
		try {
			$SwitchMap$cn$yjsf$offprint$media$PlayState[PlayState.PLAYING.ordinal()] = 1;
		} catch (NoSuchFieldError _ex) {
		}
	}
}
