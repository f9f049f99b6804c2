/*
 * Holds one list row's display text and its key as package fields.
 */
package com.ralsadex.tsmart.scenes.adapter;

class ShowItem {
    String name;
    String key;

    ShowItem(String name, String key){
        this.name = name;
        this.key = key;
    }
}
