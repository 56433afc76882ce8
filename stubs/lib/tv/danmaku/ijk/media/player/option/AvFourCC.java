// Stand-in for ijkplayer's AvFourCC: pixel-format codes for setOverlayFormat.
package tv.danmaku.ijk.media.player.option;

public class AvFourCC {

    /** "RV32" as a little-endian four-character code. */
    public static final int SDL_FCC_RV32 = 'R' | 'V' << 8 | '3' << 16 | '2' << 24;
}
