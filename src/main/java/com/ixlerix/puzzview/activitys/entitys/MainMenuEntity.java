package com.ixlerix.puzzview.activitys.entitys;

public class MainMenuEntity {
    private int imageResource;
    private String stringText;

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }

    public String getStringText() {
        return stringText;
    }

    public void setStringText(String stringText) {
        this.stringText = stringText;
    }
}
