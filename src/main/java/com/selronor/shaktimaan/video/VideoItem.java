/*
 * Gson mapping for the video list response: a data array whose entries carry id, title,
 * description and a thumbnail object.
 */
package com.selronor.shaktimaan.video;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class VideoItem {

    public ArrayList<Data> data = new ArrayList<Data>();

    public class Data {

        public String id = "";
        public String title = "";
        public String desc = "";
        public JsonObject thumbnail;

    }

}
