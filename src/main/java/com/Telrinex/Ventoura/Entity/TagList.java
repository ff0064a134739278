/*
 * Collects tags in insertion order, and getTagsOfEachRow returns the list itself, so callers'
 * changes to it alter this object.
 */
package com.Telrinex.Ventoura.Entity;

import java.util.ArrayList;
import java.util.List;

public class TagList {
    private List<String> tags = new ArrayList<>();

    public void addTags(String tag){
        tags.add(tag);
    }

    public  List<String> getTagsOfEachRow(){
        return tags;
    }
}
