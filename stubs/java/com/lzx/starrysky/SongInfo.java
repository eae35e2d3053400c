/* Stand-in for StarrySkyX 2.4.x's com.lzx.starrysky.SongInfo (not served by any registry): the id, name and URL of a song. */
package com.lzx.starrysky;

public class SongInfo {
    private String songId = "";
    private String songName = "";
    private String songUrl = "";

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }

    @Override
    public String toString() {
        return "SongInfo{songId='" + songId + "', songName='" + songName + "', songUrl='" + songUrl + "'}";
    }
}
