// Stand-in for ijkplayer's AvFormatOption: a preset FFmpeg format option for setAvOption.
package tv.danmaku.ijk.media.player.option;

public interface AvFormatOption {
}
