/*
 * Serializable holder of a tag, title, data id, position and refresh flag. Tag and title have
 * getters and setters, while data id, position and refresh have setters only.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class MainBean implements Serializable {
    private int intTag;
    private String strTitle;
    private int dataId;
    private int position;
    private boolean refresh;

    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }
}
