/*
 * Collects sound requests as pending flags and resolves them in play(). There, at most one request
 * is picked by a fixed priority, and then every flag is reset. A mute toggle decides whether the
 * picking step runs at all.
 */
package com.welsanix.colorblockpuzzle.game.soundsplayer;

import com.welsanix.colorblockpuzzle.assets.AssetManager;

public class SoundsPlayer {

    private boolean playLevelup = false;
    private boolean playSelect = false;
    private boolean playProper = false;
    private boolean playWrong = false;
    private boolean volumeMuted;


    public SoundsPlayer(AssetManager assetManager) {

    }

    public void addLevelup() {
        this.playLevelup = true;
    }

    public void addSelect() {
        this.playSelect = true;
    }

    public void addProper() {
        this.playProper = true;
    }

    public void addWrong() {
        this.playWrong = true;
    }

    public void playSilent() {

    }

    /**
     * Flags are reset even while muted, so requests made during mute never carry over into a
     * later, unmuted call.
     */
    public void play() {
        if (!volumeMuted)
            playFirstSound();

        playLevelup = false;
        playSelect = false;
        playProper = false;
        playWrong = false;
    }

    /**
     * Priority is levelup, then select, then wrong, then proper. Once one pending flag is taken,
     * the later checks are skipped, so with select and proper both set only select counts.
     */
    private void playFirstSound() {
        boolean alreadyPlayed = false;

        if (playLevelup && !alreadyPlayed) {
            alreadyPlayed = true;
        }
        if (playSelect && !alreadyPlayed) {
            alreadyPlayed = true;
        }
        if (playWrong && !alreadyPlayed) {
            alreadyPlayed = true;
        }
        if (playProper && !alreadyPlayed) {
            alreadyPlayed = true;
        }
    }

    public void clear() {
        playLevelup = false;
        playSelect = false;
        playWrong = false;
        playProper = false;
    }


    public boolean isVolumeMuted() {
        return volumeMuted;
    }

    public void toggleVolumeMuted() {
        this.volumeMuted = !this.volumeMuted;
    }
}
