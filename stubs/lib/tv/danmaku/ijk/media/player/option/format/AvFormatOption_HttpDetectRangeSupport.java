// Stand-in for ijkplayer's AvFormatOption_HttpDetectRangeSupport: the preset that turns off HTTP
// range detection.
package tv.danmaku.ijk.media.player.option.format;

import tv.danmaku.ijk.media.player.option.AvFormatOption;

public class AvFormatOption_HttpDetectRangeSupport implements AvFormatOption {

    public static final AvFormatOption_HttpDetectRangeSupport Disable = new AvFormatOption_HttpDetectRangeSupport();

    private AvFormatOption_HttpDetectRangeSupport() {
    }
}
