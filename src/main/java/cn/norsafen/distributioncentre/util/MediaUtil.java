/*
 * Plays the new-order sound; sPlayer tracks the latest player, which is released when it completes
 * or when stopPlayer is called.
 */
package cn.norsafen.distributioncentre.util;

import android.content.Context;
import android.media.MediaPlayer;

import cn.norsafen.distributioncentre.R;

/**
 * 新订单提示音
 */
public class MediaUtil {

    private static MediaPlayer sPlayer;

    public static void startPlayer(Context context) {
        MediaPlayer player = MediaPlayer.create(context, R.raw.new_order);
        if (player == null) {
            return;
        }
        sPlayer = player;
        player.setOnCompletionListener(mp -> {
            // Releases only if this player is still the tracked one, so an older player that
            // finishes does not release a newer one started since.
            if (sPlayer == mp) {
                stopPlayer();
            }
        });
        player.start();
    }

    public static void stopPlayer() {
        if (sPlayer != null) {
            sPlayer.release();
            sPlayer = null;
        }
    }
}
