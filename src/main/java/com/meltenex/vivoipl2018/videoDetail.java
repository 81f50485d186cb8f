/*
 * Holds one video entry's title, image and id, with plain getters and setters.
 */
package com.meltenex.vivoipl2018;

public class videoDetail {
    String videoname, videoid, videoimage;

    /**
     * Parameter order is name, image, id; VideoActivity passes an empty image and the JSON "url"
     * value as the id.
     */
    public videoDetail(String videoname, String videoimage, String videoid) {
        this.videoname = videoname;
        this.videoimage = videoimage;
        this.videoid = videoid;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    public String getVideoimage() {
        return videoimage;
    }

    public void setVideoimage(String videoimage) {
        this.videoimage = videoimage;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }
}
