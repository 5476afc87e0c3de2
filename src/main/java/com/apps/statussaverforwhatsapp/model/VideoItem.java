/*
 * Carries one video's file name and absolute path, filled once per .mp4 file found by
 * VideoFragment.
 */
package com.apps.statussaverforwhatsapp.model;

import java.io.Serializable;

/**
 * Serializable so the list of items can be put into an intent extra.
 */
public class VideoItem implements Serializable {
  private String name;
  private String path;
  
//getter setter constructor declare
  public VideoItem() {
  }
  
  public String getPath() {
    return path;
  }
  
  public void setPath(String path) {
    this.path = path;
  }
  
  public void setName(String name) {
    this.name = name;
  }
}
